/*
 * Shows CmsPageScreen in a Robolectric activity with its slug held in Compose state. Changing that
 * state moves the same screen and view model to another page. The page body is read from the
 * activity's WebView through Robolectric's record of the last HTML loaded with a base URL. English
 * is set before each test so titles and built-in text are in English.
 */
package com.peldatix.app.cms

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.data.remote.StorefrontConfigManager
import com.peldatix.app.presentation.cms.CmsPageScreen
import com.peldatix.app.presentation.cms.CmsPageViewModel
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The CMS screen shows the storefront's page for a slug it holds, and its own copy for a policy it lacks. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class CmsPageTest {
    /**
     * Hilt is set up before the compose rule.
     */
    @get:Rule(order = 0) val hilt = HiltAndroidRule(this)
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Inject lateinit var storefront: StorefrontConfigManager
    private val activity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }

    @Before fun inject() {
        hilt.inject()
        // The language is set on the application context before the screen is composed.
        LocalizationManager.setLanguage(ApplicationProvider.getApplicationContext<Application>(), "en")
    }

    @Test
    fun storefrontPageOrBuiltInPolicy() {
        // Setting this state later recomposes the screen with the new slug.
        val slug = mutableStateOf("shipping")
        val viewModel = CmsPageViewModel(storefront)
        activity.setContent { CmsPageScreen(slug.value, {}, viewModel) }

        // All nodes are searched because "Shipping" may appear more than once, which would make a
        // single-node lookup fail.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Shipping").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(shownHtml().contains("Orders ship within 2 working days"))

        // The storefront has no page for this slug, so the screen's built-in policy is expected
        // instead.
        slug.value = "privacy"
        compose.onNodeWithText("Privacy & Data Protection Policy").assertExists()
        // Lets the WebView receive the new HTML before it is read.
        compose.waitForIdle()
        assertTrue(shownHtml().contains("Privacy & Client Confidentiality"))
    }

    private fun shownHtml(): String {
        compose.waitForIdle()
        // The !! fails the test if the view tree holds no WebView.
        return shadowOf(findWebView(activity.window.decorView)!!).lastLoadDataWithBaseURL.data
    }

    /**
     * Depth-first search in child order, returning the first WebView found or null.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }
}
