/*
 * An EditText that keeps its current typeface across input type changes, because the platform's
 * setInputType can swap the typeface, for example to monospace for password types.
 */
package se.synenia.prenly.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class PrenlyEditText : AppCompatEditText {
    @Suppress("unused")
    constructor(context: Context) : super(context)

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun setInputType(type: Int) {
        // The typeface is read before the super call and restored after it.
        val typeFace = typeface
        super.setInputType(type)
        typeface = typeFace
    }
}
