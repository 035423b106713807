package se.synenia.media.reader.dialog

import android.app.Activity
import android.net.Uri
import android.os.Bundle

import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.prenly.domain.model.IssueIdentifier

import unnamed.Product

/**
 * Implemented by the hosting Activity so dialogs can start authority, OAuth and purchase flows and
 * report their open state; authority, activityClass, extras and offerToken may be null.
 */
interface AuthorizationHostActivity {
    /*
    * Start an Authority specific Activity.
    */
    fun startAuthorityActivity(
        authority: BaseAuthority?,
        activityClass: Class<out Activity>?, requestCode: Int,
        extras: Bundle?
    )

    /**
     * Start the OAuth process for the given uri.
     *
     * @param uri - Start page.
     */
    fun startOAuthActivity(uri: Uri)

    /*
    * Initiates the purchase flow.
    */
    fun initiatePurchaseFlow(product: Product, offerToken: String?, issueIdentifier: IssueIdentifier)

    /**
     * Simple setter to notify the host activity that a dialog is open.
     * @param dialogIsOpen - Notify the host activity if a dialog is open
     */
    fun setDialogIsOpen(dialogIsOpen: Boolean)
}
