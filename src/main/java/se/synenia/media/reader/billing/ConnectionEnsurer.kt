package se.synenia.media.reader.billing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import java.util.concurrent.ConcurrentLinkedQueue
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import unnamed.KZ0

/*
	Completes each subscriber once the billing client is connected, starting the connection when needed.
	Subscribers fail when the billing setup fails or the client has been closed.
 */
class ConnectionEnsurer(private val client: BillingClient) :
   CompletableOnSubscribe, BillingClientStateListener {

   /**
    * A concurrent queue, because subscribe and the setup callback may run on different threads.
    */
   private val emitters: ConcurrentLinkedQueue<CompletableEmitter> = ConcurrentLinkedQueue()

   private fun dispatchConnected() {
      while (true) {
         // Polling removes each emitter, so every waiting subscriber is signalled at most once,
         // even if setup finishes again.
         val emitter = emitters.poll() ?: break

         // Disposed subscribers are dropped without any signal.
         if (emitter.isDisposed) continue

         try {
            emitter.onComplete()
         } catch (npe: Exception) {
            // Logs the failed delivery
            KZ0.A(arrayOf<Any>())
         }
      }
   }

   private fun dispatchError(cause: Exception) {
      while (true) {
         val emitter = emitters.poll() ?: break

         if (emitter.isDisposed) continue

         try {
            emitter.onError(cause)
         } catch (npe: Exception) {
            // Keep the setup failure attached to the delivery failure
            npe.addSuppressed(cause)
            KZ0.A(arrayOf<Any>())
         }
      }
   }


   /**
    * Waiting emitters are not failed here and stay queued until a later setup result.
    */
   override fun onBillingServiceDisconnected() {
      // Logs the disconnect
      KZ0.F(arrayOf<Any>())
   }

   override fun onBillingSetupFinished(result: BillingResult) {
      if (result.isOK()) {
         dispatchConnected()
      } else {
         dispatchError(result.asException())
      }
   }

   // OnSubscribe Impl
   override fun subscribe(emitter: CompletableEmitter) {
		when (client.connectionState) {
			// Connected
			BillingClient.ConnectionState.CONNECTED -> {
				emitter.onComplete()
			}
			// Disconnected: start the connection, the emitter is served once setup finishes
			BillingClient.ConnectionState.DISCONNECTED -> {
				emitters.add(emitter)
				// The emitter is queued before the connection starts, so a setup result that
				// arrives at once still finds it.
				client.startConnection(this)
			}
			// Connecting: the emitter is served once setup finishes
			BillingClient.ConnectionState.CONNECTING ->
				emitters.add(emitter)
			// Closed
			BillingClient.ConnectionState.CLOSED -> {
				// A closed client cannot reconnect, so the subscriber fails immediately instead of
				// waiting.
				val cause = IllegalStateException("BillingClient is closed and cannot be reused")
				emitter.onError(cause)
			}
		}
	}
}
