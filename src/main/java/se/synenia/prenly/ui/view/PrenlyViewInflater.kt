/*
 * Swaps in the app's widget subclasses for views declared in layouts. Each text view also gets a
 * typeface from its custom or android text style attributes, plus an optional theme helper stored
 * in a view tag. AppCompat-handled widgets reach the final create* overrides, which all go through
 * createTextViewBasedView. Chip and the two switches are matched by name in createView and get the
 * same three steps: build through an open createPrenly* factory, set the typeface, then attach the
 * helper. NumberPicker is also matched there but is returned without either styling step.
 * Subclasses change the concrete widget by overriding the factories, and the styling still
 * applies.
 */
package se.synenia.prenly.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.NumberPicker
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.chip.Chip
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textview.MaterialTextView
import com.google.android.material.theme.MaterialComponentsViewInflater

import unnamed.ButtonThemeHelper
import unnamed.ClickableMode
import unnamed.CompoundButtonThemeHelper
import unnamed.FontAttrs
import unnamed.FontStyle
import unnamed.Styleables
import unnamed.SwitchTintHelper
import unnamed.TextViewThemeHelper
import unnamed.TypefaceLoader
import unnamed.ViewIds

@Keep
open class PrenlyViewInflater : MaterialComponentsViewInflater() {
    /**
     * Names are compared as written in the layout: the three Material and AppCompat widgets by
     * fully qualified name, NumberPicker by its simple name. Returning null lets AppCompat fall
     * back to its normal creation.
     */
    override fun createView(context: Context, name: String, attrs: AttributeSet?): View? {
        return when (name) {
            Chip::class.qualifiedName -> {
                createChip(context, attrs)
            }
            SwitchCompat::class.qualifiedName -> {
                createSwitchCompat(context, attrs)
            }
            SwitchMaterial::class.qualifiedName -> {
                createSwitchMaterial(context, attrs)
            }
            // No typeface or theme helper is applied here; PrenlyNumberPicker styles its own
            // TextView children.
            NumberPicker::class.simpleName -> {
                createPrenlyNumberPicker(context, attrs)
            }
            else -> null
        }
    }

    final override fun createTextView(context: Context, attrs: AttributeSet?): AppCompatTextView {
        return createTextViewBasedView(context, attrs, ::createPrenlyTextView)
    }

    /**
     * attrs is non-null in this superclass signature, so the generic A is inferred as
     * AttributeSet.
     */
    final override fun createButton(context: Context, attrs: AttributeSet): AppCompatButton {
        return createTextViewBasedView(context, attrs, ::createPrenlyButton)
    }

    final override fun createEditText(context: Context, attrs: AttributeSet?): AppCompatEditText {
        return createTextViewBasedView(context, attrs, ::createPrenlyEditText)
    }

    final override fun createToggleButton(context: Context, attrs: AttributeSet?): AppCompatToggleButton {
        return createTextViewBasedView(context, attrs, ::createPrenlyToggleButton)
    }

    final override fun createCheckedTextView(context: Context, attrs: AttributeSet?): AppCompatCheckedTextView {
        return createTextViewBasedView(context, attrs, ::createPrenlyCheckedTextView)
    }

    final override fun createAutoCompleteTextView(context: Context, attrs: AttributeSet?): AppCompatAutoCompleteTextView {
        return createTextViewBasedView(context, attrs, ::createPrenlyAutoCompleteTextView)
    }

    final override fun createMultiAutoCompleteTextView(context: Context, attrs: AttributeSet?): AppCompatMultiAutoCompleteTextView {
        return createTextViewBasedView(context, attrs, ::createPrenlyMultiAutoCompleteTextView)
    }

    final override fun createCheckBox(context: Context, attrs: AttributeSet?): AppCompatCheckBox {
        return createTextViewBasedView(context, attrs, ::createPrenlyCheckBox)
    }

    final override fun createRadioButton(context: Context, attrs: AttributeSet?): AppCompatRadioButton {
        return createTextViewBasedView(context, attrs, ::createPrenlyRadioButton)
    }

