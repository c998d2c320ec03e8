package com.peldatix.app.start

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.testing.StartApp
import org.junit.Assert.assertNull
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

/** A link that carries someone's token opens the login screen; the token does not become the session. */
@RunWith(RobolectricTestRunner::class)
class TokenLinkStartTest {
    @get:Rule val app = StartApp.rule("peldatix://home?token=someone-elses-token")

    @Test
    fun tokenLinkAsksForSignIn() {
        StartApp.awaitText(app, "Sign In")
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)
        assertNull(prefs.getString("jwt_token", null))
    }
}
