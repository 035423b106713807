package se.synenia.media.reader

import androidx.fragment.app.FragmentManager
import contentserver.ContentServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import se.synenia.media.reader.fragment.WebFragment
import se.synenia.media.reader.web.JavascriptBridge
import java.util.Base64

/** A custom tab of the server's configuration: its web page loads with the configured headers, and its JS bridge hands the page the user's JWT (the server's me/jwt) once the user logs in, and when the page asks for it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [HostedWebView::class])
class CustomWebTabTest : HostedProgramCase() {
    @Test
    fun theWebTabLoadsItsPageAndItsBridgeHandsThePageTheUsersJwt() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.execute("tap Web")
        val webView = host.viewOnceShown("@id/web_view", 20_000)!!
        val page = Shadow.extract<HostedWebView>(webView)
        host.waitUntil { page.lastLoadedUrl != null }
        assertEquals("${server.baseUrl()}/api/v2/files/web-tab.html", page.lastLoadedUrl)
        assertEquals(mapOf("X-Prenly-Client-Type" to "android", "X-Prenly-Is-Logged-In" to "0"), page.lastAdditionalHttpHeaders)
        host.logInFromSettings("reader", "reader-pass")
        host.waitUntil { page.pageMessages.isNotEmpty() }
        assertEquals("prenly_on_user_login" to "u-1001", typeAndUser(page.pageMessages.single()))
        // the page's script asks for the user's JWT; Robolectric's WebView runs no script, so the request goes to the tab's bridge as its message listener hands it on
        val bridge = WebFragment::class.java.getDeclaredField("javascriptBridge").apply { isAccessible = true }.get(FragmentManager.findFragment<WebFragment>(webView)) as JavascriptBridge
        CoroutineScope(Dispatchers.IO).launch { bridge.handleRequest("""{"type": "prenly_get_user_jwt", "requestId": "user-jwt"}""") }
        host.waitUntil { page.pageMessages.size >= 2 }
        assertEquals("user-jwt", JSONObject(page.pageMessages[1]).getString("requestId"))
        assertEquals("prenly_get_user_jwt" to "u-1001", typeAndUser(page.pageMessages[1]))
    }

    /** A message to the page: its type and the user its JWT names */
    private fun typeAndUser(message: String) = JSONObject(message).let {
        it.getString("type") to JSONObject(String(Base64.getUrlDecoder().decode(it.getJSONObject("data").getString("jwt").split(".")[1]))).getString("sub")
    }

    companion object {
        private lateinit var server: ContentServer

        /** The stand-in's configuration with a custom tab "Web" after the start tab: the stand-in's page web-tab.html with the JS bridge and two of the app's headers */
        @JvmStatic
        @BeforeClass
        fun addAWebTab() {
            server = ReaderDriver.serveChangedConfiguration("{\"icon\": \"house\", \"name\": \"Start\", \"type\": \"start\"},",
                "{\"icon\": \"house\", \"name\": \"Start\", \"type\": \"start\"}, {\"icon\": \"web\", \"name\": \"Web\", \"type\": \"custom\", \"custom_tab_properties\": " +
                    "{\"url\": \"{{base_url}}/api/v2/files/web-tab.html\", \"show_browser_navigator\": true, \"enable_js_bridge\": true, " +
                    "\"extra_http_headers\": [\"X-Prenly-Client-Type\", \"X-Prenly-Is-Logged-In\"]}},")
        }

        @JvmStatic
        @AfterClass
        fun stopWebServer() = server.stop()
    }
}
