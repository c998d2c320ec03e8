package com.peldatix.app.start

import com.peldatix.app.testing.StartApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A deep link starts the app at its screen: peldatix://product/4 opens that product from the backend. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkStartTest {
    @get:Rule val app = StartApp.rule("peldatix://product/4")

    @Test
    fun productLinkOpensTheProduct() {
        StartApp.awaitText(app, "Falcon Chronograph Watch")
    }
}
