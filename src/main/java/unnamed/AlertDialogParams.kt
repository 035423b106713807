package unnamed

import android.content.Context
import android.content.DialogInterface
import android.view.View

/** What an alert dialog is built from (AppCompat's AlertController.AlertParams), set field by field. */
class AlertDialogParams(@JvmField val context: Context) {
    @JvmField var title: CharSequence? = null
    @JvmField var message: CharSequence? = null
    @JvmField var cancelable: Boolean = true
    @JvmField var positiveButtonText: CharSequence? = null
    @JvmField var positiveButtonListener: DialogInterface.OnClickListener? = null
    @JvmField var negativeButtonText: CharSequence? = null
    @JvmField var negativeButtonListener: DialogInterface.OnClickListener? = null

    /** The dialog's own content view, in place of the message. */
    @JvmField var view: View? = null

    var customView: View?
        get() = view
        set(value) {
            view = value
        }
}
