/*
 * Holds the views of one row of the settings list: a SwitchMaterial and a description text under a
 * LinearLayout root. inflate builds the row from its layout, and bind checks both children. bind
 * returns the binding or throws with the name of the first missing id.
 */
package se.synenia.media.reader.consentmanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.synenia.media.reader.consentmanagement.R;

public final class ItemCmpPrenlySettingBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final SwitchMaterial cmpSettingSwitch;

   @NonNull
   public final TextView cmpSettingsDescription;

   private ItemCmpPrenlySettingBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial cmpSettingSwitch, @NonNull TextView cmpSettingsDescription) {
      this.rootView = rootView;
      this.cmpSettingSwitch = cmpSettingSwitch;
      this.cmpSettingsDescription = cmpSettingsDescription;
   }

   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ItemCmpPrenlySettingBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ItemCmpPrenlySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // With attachToParent true the parent must be non-null. The root then gets the parent's
      // layout params and is attached by addView.
      View root = inflater.inflate(R.layout.item_cmp_prenly_setting, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ItemCmpPrenlySettingBinding bind(@NonNull View rootView) {
      // The switch is checked first, so if both views are missing the message names
      // cmp_setting_switch.
      int id = R.id.cmp_setting_switch;
      SwitchMaterial cmpSettingSwitch = (SwitchMaterial)ViewBindings.findChildViewById(rootView, id);
      if (cmpSettingSwitch != null) {
         // The settings dialog binding uses this same id for its description. The search covers
         // only this row's root, so the two layouts do not clash.
         id = R.id.cmp_settings_description;
         TextView cmpSettingsDescription = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (cmpSettingsDescription != null) {
            // The row root is cast to LinearLayout, so a different top view type throws
            // ClassCastException.
            return new ItemCmpPrenlySettingBinding((LinearLayout)rootView, cmpSettingSwitch, cmpSettingsDescription);
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
