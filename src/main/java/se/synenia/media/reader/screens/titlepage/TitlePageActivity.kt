/*
 * Hosts a title page screen by reading an int title page id from the launching intent and adding a
 * fragment for it to the container, or only logging when no id was passed. Login, purchase and
 * authorization requests from the fragment and dialogs are all handed to one
 * LoginPurchaseLifecycleManager. That manager becomes a lifecycle observer at the end of onCreate.
 * Intents delivered to the running activity go to the manager's login handling before the
 * superclass sees them.
 */
package se.synenia.media.reader.screens.titlepage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import se.synenia.media.reader.R
import se.synenia.media.reader.activity.LoginPurchaseLifecycleManager
import se.synenia.media.reader.databinding.ActivityTitlePageBinding
import se.synenia.media.reader.dialog.AuthorizationHostActivity
import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.Product

import unnamed.DebugLog

class TitlePageActivity : AppCompatActivity(
    R.layout.activity_title_page
), TitlePageFragment.TitlePageFragmentHostActivity, AuthorizationHostActivity {

    /**
     * Starts null and nothing in this class assigns it, so only users of the host interface set
     * it.
     */
    override var issueIdentifierToOpen: IssueIdentifier? = null

    /**
     * Built as a field initializer, so it exists before onCreate, and it is handed the activity's
     * result registry.
     */
    private val loginLifecycleManager = LoginPurchaseLifecycleManager(
        this,
        this,
        activityResultRegistry
    )

    private fun handleIntent(intent: Intent) {
        loginLifecycleManager.handleLogin(intent)
    }

    override fun initiatePurchaseFlow(product: Product, offerToken: String?, issueIdentifier: IssueIdentifier) {
        loginLifecycleManager.initiatePurchaseFlow(product, offerToken, issueIdentifier)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = findViewById<View>(android.R.id.content)
        // The binding is bound to the layout root placed inside the content view
        val binding = ActivityTitlePageBinding.bind(
            (view as ViewGroup).getChildAt(0)
        )
        if (intent.hasExtra(ARG_TITLE_PAGE)) {
            // The extra is known to be present, so the 0 default is returned only if the value was
            // not stored as an int.
            val titlePageId = intent.getIntExtra(
                ARG_TITLE_PAGE, 0
            )
            val titlePageFragment =
                TitlePageFragment.newInstance(titlePageId)
            // After recreation the fragment manager restores the earlier fragment into the
            // container, so adding only when it is empty avoids stacking a duplicate.
            if (this.supportFragmentManager
                .findFragmentById(binding.fragmentContainer.id) == null
            ) {
                with(supportFragmentManager.beginTransaction()) {
                    add(R.id.fragment_container, titlePageFragment, null)
                    commit()
                }
            }
        } else {
            // No title page id was passed in the intent
            DebugLog.log()
        }
        // An observer added while the activity is being created is brought up to the current
        // lifecycle state, so it still receives the create event.
        lifecycle.addObserver(loginLifecycleManager)
    }

    public override fun onNewIntent(intent: Intent) {
        // setIntent is not called, so the activity's intent property keeps the original launch
        // intent.
        handleIntent(intent)
        super.onNewIntent(intent)
    }

    override fun setDialogIsOpen(dialogIsOpen: Boolean) {
        loginLifecycleManager.setDialogIsOpen(dialogIsOpen)
    }

    override fun startAuthorityActivity(
        authority: BaseAuthority?,
        activityClass: Class<out Activity>?,
        requestCode: Int,
        extras: Bundle?
    ) {
        loginLifecycleManager.startAuthorityActivity(authority, activityClass, requestCode, extras)
    }

    override fun startOAuthActivity(uri: Uri) {
        loginLifecycleManager.startOAuthActivity(uri)
    }

    companion object {
        /**
         * Key for the title page id extra that onCreate looks for.
         */
        const val ARG_TITLE_PAGE: String = "ARG_TITLE_PAGE"
    }
}
