/*
 * A modal popup list for choosing a text-to-speech speed from a fixed set of values. The
 * constructor sizes and offsets the popup from dimension resources and installs the adapter. It
 * also installs its own item click handler, which selects the tapped row, forwards the click to
 * any external listener and dismisses the popup. Selecting a position stores it and reports the
 * speed to OnTtsSpeedSelectedListener. show configures the list, which exists only once shown, and
 * re-highlights the stored position.
 */
package se.synenia.media.reader.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat

import java.math.RoundingMode
import java.text.DecimalFormat

import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.ItemTtsSpeedSelectorBinding

public class TtsSpeedSelector : ListPopupWindow {
    /**
     * An index into the adapter's values. It survives between shows; 0 is the first value, 2.0.
     */
    private var selectedPosition = 0
    private val ttsSpeedSelectorAdapter: Adapter
    /**
     * Kept so setBackgroundColor can tint it after construction.
     */
    private val background: Drawable
    private val dividerColor: Drawable = ColorDrawable(Color.WHITE)
    private var clickListener: AdapterView.OnItemClickListener? = null

    fun interface OnTtsSpeedSelectedListener {
        fun onTtsSpeedSelected(speed: Float)
    }

    private var onTtsSpeedSelectedListener: OnTtsSpeedSelectedListener? = null

    fun setBackgroundColor(@ColorInt color: Int) = background.setTint(color)
    fun setDividerColor(@ColorInt color: Int) {
        dividerColor.setTint(color)
        // Before show the list view is null; show applies the divider then.
        listView?.divider = dividerColor
    }

    /**
     * Only stored, so the wrapper installed on super by the constructor stays in place and calls
     * this listener after selecting.
     */
    public override fun setOnItemClickListener(clickListener: AdapterView.OnItemClickListener?) {
        this.clickListener = clickListener
    }

    @Suppress("unused")
    fun setOnTtsSpeedSelectedListener(onTtsSpeedSelected: OnTtsSpeedSelectedListener?) {
        this.onTtsSpeedSelectedListener = onTtsSpeedSelected
    }

    /**
     * -1 still reaches super but is neither stored nor reported.
     */
    override fun setSelection(position: Int) {
        super.setSelection(position)
        if (position == -1) return

        this.selectedPosition = position
        // Fires on every valid selection, including calls through setSelection(Float), not only
        // taps.
        onTtsSpeedSelectedListener?.onTtsSpeedSelected(ttsSpeedSelectorAdapter.getItem(position))
    }
    fun setTextColor(@ColorInt color: Int) = ttsSpeedSelectorAdapter.setDropDownTextColor(color)
    fun setSelection(ttsSpeedToSelect: Float) = setSelection(Adapter.valueToPosition(ttsSpeedToSelect))

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, androidx.appcompat.R.attr.listPopupWindowStyle) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        isModal = true
        horizontalOffset = context.resources.getDimensionPixelSize(
            R.dimen.tts_speed_selector_horizontal_offset)
        verticalOffset = context.resources.getDimensionPixelSize(
            R.dimen.tts_speed_selector_vertical_offset)
        width = context.resources.getDimensionPixelSize(
            R.dimen.tts_speed_selector_width)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        promptPosition = POSITION_PROMPT_ABOVE
        background = ContextCompat.getDrawable(context, R.drawable.bcg_popup_round)!!
        setBackgroundDrawable(background)
        ttsSpeedSelectorAdapter = Adapter(context)
        setAdapter(ttsSpeedSelectorAdapter)
        // Order per tap: store and report the speed, call the external click listener, then close
        // the popup.
        super.setOnItemClickListener{ parent, view, position, id ->
            setSelection(position)
            clickListener?.onItemClick(parent, view, position, id)
            dismiss()
        }
    }

    /**
     * Calling super.setSelection here highlights the row without reporting the speed again.
     */
    public override fun show() {
        super.show()

        val listView = this.listView!!
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.divider = dividerColor
        listView.dividerHeight = listView.resources.getDimensionPixelSize(R.dimen.tts_speed_selector_divider_height)

        super.setSelection(selectedPosition)
    }

    public class Adapter(context: Context) : BaseAdapter() {
        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        private var dropdownTextColor: Int = Color.BLACK

        public override fun getCount(): Int = VALUES.size
        public override fun getItem(position: Int): Float = VALUES[position]
        public override fun getItemId(position: Int): Long = position.toLong()
        public override fun hasStableIds(): Boolean = true

        /**
         * Recycled rows are rebound instead of inflated again.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding = if (convertView == null) {
                ItemTtsSpeedSelectorBinding.inflate(layoutInflater, parent, false)
            } else {
                ItemTtsSpeedSelectorBinding.bind(convertView)
            }

            val view = binding.root
            with(view) {
                setTextColor(dropdownTextColor)
                checkMarkDrawable.setTint(dropdownTextColor)

                val speed = getItem(position)
                text = formatTtsSpeedLabel(speed)
                // The accessibility text uses the label without the " x" suffix.
                contentDescription = context.getString(se.synenia.media.reader.base.R.string.tap_change_speech_rate_accessibility_text, formatTtsSpeedLabelShort(speed))
            }
            return binding.root
        }

        public fun setDropDownTextColor(@ColorInt textColor: Int) {
            dropdownTextColor = textColor
            // Redraws visible rows so they pick up the new color.
            notifyDataSetChanged()
        }

        public companion object {
            private const val DEFAULT_SPEED = 1.0f
            /**
             * Fastest first, so the positions run opposite to speed; DEFAULT_SPEED sits at index
             * 4.
             */
            private val VALUES = floatArrayOf(2.0f, 1.75f, 1.5f, 1.25f, 1.0f, 0.75f, 0.5f)

            /**
             * Matches by exact float equality. For example, 1.5 gives 2, while 1.3 is not found
             * and falls back to 1.0, giving 4. The recursion ends because DEFAULT_SPEED is in
             * VALUES.
             */
            fun valueToPosition(speedValue: Float): Int {
                VALUES.forEachIndexed() { position, value ->
                    if (value == speedValue) {
                        return position
                    }
                }
                return valueToPosition(DEFAULT_SPEED)
            }
        }
    }

    public companion object {
        /**
         * Up to two decimals are truncated, not rounded, and trailing zeros are dropped: 2.0
         * becomes "2", 1.75 stays "1.75". The decimal separator follows the default locale.
         */
        private val speedFormat = DecimalFormat("0.##").apply {
            roundingMode = RoundingMode.DOWN
        }

        @JvmStatic
        public fun formatTtsSpeedLabel(speed: Float): String = speedFormat.format(speed) + " x"

        @JvmStatic
        public fun formatTtsSpeedLabelShort(speed: Float): String = speedFormat.format(speed)
    }
}
