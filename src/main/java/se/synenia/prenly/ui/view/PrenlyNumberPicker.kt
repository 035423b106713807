/*
 * A NumberPicker that gives the app's typeface to each TextView child as the child is added.
 * Children that are not TextViews keep their own look.
 */
package se.synenia.prenly.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView

import unnamed.TypefaceLoader

class PrenlyNumberPicker : NumberPicker {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)

        if(child is TextView) {
            // Only the context is passed here, whereas the inflater also passes a FontStyle.
            child.typeface = TypefaceLoader.getTypeface(context)
        }
    }
}
