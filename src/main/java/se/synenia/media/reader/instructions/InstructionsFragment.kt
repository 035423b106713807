/*
 * Fragment that hosts the instructions screen in a Compose view, wrapped in the Koin Android
 * context and the app theme. Once the view is created, it pads the compose root by the top system
 * bar inset, either at once or after the first layout. Closing the screen asks StartPageActivity
 * to remove the fragment.
 */
package se.synenia.media.reader.instructions

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import org.koin.androidx.compose.KoinAndroidContext
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.databinding.FragmentInstructionsBinding
import se.synenia.media.reader.ui.theme.PrenlyTheme

class InstructionsFragment : Fragment(R.layout.fragment_instructions) {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so the binding is not held after the view
     * is gone.
     */
    private var viewBinding: FragmentInstructionsBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View , savedInstanceState: Bundle?) {
        super.onViewCreated(view , savedInstanceState)

        viewBinding = FragmentInstructionsBinding.bind(view).apply {
            // Pads the compose root so its content starts below the system bars.
            fun applyRootLayoutPadding(root: View) {
                val insets = ViewCompat.getRootWindowInsets(root) ?: return
                val topInsets = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).top
                val location = IntArray(2)
                this.root.getLocationInWindow(location)
                // This is the inset minus the root's window y position. With a 72 px bar and the
                // root at y 0 the padding is 72; with the root at y 72 it is 0.
                val additionalPadding = topInsets - location[1]
                root.updatePadding(top = additionalPadding)
            }
            // Window position and insets are only valid after layout, so otherwise a one-shot
            // listener applies the padding on the first layout change.
            if (rootLayout.isLaidOut && !rootLayout.isLayoutRequested) {
                applyRootLayoutPadding(rootLayout)
            } else rootLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View , left: Int , top: Int , right: Int , bottom: Int , oldLeft: Int , oldTop: Int , oldRight: Int , oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    applyRootLayoutPadding(rootLayout)
                }
            })

            rootLayout.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            rootLayout.setContent {
                KoinAndroidContext {
                    PrenlyTheme() {
                        InstructionsScreen(
                            onClose = {
                                (requireActivity() as? StartPageActivity)?.startRemoveInstructionsFragmentFlow()
                            })
                    }
                }
            }
        }
    }
}
