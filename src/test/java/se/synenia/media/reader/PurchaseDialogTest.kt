package se.synenia.media.reader

import contentserver.ContentServer
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** A title with an in-app product: an issue the user has no access to brings the purchase dialog with Play's product; Play sells nothing here, so the issue stays closed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PurchaseDialogTest : HostedProgramCase() {
    @Test
    fun anIssueOfATitleWithAProductOffersItsPurchase() {
        // The product Play lists for this test. priceAmountMicros is millionths, so 29000000 is
        // 29.00 SEK, matching formattedPrice and the dialog's text.
        HostedPlayBilling.products.add("""{"productId": "cw-single-issue", "type": "inapp", "title": "Single issue (Reader)", "name": "Single issue",
            "description": "One issue of Coast Weekly", "oneTimePurchaseOfferDetails": {"priceAmountMicros": 29000000, "priceCurrencyCode": "SEK", "formattedPrice": "SEK 29.00"}}""")
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openTitleIssue("Coast Weekly", "Coast Weekly 2024-05-12")
        val dialog = host.textsOnceShown("Single issue (SEK 29.00)", 20_000)
        assertTrue(dialog.toString(), dialog.containsAll(listOf("Buy this issue", "Single issue (SEK 29.00)", "Log in")))
        host.execute("tap Single issue (SEK 29.00)")
        host.execute("wait 3000")
        // With no purchase made, the viewer never opens, so there is no page label.
        assertNull(host.find("@id/pagenumLabel"))
    }

    companion object {
        private lateinit var server: ContentServer

        /** The stand-in's configuration with a single-issue product for Coast Weekly */
        @JvmStatic
        @BeforeClass
        fun offerAProduct() {
            // Runs once, before any test launches the program. The configuration's empty product
            // list becomes one consumable product for title id 2.
            server = ReaderDriver.serveChangedConfiguration("\"in_app_products\": []",
                "\"in_app_products\": [{\"product_name\": \"cw-single-issue\", \"purchase_type\": \"consumable\", \"title_ids\": [2], \"active\": true}]")
        }

        /**
         * Stops the server this class started, so later classes do not reach it.
         */
        @JvmStatic
        @AfterClass
        fun stopProductServer() = server.stop()
    }
}
