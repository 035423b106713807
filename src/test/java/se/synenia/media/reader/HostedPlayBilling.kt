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
 * the host stands in for it: it offers the products a test lists in [products] and sells nothing. The
 * purchase lists hold only what a test puts in [purchases] (none unless it does), and every purchase is refused
 * as billing unavailable.
 */
object HostedPlayBilling {
    private const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
    private const val OK = 0
    private const val BILLING_UNAVAILABLE = 3
    private const val ITEM_NOT_OWNED = 8

    /** Play's product details (JSON, with productId and type) of the app's products */
    val products = ArrayList<String>()

    /** The purchases the user holds: their product type (inapp, subs) with Play's purchase JSON */
    val purchases = ArrayList<Pair<String, String>>()

    /** The purchase tokens the app has acknowledged */
    val acknowledged = ArrayList<String>()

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
                4, 9, 11 -> { // getPurchases, getPurchaseHistory, getPurchasesExtraParams(version, package, type, ...)
                    data.readInt()
                    data.readString()
                    val held = data.readString().let { type -> purchases.filter { it.first == type }.map { it.second } }
                    write(reply, Bundle().apply {
                        putInt("RESPONSE_CODE", OK)
                        putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(held.map { JSONObject(it).getString("productId") }))
                        putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(held))
                        putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(held.map { "" }))
                    })
                }
                902 -> { // acknowledgePurchaseExtraParams(version, package, token, extras): of a purchase the user holds
                    data.readInt()
                    data.readString()
                    val token = data.readString()!!
                    val held = purchases.any { JSONObject(it.second).getString("purchaseToken") == token }
                    if (held) acknowledged.add(token)
                    write(reply, Bundle().apply { putInt("RESPONSE_CODE", if (held) OK else ITEM_NOT_OWNED) })
                }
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
