/*
 * Builds an AppCompat AlertDialog from the values set on params, adding buttons and a custom view
 * only when they are set.
 */
package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** AppCompat's AlertDialog.Builder, its settings in [params]. */
class DialogBuilder(context: Context) {
    @JvmField val params = AlertDialogParams(context)

    fun create(): AlertDialog {
        val builder = AlertDialog.Builder(params.context)
            .setTitle(params.title)
            .setMessage(params.message)
            .setCancelable(params.cancelable)
        // A button is added only when its text is non-null; its listener may still be null.
        params.positiveButtonText?.let { builder.setPositiveButton(it, params.positiveButtonListener) }
        params.negativeButtonText?.let { builder.setNegativeButton(it, params.negativeButtonListener) }
        params.view?.let { builder.setView(it) }
        return builder.create()
    }

    fun show(): AlertDialog = create().also { it.show() }
}
