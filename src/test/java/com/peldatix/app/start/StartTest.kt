package com.peldatix.app.start

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.peldatix.app.testing.StartApp
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app from its start: home with the backend's feed, the drawer's categories and the bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp") // tall enough for the feed's first products
class StartTest {
    @get:Rule val app = StartApp.rule()

    @Test
    fun homeShowsTheSeededFeedAndTheDrawerItsCategories() {
        StartApp.awaitText(app, "Oud Evening Live")
        StartApp.awaitText(app, "Amber Oud Eau de Parfum")
        app.onNodeWithContentDescription("Menu").performClick()
        StartApp.awaitText(app, "SERVICES & PORTAL")
        // the drawer lists the backend's categories, not its built-in ones
        assertTrue(app.onAllNodesWithText("Home Decor", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty())
        assertTrue(app.onAllNodesWithText("Luxury Watches", useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun bottomBarOpensTheCart() {
        StartApp.awaitText(app, "Oud Evening Live")
        app.onNodeWithText("Cart").performClick()
        // a guest's cart: the cart screen asks the backend, which wants a signed-in user
        StartApp.awaitText(app, "HTTP Error: 401")
    }
}