    /**
     * Chip, SwitchCompat and SwitchMaterial repeat the createTextViewBasedView steps directly, in
     * the same order.
     */
    private fun createChip(context: Context, attrs: AttributeSet?): Chip {
        val view = createPrenlyChip(context, attrs)
        setPrenlyTextStyle(view, context, attrs)
        setPrenlyThemeHelper(view, context, attrs)
        return view
    }

    private fun createSwitchCompat(context: Context, attrs: AttributeSet?): SwitchCompat {
        val view = createPrenlySwitchCompat(context, attrs)
        setPrenlyTextStyle(view, context, attrs)
        setPrenlyThemeHelper(view, context, attrs)
        return view
    }

    private fun createSwitchMaterial(context: Context, attrs: AttributeSet?): SwitchMaterial {
        val view = createPrenlySwitchMaterial(context, attrs)
        setPrenlyTextStyle(view, context, attrs)
        setPrenlyThemeHelper(view, context, attrs)
        return view
    }

    /**
     * fn must return an instance of T; the cast is unchecked because of erasure, so a mismatch
     * only fails where the caller uses the result.
     */
    private fun <A : AttributeSet?, T : TextView> createTextViewBasedView(context: Context, attrs: A, fn: (context: Context, attrs: A) -> TextView): T {
        val view = fn(context, attrs)
        setPrenlyTextStyle(view, context, attrs)
        setPrenlyThemeHelper(view, context, attrs)
        return view as T
    }

    private fun setPrenlyTextStyle(
        view: TextView,
        context: Context,
        attrs: AttributeSet?
    ) {
        // Without attributes there is nothing to read, so the view keeps the typeface its
        // constructor set.
        if (attrs == null) return
        // obtainAttributes reads only the raw attribute set, not styles or the theme, so only
        // values written directly on the view take effect.
        val prenlyTypedArray = context.resources.obtainAttributes(attrs, Styleables.PrenlyTextView)

        // prenlyTextStyle takes priority over android:textStyle; when neither is present the
        // typeface is left untouched.
        val typeface: Typeface?
        if (prenlyTypedArray.hasValue(Styleables.PrenlyTextView_prenlyTextStyle)) {
            val styleId = prenlyTypedArray.getInt(Styleables.PrenlyTextView_prenlyTextStyle, -1)
            // The value is used as an index into FontStyle.entries; a missing value (-1) or an
            // index past the last entry falls back to REGULAR.
            val prenlyStyle = FontStyle.entries.getOrNull(styleId) ?: FontStyle.REGULAR
            typeface = TypefaceLoader.getTypeface(context, prenlyStyle)
        } else if (prenlyTypedArray.hasValue(Styleables.PrenlyTextView_android_textStyle)) {
            val androidStyleId = prenlyTypedArray.getInt(Styleables.PrenlyTextView_android_textStyle, -1)

            // android:textStyle is a flag set, so bold and italic are tested separately: normal
            // (0) gives regular upright, bold (1) gives the bold weight, italic (2) gives italic,
            // and bold|italic (3) gives both.
            typeface = TypefaceLoader.createTypeface(
                context = context,
                fontIdAttr = FontAttrs.font_overall_default,
                fontWeightAttr = if ((androidStyleId and Typeface.BOLD) == Typeface.BOLD) FontStyle.BOLD.weight else FontStyle.REGULAR.weight,
                isItalicAttr = (androidStyleId and Typeface.ITALIC) == Typeface.ITALIC,
                familyNameAttr = FontAttrs.font_lato
            )
        } else {
            // The typed array is recycled on every exit, including this early return.
            prenlyTypedArray.recycle()
            return
        }

        view.typeface = typeface

        prenlyTypedArray.recycle()
    }

