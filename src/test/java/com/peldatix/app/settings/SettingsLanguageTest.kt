package com.peldatix.app.settings

import android.app.Application
import android.content.SharedPreferences
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.ChatRepository
import com.peldatix.app.presentation.profile.ProfileViewModel
import com.peldatix.app.presentation.settings.SettingsScreen
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A language picked in settings is stored, and LocalizationManager reads it back. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class SettingsLanguageTest {
    @get:Rule(order = 0) val hilt = HiltAndroidRule(this)
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var chat: ChatRepository
    @Inject lateinit var prefs: SharedPreferences

    @Before fun inject() = hilt.inject()

    @Test
    fun pickedLanguageIsStoredAndReadBack() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { SettingsScreen({}, {}, ProfileViewModel(prefs, auth, chat)) }
        compose.onNodeWithText("🇸🇦 العربية").performClick()
        compose.onNodeWithText("🇬🇧 English").performClick()
        compose.waitForIdle()

        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("en", LocalizationManager.getLanguage(app))
        assertEquals("English", LocalizationManager.getCurrentLanguage(app).nativeName)
    }
}
