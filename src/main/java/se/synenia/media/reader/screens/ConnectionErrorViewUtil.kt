/*
 * Fills in and shows the connection-error view for one failure cause. The cause picks the image
 * and the two message texts. Every other step runs the same for any cause: it sets fonts and the
 * retry colour, wires the two click listeners, and last of all makes the view's root visible.
 */
package se.synenia.media.reader.screens

import android.view.View

import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.DialogConnectionErrorBinding
import se.synenia.media.reader.event.net.NoInternetCause

import unnamed.FontStyle
import unnamed.TypefaceLoader

object ConnectionErrorViewUtil {
    fun displayConnectionErrorView(
        cause: NoInternetCause?,
        connectionErrorBinding: DialogConnectionErrorBinding,
        myContentButtonListener: View.OnClickListener,
        retryButtonOnClickListener: View.OnClickListener,
        retryTextColor: Int
    ) {
        val connectionErrorImage = connectionErrorBinding.connectionErrorImage
        val noInternetText = connectionErrorBinding.noInternetText
        val retryInstructionsText = connectionErrorBinding.retryInstructionsText
        val retryText = connectionErrorBinding.retryText
        val showDownloadedInstructionsText = connectionErrorBinding.showDownloadedInstructionsText
        val showDownloadedText = connectionErrorBinding.showDownloadedText
        // A null cause leaves the image and both message texts as they already are, whether from
        // the layout or from an earlier call.
        when (cause) {
            NoInternetCause.NO_INTERNET -> {
                connectionErrorImage.setImageResource(R.drawable.no_internet_connection)
                noInternetText.setText(se.synenia.media.reader.base.R.string.connection_error_no_internet)
                retryInstructionsText.setText(se.synenia.media.reader.base.R.string.connection_error_instructions_retry)
            }

            NoInternetCause.UNREACHABLE_SERVER -> {
                connectionErrorImage.setImageResource(R.drawable.connect_problem)
                noInternetText.setText(se.synenia.media.reader.base.R.string.connection_error_server_unavailable)
                retryInstructionsText.setText(se.synenia.media.reader.base.R.string.connection_error_server_unavailable_instructions)
            }

            null -> {}
        }

        // Both typefaces are loaded again on each call from the binding root's context. The title
        // is bold and all other texts are regular.
        val context = connectionErrorBinding.root.context
        val boldFont = TypefaceLoader.loadTypeface(context, FontStyle.BOLD)
        val regularFont = TypefaceLoader.loadTypeface(context)
        noInternetText.typeface = boldFont
        retryInstructionsText.typeface = regularFont
        retryText.typeface = regularFont
        retryText.setTextColor(retryTextColor)
        showDownloadedInstructionsText.typeface = regularFont
        showDownloadedText.typeface = regularFont
        // Listeners are set on the text views themselves. A new call replaces the listeners set by
        // the one before.
        showDownloadedText.setOnClickListener(myContentButtonListener)
        retryText.setOnClickListener(retryButtonOnClickListener)
        // The root is shown only after all content and listeners are set.
        connectionErrorBinding.root.visibility = View.VISIBLE
    }
}
