/*
 * Collects dialog text, listeners and accessibility labels, and show() turns them into a displayed
 * alert. The setters return the builder so calls can be chained before show(). A button is set
 * visible and given a click listener only when its listener is present. show() never dismisses the
 * dialog, so each listener receives the dialog in order to close it.
 */
package se.synenia.media.reader.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import se.synenia.media.reader.databinding.DialogAlertBinding
import androidx.appcompat.app.AlertDialog
import unnamed.FontStyle
import unnamed.TypefaceLoader

/**
 * Builds an alert dialog with a title, a message and optional OK and cancel buttons.
 */
class PrenlyDialogBuilder(
    private val activity: Activity,
    private var title: String? = null,
    private var message: String? = null,
    private var onOk: ButtonPressedListener? = null,
    private var onCancel: ButtonPressedListener? = null,
    private var okButtonLabel: String? = null
) {
    /**
     * Applied to the cancel button only when non-null; otherwise the layout's own description
     * stays.
     */
    private var cancelButtonContentDescription: String? = null
    private var okButtonContentDescription: String? = null

    interface ButtonPressedListener {
        /** @param dialog The dialog containing the button that was pressed. */
        fun onButtonPressed(dialog: Dialog)
    }

    fun setCancelButtonContentDescription(cancelButtonContentDescription: String?): PrenlyDialogBuilder {
        this.cancelButtonContentDescription = cancelButtonContentDescription
        return this
    }

    fun setOkButtonContentDescription(okButtonContentDescription: String?): PrenlyDialogBuilder {
        this.okButtonContentDescription = okButtonContentDescription
        return this
    }

    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        val binding = DialogAlertBinding.inflate(activity.layoutInflater)
        val view = binding.root
        builder.setView(view)

        binding.titleLabel.typeface = TypefaceLoader.load(activity, FontStyle.BOLD)
        binding.messageLabel.typeface = TypefaceLoader.load(activity)
        binding.titleLabel.text = title
        binding.messageLabel.text = message

        okButtonContentDescription?.let { binding.okButton.contentDescription = it }
        cancelButtonContentDescription?.let { binding.cancelButton.contentDescription = it }

        // The dialog is created before the listeners are attached, so the click lambdas can
        // capture it and pass it on.
        val dialog = builder.create()
        // Local copies of the var properties let the null checks smart-cast inside the click
        // lambdas.
        val ok = onOk
        val cancel = onCancel
        if (cancel != null) {
            binding.cancelButton.setOnClickListener {
                cancel.onButtonPressed(dialog)
            }
            binding.cancelButton.visibility = View.VISIBLE
        }

        if (ok != null) {
            binding.okButton.setOnClickListener {
                ok.onButtonPressed(dialog)
            }
            binding.okButton.visibility = View.VISIBLE
            // A custom label replaces the layout's OK text only when it is set, and only if an OK
            // listener exists.
            okButtonLabel?.let { binding.okButton.text = okButtonLabel }
        }

        dialog.show()
        return dialog
    }

}
