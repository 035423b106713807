/*
 * Turns the consent intro dialog layout into a typed holder for its views. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind looks up each required child by
 * id in a fixed order and creates an instance only when every lookup succeeds, so a returned
 * binding never holds a null view. If any child is absent, bind throws and the message names that
 * child's id.
 */
package se.synenia.media.reader.consentmanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.synenia.media.reader.consentmanagement.R;

public final class DialogCmpPrenlyIntroBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final Button cmpButtonApproveAll;

   @NonNull
   public final Button cmpButtonApproveRequired;

   @NonNull
   public final TextView cmpButtonSettings;

   @NonNull
   public final LinearLayout cmpIntroButtonContainer;

   @NonNull
   public final TextView cmpIntroDescription;

   @NonNull
   public final TextView cmpIntroHeading;

   @NonNull
   public final ScrollView cmpIntroScrollContainer;

   /**
    * The constructor is private, so instances come only from bind, which has already checked each
    * view for null.
    */
   private DialogCmpPrenlyIntroBinding(@NonNull ConstraintLayout rootView, @NonNull Button cmpButtonApproveAll, @NonNull Button cmpButtonApproveRequired, @NonNull TextView cmpButtonSettings, @NonNull LinearLayout cmpIntroButtonContainer, @NonNull TextView cmpIntroDescription, @NonNull TextView cmpIntroHeading, @NonNull ScrollView cmpIntroScrollContainer) {
      this.rootView = rootView;
      this.cmpButtonApproveAll = cmpButtonApproveAll;
      this.cmpButtonApproveRequired = cmpButtonApproveRequired;
      this.cmpButtonSettings = cmpButtonSettings;
      this.cmpIntroButtonContainer = cmpIntroButtonContainer;
      this.cmpIntroDescription = cmpIntroDescription;
      this.cmpIntroHeading = cmpIntroHeading;
      this.cmpIntroScrollContainer = cmpIntroScrollContainer;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflates with no parent, so the root gets no layout params from a parent and is not attached
    * to anything.
    */
   @NonNull
   public static DialogCmpPrenlyIntroBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static DialogCmpPrenlyIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is used only to build the root's layout params, and attachToRoot stays false so
      // inflate returns the layout's own root rather than the parent. With attachToParent true the
      // parent must be non-null, or the addView call below fails.
      View root = inflater.inflate(R.layout.dialog_cmp_prenly_intro, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static DialogCmpPrenlyIntroBinding bind(@NonNull View rootView) {
      // id always holds the id being looked up, so a null result drops out of the nested checks
      // with id naming the first missing view. For example, if cmp_button_settings is absent, the
      // container is never searched and the message names cmp_button_settings.
      int id = R.id.cmp_button_approve_all;
      // The cast runs before the null check, so a view that exists but has another type throws
      // ClassCastException instead of the missing-view error.
      Button cmpButtonApproveAll = (Button)ViewBindings.findChildViewById(rootView, id);
      if (cmpButtonApproveAll != null) {
         id = R.id.cmp_button_approve_required;
         Button cmpButtonApproveRequired = (Button)ViewBindings.findChildViewById(rootView, id);
         if (cmpButtonApproveRequired != null) {
            id = R.id.cmp_button_settings;
            TextView cmpButtonSettings = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (cmpButtonSettings != null) {
               id = R.id.cmp_intro_button_container;
               LinearLayout cmpIntroButtonContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
               if (cmpIntroButtonContainer != null) {
                  id = R.id.cmp_intro_description;
                  TextView cmpIntroDescription = (TextView)ViewBindings.findChildViewById(rootView, id);
                  if (cmpIntroDescription != null) {
                     id = R.id.cmp_intro_heading;
                     TextView cmpIntroHeading = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if (cmpIntroHeading != null) {
                        id = R.id.cmp_intro_scroll_container;
                        ScrollView cmpIntroScrollContainer = (ScrollView)ViewBindings.findChildViewById(rootView, id);
                        if (cmpIntroScrollContainer != null) {
                           // The root itself is cast to ConstraintLayout, so a tree with another
                           // top view type throws ClassCastException.
                           return new DialogCmpPrenlyIntroBinding((ConstraintLayout)rootView, cmpButtonApproveAll, cmpButtonApproveRequired, cmpButtonSettings, cmpIntroButtonContainer, cmpIntroDescription, cmpIntroHeading, cmpIntroScrollContainer);
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the numeric id into its full resource name for the message and
      // throws Resources.NotFoundException if the id matches no resource.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
