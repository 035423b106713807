/*
 * Shows a picker for the user's preferred title, either as a dialog or embedded, depending on
 * showsDialog. onViewCreated binds the layout, styles the header and attaches the long-lived
 * layout manager and adapter, then runs a block while the view is at least STARTED. Tapping a
 * title sends SelectTitle to the view model. processSideEffect then reports the chosen id and name
 * to the listener and dismisses, or shows an error toast. render switches between list and grid by
 * changing the span count and the grid decoration. The binding lives from onViewCreated to
 * onDestroyView, and the listener lives until onDestroy.
 */
package se.synenia.media.reader.screens.usertitlepicker

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.setMargins
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR
import se.synenia.media.reader.databinding.DialogUserTitlePickerBinding
import se.synenia.media.reader.screens.usertitlepicker.adapter.TitleAdapter
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenAction
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenSideEffect
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenState
import se.synenia.media.reader.utils.CustomContentCollectionUtil
import se.synenia.prenly.domain.model.UserPreferredTitle
import unnamed.BaseDialogFragment
import androidx.core.view.ViewCompat

class UserTitlePickerDialog : BaseDialogFragment(R.layout.dialog_user_title_picker) {

    internal val viewModel: UserTitlePickerViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        UserTitlePickerDialogSpecialInlinedViewModelDefaultClosure2(
            this,
            null,
            UserTitlePickerDialogSpecialInlinedViewModelDefaultClosure(this),
            null,
            null,
        ),
    )

    /**
     * Starts with one span, which is list layout. It outlives the view, so onDestroyView must
     * detach it before a recreated view can take it.
     */
    internal val layoutManager: GridLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        GridLayoutManager(
            requireContext(),
            1,
        )
    }

    /**
     * Images are loaded through a Glide request manager tied to this fragment. It is only created
     * the first time the adapter needs it.
     */
    internal val adapter: TitleAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TitleAdapter(
            context = requireContext(),
            imageDownloader = lazy(LazyThreadSafetyMode.NONE) {
                Glide.with(this)
            },
            onTitleSelected = { titleId ->
                viewModel.sendAction(UserTitlePickerScreenAction.SelectTitle(titleId))
            },
        )
    }

    /**
     * Render adds and removes this same instance, so removeItemDecoration matches the object that
     * was added.
     */
    private val gridModeItemDecoration: GridModeItemDecoration by lazy(LazyThreadSafetyMode.NONE) {
        GridModeItemDecoration(
            dialog = this,
        )
    }

    private var onTitleSelectedListener: OnTitleSelectedListener? = null
    private var binding: DialogUserTitlePickerBinding? = null

    /**
     * When embedded rather than shown as a dialog, the header is restyled as a centred
     * accessibility heading with the help page font size and colour. Either way it gets margins,
     * and the cast requires the label's parent to provide MarginLayoutParams, or it throws
     * ClassCastException.
     */
    private fun prepare(binding: DialogUserTitlePickerBinding) {
        if (!showsDialog) {
            binding.titleLabel.apply {
                gravity = Gravity.CENTER
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this@UserTitlePickerDialog.resources.getDimension(R.dimen.help_pages_header_font_size),
                )
                setTextColor(ContextCompat.getColor(requireContext(), R.color.help_page_text_color))
                ViewCompat.setAccessibilityHeading(this, true)
                val margin = this@UserTitlePickerDialog.resources
                    .getDimensionPixelSize(R.dimen.user_title_picker_fragment_margin)
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also {
                    it.setMargins(margin)
                }
            }
        } else {
            binding.titleLabel.apply {
                val margin = this@UserTitlePickerDialog.resources
                    .getDimensionPixelSize(R.dimen.user_title_picker_dialog_margin)
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also {
                    it.setMargins(margin)
                }
            }
        }
        binding.titleLabel.text =
            CustomContentCollectionUtil.getString(
                "text_select_preferred_title_header",
                getString(BaseR.string.choose_title),
            )
        binding.titleList.apply {
            layoutManager = this@UserTitlePickerDialog.layoutManager
            adapter = this@UserTitlePickerDialog.adapter
        }
    }

    /**
     * With no listener set, a selection is not reported, but the picker is still dismissed.
     */
    internal fun processSideEffect(sideEffect: UserTitlePickerScreenSideEffect) {
        when (sideEffect) {
            is UserTitlePickerScreenSideEffect.ShowSelectedTitle -> {
                onTitleSelectedListener?.onTitleSelected(sideEffect.id, sideEffect.name)
                dismiss()
            }

            is UserTitlePickerScreenSideEffect.ShowError -> Toast.makeText(
                requireContext(),
                sideEffect.msg,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /**
     * The mode is compared before adapter.mode is overwritten. That way the decoration is added
     * only on a change into grid mode. Adding it twice would stack the offsets. Going from List to
     * Grid adds the decoration and sets two spans, and going back removes it and sets one. Loading
     * leaves whatever is already shown.
     */
    internal fun render(binding: DialogUserTitlePickerBinding, state: UserTitlePickerScreenState) {
        when (state) {
            is UserTitlePickerScreenState.Loaded -> {
                if (adapter.mode != state.mode) {
                    when (state.mode) {
                        UserPreferredTitle.List -> {
                            binding.titleList.removeItemDecoration(gridModeItemDecoration)
                            layoutManager.spanCount = 1
                        }

                        is UserPreferredTitle.Grid -> {
                            binding.titleList.addItemDecoration(gridModeItemDecoration)
                            layoutManager.spanCount = 2
                        }
                    }
                }

                // The span count is already updated before the new list is submitted in the new
                // mode.
                adapter.apply {
                    mode = state.mode
                    submitList(state.titles)
                }
            }

            UserTitlePickerScreenState.Loading -> Unit
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener here stops the fragment from keeping a reference to the caller
        // past its own lifetime.
        onTitleSelectedListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.apply {
            // The adapter and layout manager are lazy fields that survive the view. A layout
            // manager still attached to the old RecyclerView cannot be attached to a new one.
            titleList.adapter = null
            titleList.layoutManager = null
            for (decorationIndex in 0..<titleList.itemDecorationCount) {
                titleList.removeItemDecoration(titleList.getItemDecorationAt(decorationIndex))
            }
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogUserTitlePickerBinding.bind(view)
        // Kept so that onDestroyView can detach the list.
        this.binding = binding

        prepare(binding)

        // repeatOnLifecycle cancels the block when the view drops below STARTED, and starts it
        // again when the view returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                UserTitlePickerDialogOnViewCreatedClosure1x1(this@UserTitlePickerDialog, binding),
            )
        }
    }

    fun interface OnTitleSelectedListener {
        fun onTitleSelected(id: Int, name: String?)
    }

    /**
     * Can be called before or after the view exists. The listener stays set across view recreation
     * until onDestroy.
     */
    fun setOnTitleSelectedListener(onTitleSelectedListener: OnTitleSelectedListener?) {
        this.onTitleSelectedListener = onTitleSelectedListener
    }
}
