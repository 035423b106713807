/*
 * Turns the consent settings dialog layout into a typed holder for its views. The layout has three
 * approval buttons, a heading and a description, a RecyclerView list framed by two separator
 * views, and a NestedScrollView. inflate builds the view tree and hands its root to bind. bind
 * fetches the nine children in a fixed order and returns a binding only when all are found;
 * otherwise it throws and names the first one that is absent. Nothing here sets the list's adapter
 * or its contents.
 */
package se.synenia.media.reader.consentmanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.synenia.media.reader.consentmanagement.R;

public final class DialogCmpPrenlySettingsBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final Button cmpButtonApproveAll;

   @NonNull
   public final Button cmpButtonApproveRequired;

   @NonNull
   public final Button cmpButtonApproveSelected;

   @NonNull
   public final TextView cmpSettingHeading;

   @NonNull
   public final TextView cmpSettingsDescription;

   @NonNull
   public final RecyclerView cmpSettingsList;

   /**
    * Both separators are typed as plain View, so any kind of view with this id passes bind, but
    * callers get only View methods.
    */
   @NonNull
   public final View cmpSettingsListBottomSep;

   @NonNull
   public final View cmpSettingsListTopSep;

   @NonNull
   public final NestedScrollView cmpSettingsScrollContainer;

   /**
    * The constructor is private, so instances come only from bind, after every field has been
    * checked for null.
    */
   private DialogCmpPrenlySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button cmpButtonApproveAll, @NonNull Button cmpButtonApproveRequired, @NonNull Button cmpButtonApproveSelected, @NonNull TextView cmpSettingHeading, @NonNull TextView cmpSettingsDescription, @NonNull RecyclerView cmpSettingsList, @NonNull View cmpSettingsListBottomSep, @NonNull View cmpSettingsListTopSep, @NonNull NestedScrollView cmpSettingsScrollContainer) {
      this.rootView = rootView;
      this.cmpButtonApproveAll = cmpButtonApproveAll;
      this.cmpButtonApproveRequired = cmpButtonApproveRequired;
      this.cmpButtonApproveSelected = cmpButtonApproveSelected;
      this.cmpSettingHeading = cmpSettingHeading;
      this.cmpSettingsDescription = cmpSettingsDescription;
      this.cmpSettingsList = cmpSettingsList;
      this.cmpSettingsListBottomSep = cmpSettingsListBottomSep;
      this.cmpSettingsListTopSep = cmpSettingsListTopSep;
      this.cmpSettingsScrollContainer = cmpSettingsScrollContainer;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflates with no parent, so the root gets no parent layout params and is not attached.
    */
   @NonNull
   public static DialogCmpPrenlySettingsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static DialogCmpPrenlySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout params here, and attachToRoot false makes inflate return
      // the dialog root itself. With attachToParent true the parent must be non-null before
      // addView is reached.
      View root = inflater.inflate(R.layout.dialog_cmp_prenly_settings, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static DialogCmpPrenlySettingsBinding bind(@NonNull View rootView) {
      // id is reassigned before each lookup, so when a check fails it still holds the failing id.
      // For example, if cmp_settings_list_top_sep is missing, the checks stop right after the
      // bottom separator, and the error names the top separator.
      int id = R.id.cmp_button_approve_all;
      Button cmpButtonApproveAll = (Button)ViewBindings.findChildViewById(rootView, id);
      if (cmpButtonApproveAll != null) {
         id = R.id.cmp_button_approve_required;
         Button cmpButtonApproveRequired = (Button)ViewBindings.findChildViewById(rootView, id);
         if (cmpButtonApproveRequired != null) {
            id = R.id.cmp_button_approve_selected;
            // Typed lookups are cast before the null check, so a view of the wrong type throws
            // ClassCastException rather than the missing-view error.
            Button cmpButtonApproveSelected = (Button)ViewBindings.findChildViewById(rootView, id);
            if (cmpButtonApproveSelected != null) {
               id = R.id.cmp_setting_heading;
               TextView cmpSettingHeading = (TextView)ViewBindings.findChildViewById(rootView, id);
               if (cmpSettingHeading != null) {
                  id = R.id.cmp_settings_description;
                  TextView cmpSettingsDescription = (TextView)ViewBindings.findChildViewById(rootView, id);
                  if (cmpSettingsDescription != null) {
                     id = R.id.cmp_settings_list;
                     RecyclerView cmpSettingsList = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                     if (cmpSettingsList != null) {
                        id = R.id.cmp_settings_list_bottom_sep;
                        // This lookup has no cast, so unlike the typed lookups it cannot throw
                        // ClassCastException.
                        View cmpSettingsListBottomSep = ViewBindings.findChildViewById(rootView, id);
                        if (cmpSettingsListBottomSep != null) {
                           id = R.id.cmp_settings_list_top_sep;
                           View cmpSettingsListTopSep = ViewBindings.findChildViewById(rootView, id);
                           if (cmpSettingsListTopSep != null) {
                              id = R.id.cmp_settings_scroll_container;
                              NestedScrollView cmpSettingsScrollContainer = (NestedScrollView)ViewBindings.findChildViewById(rootView, id);
                              if (cmpSettingsScrollContainer != null) {
                                 // The root is cast to ConstraintLayout, which throws
                                 // ClassCastException if the tree's top view has another type.
                                 return new DialogCmpPrenlySettingsBinding((ConstraintLayout)rootView, cmpButtonApproveAll, cmpButtonApproveRequired, cmpButtonApproveSelected, cmpSettingHeading, cmpSettingsDescription, cmpSettingsList, cmpSettingsListBottomSep, cmpSettingsListTopSep, cmpSettingsScrollContainer);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName gives the id's full resource name for the message and throws
      // Resources.NotFoundException for an id with no resource.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
