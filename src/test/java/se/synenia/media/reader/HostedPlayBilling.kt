package se.synenia.media.reader

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * The Play Store's billing service (IInAppBillingService, which Play Billing binds in com.android.vending), as
 * the host stands in for it: it offers the products a test lists in [products] and sells nothing. Every
 * purchase list is empty and every purchase is refused as billing unavailable.
 */
object HostedPlayBilling {
    private const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
    private const val OK = 0
    private const val BILLING_UNAVAILABLE = 3

    /** Play's product details (JSON, with productId and type) of the app's products */
    val products = ArrayList<String>()

    fun install(app: Application) {
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        val service = ServiceInfo().apply { packageName = "com.android.vending"; name = "com.android.vending.billing.InAppBillingService" }
        val component = ComponentName(service.packageName, service.name)
        shadowOf(app.packageManager).addOrUpdateService(service)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(bind.action))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(bind).setComponent(component), component, Service())
    }

    private class Service : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code > LAST_CALL_TRANSACTION || reply == null) return super.onTransact(code, data, reply, flags)
            data.enforceInterface(DESCRIPTOR)
            reply.writeNoException()
            when (code) {
                1, 10 -> reply.writeInt(OK) // isBillingSupported[ExtraParams]: every API version
                5 -> reply.writeInt(BILLING_UNAVAILABLE) // consumePurchase: nothing was bought
                901 -> { // getSkuDetailsExtraParams(version, package, type, {ITEM_ID_LIST}, extras)
                    data.readInt()
                    data.readString()
                    val type = data.readString()
                    val asked = bundle(data)?.getStringArrayList("ITEM_ID_LIST").orEmpty()
                    val details = products.filter { JSONObject(it).run { getString("productId") in asked && getString("type") == type } }
                    write(reply, Bundle().apply { putInt("RESPONSE_CODE", OK); putStringArrayList("DETAILS_LIST", ArrayList(details)) })
                }
                4, 9, 11 -> write(reply, Bundle().apply { // getPurchases, getPurchaseHistory, getPurchasesExtraParams: none
                    putInt("RESPONSE_CODE", OK)
                    for (list in listOf("INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST")) putStringArrayList(list, ArrayList())
                })
                else -> write(reply, Bundle().apply { putInt("RESPONSE_CODE", BILLING_UNAVAILABLE) }) // buy intents and the rest
            }
            return true
        }

        private fun bundle(data: Parcel) = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null

        private fun write(reply: Parcel, bundle: Bundle) {
            reply.writeInt(1)
            bundle.writeToParcel(reply, 0)
        }
    }
}
