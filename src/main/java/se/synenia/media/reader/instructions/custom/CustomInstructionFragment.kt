/*
 * Fragment that shows the custom instructions layout. When its get-started button is tapped, it
 * asks the hosting StartPageActivity to begin removing the instructions fragment; under any other
 * host activity the tap does nothing.
 */
package se.synenia.media.reader.instructions.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.StartPageActivity

class CustomInstructionFragment: Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.layout_custom_instructions, container, false)
        return inflater.inflate(R.layout.layout_custom_instructions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A clickable root consumes touches on it, so they do not fall through to views beneath
        // the fragment.
        view.isClickable = true
        view.isFocusable = true

        // The !! makes the lookup throw at once if the layout has no view with this id.
        view.findViewById<View>(R.id.custom_instructions_get_started_button)!!.setOnClickListener {
            (requireActivity() as? StartPageActivity)?.startRemoveInstructionsFragmentFlow()
        }
    }
}
