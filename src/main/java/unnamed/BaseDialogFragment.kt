package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import autodispose2.AutoDispose
import autodispose2.CompletableSubscribeProxy
import autodispose2.ObservableSubscribeProxy
import autodispose2.ScopeProvider
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Base of the app's dialog fragments: a subclass gives its view through [createView] (or a layout)
 * and its tag through [getDialogTag], is shown for an activity with [show] or [showNow], and binds
 * its Rx subscriptions to its lifecycle.
 */
abstract class BaseDialogFragment(@LayoutRes contentLayoutId: Int = 0) : DialogFragment(contentLayoutId) {

    /** Ends a subscription at the lifecycle event that matches the one it started in */
    protected val scope: ScopeProvider by lazy { AndroidLifecycleScopeProvider.from(this) }

    open fun getDialogTag(): String? = null

    open fun createView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createView(inflater, container) ?: super.onCreateView(inflater, container, savedInstanceState)

    fun show(activity: FragmentActivity) = show(activity.supportFragmentManager, getDialogTag())

    fun showNow(activity: FragmentActivity) = showNow(activity.supportFragmentManager, getDialogTag())

    protected fun Completable.bindTo(scope: ScopeProvider): CompletableSubscribeProxy =
        to(AutoDispose.autoDisposable<Any>(scope))

    protected fun <T : Any> Observable<T>.bindTo(scope: ScopeProvider): ObservableSubscribeProxy<T> =
        to(AutoDispose.autoDisposable<T>(scope))

    /** Ends the subscription when [owner] is destroyed */
    protected fun Completable.safelyUnsubscribeOnDestroy(owner: LifecycleOwner): CompletableSubscribeProxy =
        to(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
}
