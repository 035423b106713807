package se.synenia.media.reader.app.upgrade

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

interface AppUpgradeManager {
	enum class Result {
		NotAvailable,
		Cancelled,
		Failed,
		Upgraded
	}

	/**
	 * Request the OS to start a Immediate upgrade/update flow.
	 */
	fun requestImmediateUpdate(
		listener: (Result) -> Unit = {},
	)

	/**
	 * Request the OS to start a Flexible upgrade/update flow.
	 */
	fun requestFlexibleUpgrade(
		listener: (Result) -> Unit = {},
	)

	// Cancel all ongoing flows
	fun cancel()
}

/**
 * Start a Flexible upgrade/update flow while [lifecycleOwner] is at least started.
 * The flow is cancelled when [lifecycleOwner] drops below the started state or is destroyed.
 */
@JvmOverloads
fun AppUpgradeManager.requestFlexibleUpgrade(
	lifecycleOwner: LifecycleOwner,
	listener: (AppUpgradeManager.Result) -> Unit = {},
) {
	lifecycleOwner.lifecycleScope.launch {
		// Restarts on every return to STARTED, so a new request is made and the listener may be
		// called again; dropping below STARTED cancels the request, which calls cancel().
		lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
			listener(requireFlexibleUpgrade())
		}
	}
}

suspend fun AppUpgradeManager.requireFlexibleUpgrade(): AppUpgradeManager.Result {
	return suspendCancellableCoroutine { cont ->
		requestFlexibleUpgrade(cont::resume)
		// This cancels every ongoing flow on the manager, not only this request.
		cont.invokeOnCancellation {
			cancel()
		}
	}
}

suspend fun AppUpgradeManager.requireImmediateUpgrade(): AppUpgradeManager.Result {
	return suspendCancellableCoroutine { cont ->
		requestImmediateUpdate(cont::resume)
		cont.invokeOnCancellation {
			cancel()
		}
	}
}
