/*
 * Manages the track and thumb tints of a SwitchCompat, keeping one tint per TintSource in a map
 * for each part. The constructor records the switch's own tints under ORIGINAL and wraps its track
 * and thumb drawables with callbacks over those maps. updateColors builds PRENLY tints from a
 * theme's background and text colors, falling back to the ORIGINAL tint for unchecked states, so
 * ORIGINAL must be recorded first. applyTo writes ThemeTintHelper.currentTint of each map back to
 * the switch.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.EnumMap;

import se.synenia.prenly.domain.model.color.ThemeConfig;

public final class SwitchTintHelper extends ThemeTintHelper {
   // Order: enabled checked, enabled unchecked, disabled checked, disabled unchecked.
   public static final int[][] STATE_COLORS;
   /**
    * Both colors are resolved once, from the view's theme, when the helper is created.
    */
   public final int colorActivated;
   public final int colorOnSurface;
   /**
    * Holds at most one ColorStateList per TintSource; the PRENLY entry may be null when the theme
    * color does not parse.
    */
   public final EnumMap trackTints;
   public final EnumMap thumbTints;

   static {
      // A negated attribute means that state must be absent. ColorStateList uses the first
      // matching row, and the color arrays built below follow this row order.
      STATE_COLORS = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
   }

   public SwitchTintHelper(SwitchCompat view) {
      super(view);
      Checks.checkNotNullParam(view, "view");
      this.trackTints = new EnumMap(TintSource.class);
      this.thumbTints = new EnumMap(TintSource.class);
      this.colorActivated = ThemeColors.resolveColor(ThemeAttr.colorControlActivated, view);
      this.colorOnSurface = ThemeColors.resolveColor(ThemeAttr.colorOnSurface, view);
      TintSource originalSource = TintSource.ORIGINAL;
      EnumMap tints = this.trackTints;
      // Recorded before the drawables are wrapped, so ORIGINAL holds the switch's own tint.
      tints.put(originalSource, view.getTrackTintList());
      tints = this.thumbTints;
      ColorStateList thumbTint = view.getThumbTintList();
      tints.put(originalSource, thumbTint);
      Function1 drawableGetter = TrackDrawableGetter.INSTANCE;
      // Bound reference to isMaterialTintCalculated, handed to the track callback along with the
      // track map.
      MethodRef tintCalculated = new MethodRef(1, this, SwitchTintHelper.class, "isMaterialTintCalculated", "isMaterialTintCalculated(Landroidx/appcompat/widget/SwitchCompat;)Z", 0, 14);
      Drawable drawable = (Drawable)drawableGetter.invoke(view);
      // When the switch has no track drawable, no wrapper or callback is installed for the track.
      if (drawable != null) {
         view.setTrackDrawable((Drawable)null);
         ScreenCallback callback = new ScreenCallback(this.trackTints, tintCalculated, view, this);
         view.setTrackDrawable(new TintDrawableWrapper(drawable, callback));
      }

      drawableGetter = ThumbDrawableGetter.INSTANCE;
      // Same wrapping for the thumb, over thumbTints.
      tintCalculated = new MethodRef(1, this, SwitchTintHelper.class, "isMaterialTintCalculated", "isMaterialTintCalculated(Landroidx/appcompat/widget/SwitchCompat;)Z", 0, 15);
      drawable = (Drawable)drawableGetter.invoke(view);
      if (drawable != null) {
         view.setThumbDrawable((Drawable)null);
         ScreenCallback callback = new ScreenCallback(this.thumbTints, tintCalculated, view, this);
         view.setThumbDrawable(new TintDrawableWrapper(drawable, callback));
      }

   }

   /** Whether the switch works out its own tints from the Material theme (it sets them when attached). */
   public final boolean isMaterialTintCalculated(SwitchCompat view) {
      return view instanceof SwitchMaterial && ((SwitchMaterial) view).isUseMaterialThemeColors();
   }

   @Override
   public final void applyTo(View view) {
      Checks.checkNotNullParam(view, "view");
      SwitchCompat switchView = (SwitchCompat)view;
      switchView.setTrackTintList(ThemeTintHelper.currentTint(this.trackTints));
      switchView.setThumbTintList(ThemeTintHelper.currentTint(this.thumbTints));
   }

   @Override
   public final void updateColors(ThemeConfig.ButtonColors theme) {
      Checks.checkNotNullParam(theme, "theme");
      TintSource prenlySource = TintSource.PRENLY;
      EnumMap tints = this.trackTints;
      // An unparsable background color leaves trackTint null, and null is then stored as the
      // PRENLY entry.
      Integer parsedColor = ProjectColors.parseRgbColor(theme.getBackgroundColor());
      ColorStateList noTint = null;
      ColorStateList trackTint;
      if (parsedColor != null) {
         int backgroundColor = parsedColor;
         ColorStateList original = (ColorStateList)tints.get(TintSource.ORIGINAL);
         // Fallbacks for the unchecked rows mix the background with colorOnSurface at factors 0.32
         // (enabled) and 0.12 (disabled).
         int uncheckedColor = ThemeColors.layer(backgroundColor, 0.32F, this.colorOnSurface);
         int disabledUncheckedColor = ThemeColors.layer(backgroundColor, 0.12F, this.colorOnSurface);
         int activatedColor = this.colorActivated;
         int disabledCheckedColor = ThemeColors.layer(backgroundColor, 0.12F, activatedColor);
         // getColorForState returns its default when the original tint has no matching state, so
         // the computed value is kept only in that case.
         if (original != null) {
            uncheckedColor = original.getColorForState(STATE_COLORS[1], uncheckedColor);
         }

         if (original != null) {
            disabledUncheckedColor = original.getColorForState(STATE_COLORS[3], disabledUncheckedColor);
         }

         // The enabled checked row uses the theme background color directly. Disabled checked
         // mixes it with colorActivated at factor 0.12.
         trackTint = new ColorStateList(STATE_COLORS, new int[]{backgroundColor, uncheckedColor, disabledCheckedColor, disabledUncheckedColor});
      } else {
         trackTint = null;
      }

      tints.put(prenlySource, trackTint);
      tints = this.thumbTints;
      parsedColor = ProjectColors.parseRgbColor(theme.getTextColor());
      ColorStateList thumbTint = noTint;
      if (parsedColor != null) {
         int textColor = parsedColor;
         ColorStateList original = (ColorStateList)tints.get(TintSource.ORIGINAL);
         // These two literals are the thumb's unchecked defaults, used when there is no original
         // tint or it lacks the state.
         int uncheckedColor = -1;
         int disabledUncheckedColor = -7829368;
         if (original != null) {
            uncheckedColor = original.getColorForState(STATE_COLORS[1], -1);
         }

         // The disabled checked thumb mixes the text color with colorActivated at factor 0.38. The
         // enabled checked thumb uses the text color itself.
         int disabledCheckedColor = ThemeColors.layer(textColor, 0.38F, this.colorActivated);
         if (original != null) {
            disabledUncheckedColor = original.getColorForState(STATE_COLORS[3], -7829368);
         }

         thumbTint = new ColorStateList(STATE_COLORS, new int[]{textColor, uncheckedColor, disabledCheckedColor, disabledUncheckedColor});
      }

      // Null here, from an unparsable text color, is stored as the PRENLY thumb entry.
      tints.put(prenlySource, thumbTint);
   }
}