    /**
     * Sets the prenlyThemeHelper for the given attributes
     */
    private fun setPrenlyThemeHelper(
        view: TextView,
        context: Context,
        attrs: AttributeSet?
    ) {
        // Unlike setPrenlyTextStyle, this uses obtainStyledAttributes, so the flags can also come
        // from a style or theme, and it runs even when attrs is null.
        val prenlyTypedArray = context.obtainStyledAttributes(attrs, Styleables.PrenlyThemedView)

        val usePrenlyBrandColors = prenlyTypedArray.getBoolean(Styleables.PrenlyThemedView_usePrenlyBrandColors, false)
        if (usePrenlyBrandColors) {
            // The value is a bit mask, and a ClickableMode is included when all of its value's
            // bits are set. For example, with modes valued 1 and 2, a mask of 3 selects both. When
            // nothing matches, the set is null rather than empty.
            val clickableModeValue = prenlyTypedArray.getInt(Styleables.PrenlyThemedView_prenlyBrandTextColorStyle, 0)
            val textStyle = if (ClickableMode.entries.any { (clickableModeValue and it.value) == it.value }) {
                ClickableMode.entries.filter { (clickableModeValue and it.value) == it.value }.toHashSet()
            } else null

            // An existing TextViewThemeHelper in the tag is kept rather than replaced.
            if ((view.getTag(ViewIds.prenly_theme_helper) as? TextViewThemeHelper) == null) {
                // Branch order matters because Chip and SwitchCompat are both CompoundButtons and
                // must be matched before the generic CompoundButton branch. Only Chip and plain
                // text views receive the clickable-mode set.
                view.setTag(
                    ViewIds.prenly_theme_helper, when(view) {
                        is MaterialButton -> ButtonThemeHelper(view)
                        is Chip -> TextViewThemeHelper(
                            view = view,
                            textStyle = if (ClickableMode.entries.any { (clickableModeValue and it.value) == it.value }) {
                                ClickableMode.entries.filter { (clickableModeValue and it.value) == it.value }.toHashSet()
                            } else null,
                        )
                        is SwitchCompat -> SwitchTintHelper(view)
                        is CompoundButton -> CompoundButtonThemeHelper(view)
                        else -> TextViewThemeHelper(view, textStyle)
                    })
            }
        }

        // Recycling is unconditional because the array is obtained whether or not brand colours
        // are enabled.
        prenlyTypedArray.recycle()
    }

    /**
     * Override these factories to supply a different widget class; the final create* methods still
     * apply the typeface and theme helper to whatever they return.
     */
    open fun createPrenlyTextView(context: Context, attrs: AttributeSet?): AppCompatTextView {
        return MaterialTextView(context, attrs)
    }

    open fun createPrenlyButton(context: Context, attrs: AttributeSet): AppCompatButton {
        return MaterialButton(context, attrs)
    }

    /**
     * PrenlyEditText is used so that a typeface set by this inflater survives later setInputType
     * calls.
     */
    open fun createPrenlyEditText(context: Context, attrs: AttributeSet?): AppCompatEditText {
        return PrenlyEditText(context, attrs)
    }

    open fun createPrenlyToggleButton(context: Context, attrs: AttributeSet?): AppCompatToggleButton {
        return AppCompatToggleButton(context, attrs)
    }

    open fun createPrenlyCheckedTextView(context: Context, attrs: AttributeSet?): AppCompatCheckedTextView {
        return AppCompatCheckedTextView(context, attrs)
    }

    open fun createPrenlyAutoCompleteTextView(context: Context, attrs: AttributeSet?): AppCompatAutoCompleteTextView {
        return MaterialAutoCompleteTextView(context, attrs)
    }

    open fun createPrenlyMultiAutoCompleteTextView(context: Context, attrs: AttributeSet?): AppCompatMultiAutoCompleteTextView {
        return AppCompatMultiAutoCompleteTextView(context, attrs)
    }

    open fun createPrenlyNumberPicker(context: Context, attrs: AttributeSet?): NumberPicker {
        return PrenlyNumberPicker(context, attrs)
    }

    open fun createPrenlyChip(context: Context, attrs: AttributeSet?): Chip {
        return Chip(context, attrs)
    }

    open fun createPrenlySwitchCompat(context: Context, attrs: AttributeSet?): SwitchCompat {
        return SwitchCompat(context, attrs)
    }

    open fun createPrenlySwitchMaterial(context: Context, attrs: AttributeSet?): SwitchMaterial {
        return SwitchMaterial(context, attrs)
    }

    open fun createPrenlyCheckBox(context: Context, attrs: AttributeSet?): AppCompatCheckBox {
        return MaterialCheckBox(context, attrs)
    }

    open fun createPrenlyRadioButton(context: Context, attrs: AttributeSet?): AppCompatRadioButton {
        return MaterialRadioButton(context, attrs)
    }
}
