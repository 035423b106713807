package se.synenia.media.reader.billing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import java.util.concurrent.ConcurrentLinkedQueue
import unnamed.Cw1
import unnamed.Ex1
import unnamed.KZ0
import unnamed.Kj
import unnamed.Lj
import unnamed.Rj
import unnamed.iv
import unnamed.lv
import unnamed.lw1
import unnamed.uv
import unnamed.xx1

/*
	Completes each subscriber once the billing client is connected, starting the connection when needed.
	Subscribers fail when the billing setup fails or the client has been closed.
 */
class ConnectionEnsurer(private val client: Kj) :
   uv {

   private val emitters: ConcurrentLinkedQueue<lv> = ConcurrentLinkedQueue()

   private fun dispatchConnected() {
      while (true) {
         val emitter = emitters.poll() ?: break
         emitter as iv

         if (emitter.isDisposed) continue

         try {
            emitter.a()
         } catch (npe: Exception) {
            // Logs the failed delivery
            KZ0.A(arrayOf<Any>())
         }
      }
   }

   private fun dispatchError(cause: Exception) {
      while (true) {
         val emitter = emitters.poll() ?: break
         emitter as iv

         if (emitter.isDisposed) continue

         try {
            emitter.b(cause)
         } catch (npe: Exception) {
            // Keep the setup failure attached to the delivery failure
            npe.addSuppressed(cause)
            KZ0.A(arrayOf<Any>())
         }
      }
   }


   fun onBillingServiceDisconnected() {
      val state = (client as Lj).a
      // Logs the disconnect
      KZ0.F(arrayOf<Any>())
   }

   fun onBillingSetupFinished(result: Rj) {
      if (result.isOK) {
         dispatchConnected()
      } else {
         dispatchError(result.asException())
      }
   }

   // OnSubscribe Impl
   override fun subscribe(emitter: lv) {
		when ((client as Lj).a) {
			// Connected
			2 -> {
				(emitter as iv).a()
			}
			// Disconnected: start the connection, the emitter is served once setup finishes
			0 -> {
				emitters.add(emitter)
				(client as Lj).run {
					when {
						a() -> {
							lw1.d("BillingClient", "Service connection is valid. No need to re-initialize.")
							g(xx1.b(6))
							onBillingSetupFinished(Ex1.i)
						}
						a == 1 -> {
							lw1.e("BillingClient", "Client is already in the process of connecting to billing service.")
							val connecting: Rj = Ex1.d
							f(xx1.a(37, 6, connecting))
							onBillingSetupFinished(connecting)
						}
						a == 3 -> {
							lw1.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
							val closed: Rj = Ex1.j
							f(xx1.a(38, 6, closed))
							onBillingSetupFinished(closed)
						}
						else -> {
							a = 1
							lw1.d("BillingClient", "Starting in-app billing setup.")
							h = Cw1(this, this@ConnectionEnsurer)
							var errorCode = 1
							val serviceIntent: Intent = Intent("com.android.vending.billing.InAppBillingService.BIND").apply {
								setPackage("com.android.vending")
							}
							val resolveInfos: List<ResolveInfo>? = e.packageManager.queryIntentServices(serviceIntent, 0)
							if (resolveInfos != null && !resolveInfos.isEmpty()) {
								val resolveInfo = resolveInfos[0]
								val serviceInfo: ServiceInfo? = resolveInfo.serviceInfo
								if (serviceInfo != null) {
									val packageName = serviceInfo.packageName
									val className = serviceInfo.name
									if ("com.android.vending" == packageName && className != null) {
										val explicitServiceIntent = Intent(serviceIntent)
										explicitServiceIntent.setComponent(ComponentName(packageName, className))
										explicitServiceIntent.putExtra("playBillingLibraryVersion", b)
										if (e.bindService(explicitServiceIntent, h, Context.BIND_AUTO_CREATE)) {
											lw1.d("BillingClient", "Service was bonded successfully.")
											return
										}

										lw1.e("BillingClient", "Connection to Billing service is blocked.")
										errorCode = 39
									} else {
										lw1.e("BillingClient", "The device doesn't have valid Play Store.")
										errorCode = 40
									}
								}
							} else {
								errorCode = 41
							}
							a = 0
							lw1.d("BillingClient", "Billing service unavailable on device.")
							val unavailable: Rj = Ex1.c
							f(xx1.a(errorCode, 6, unavailable))
							onBillingSetupFinished(unavailable)
						}
					}
				}
			}
			// Connecting: the emitter is served once setup finishes
			1 ->
				emitters.add(emitter)
			// Closed
			3 -> {
				val cause = IllegalStateException("BillingClient is closed and cannot be reused")
				(emitter as iv).b(cause)
			}
		}
	}
}
