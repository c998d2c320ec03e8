/*
 * MainActivity hosts the Compose UI and turns launch and new Intents into a pending start route
 * kept in initialRouteState, which MainScreen reads and then clears through its callback.
 * attachBaseContext applies the language stored in the "peldatix_prefs" preferences. onCreate
 * restores an upload or product route, infers country, currency and language once from the SIM or
 * the public IP, syncs the FCM token, and starts a 60-second country polling loop. Values written
 * to those preferences during onCreate only change the locale the next time the activity attaches.
 * onStart and onStop toggle the foreground flag and disconnect realtime, and onUserLeaveHint
 * enters picture-in-picture during live video.
 */
package com.peldatix.app

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.MainScreen
import com.peldatix.app.presentation.design.PeldatixTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Hilt injects the lateinit fields below during the generated base class's onCreate, so they are
 * unset before that point.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Passed to MainScreen, or null if injection has not happened.
     */
    @javax.inject.Inject
    lateinit var analyticsManager: com.peldatix.app.core.analytics.AnalyticsManager
    
    /**
     * Used by the background FCM sync, which clears its token when the server answers 401.
     */
    @javax.inject.Inject
    lateinit var authRepository: com.peldatix.app.domain.repository.AuthRepository
    
    /**
     * Disconnected in onStop; the isInitialized guard there covers a stop before injection.
     */
    @javax.inject.Inject
    lateinit var realtimeManager: com.peldatix.app.core.network.RealtimeManager

    /**
     * Compose state holding the pending route; null means nothing to navigate to. Because
     * setContent reads it, a value set later by onNewIntent recomposes MainScreen with the new
     * route.
     */
    private val initialRouteState = mutableStateOf<String?>(null)

    /**
     * Reads each extra inside its own try so one failing read falls back to its default without
     * aborting the rest. It then picks one route by priority and writes it only when non-null, so
     * an intent without routing data leaves an earlier pending route in place.
     */
    private fun updateRouteFromIntent(intent: Intent?) {
        val openSellerChat = try { intent?.getBooleanExtra("open_seller_chat", false) ?: false } catch (e: Exception) { false }
        val customerName = try { 
            // A fixed fallback label used as the name in the call and seller-chat routes when no
            // customer_name extra is present.
            intent?.getStringExtra("customer_name") ?: "المتجر"
        } catch (e: Exception) { "المتجر" }
        val isSellerModeParam = try { intent?.getBooleanExtra("is_seller_mode", false) ?: false } catch (e: Exception) { false }
        // Stays null when absent; the call route substitutes "0", while the seller-chat route
        // omits the parameter.
        val sessionId = try { intent?.getStringExtra("sessionId") } catch (e: Exception) { null }
        
        val openSupport = try { intent?.getBooleanExtra("open_support", false) ?: false } catch (e: Exception) { false }
        val openDirectChat = try { intent?.getBooleanExtra("open_direct_chat", false) ?: false } catch (e: Exception) { false }
        val acceptCall = try { intent?.getBooleanExtra("accept_call", false) ?: false } catch (e: Exception) { false }
        val callType = try { intent?.getStringExtra("call_type") ?: "voice" } catch (e: Exception) { "voice" }
        val callerAvatar = try { 
            // Prefers caller_avatar, then customer_avatar, else an empty string, which is still
            // URI-encoded into the call route.
            intent?.getStringExtra("caller_avatar") ?: intent?.getStringExtra("customer_avatar") ?: ""
        } catch (e: Exception) { "" }
        
        // Taken from target_user_id or else senderId; unlike the names, it is inserted into the
        // route without encoding.
        val targetUserId = try { 
            intent?.getStringExtra("target_user_id") ?: intent?.getStringExtra("senderId") ?: ""
        } catch (e: Exception) { "" }
        
        val openSellerApp = try { intent?.getBooleanExtra("open_seller_app", false) ?: false } catch (e: Exception) { false }
        val openAuth = try { intent?.getBooleanExtra("open_auth", false) ?: false } catch (e: Exception) { false }
        val targetType = try { intent?.getStringExtra("targetType") } catch (e: Exception) { null }
        val targetId = try { intent?.getStringExtra("targetId") } catch (e: Exception) { null }
        // An explicit productId wins; otherwise targetId is used only when targetType is
        // "product". Example: targetType "product", targetId "42", no productId gives "42".
        val productIdParam = try {
            intent?.getStringExtra("productId") ?: if (targetType == "product") targetId else null
        } catch (e: Exception) { null }
        val categoryIdParam = try { intent?.getStringExtra("categoryId") } catch (e: Exception) { null }
        val uriData = try { intent?.data } catch (e: Exception) { null }

        // Rejects blank values, values containing braces and the literal text "null". So "{id}" or
        // "null" produces no product route and falls through to category or URI handling.
        val hasValidProduct = productIdParam != null && productIdParam.isNotBlank() && !productIdParam.contains("{") && !productIdParam.contains("}") && productIdParam != "null"
        val hasValidCategory = categoryIdParam != null && categoryIdParam.isNotBlank() && !categoryIdParam.contains("{") && !categoryIdParam.contains("}") && categoryIdParam != "null"

        // Determine destination route based on intent properties (priority order)
        val intentRoute: String? = if (acceptCall) {
            "active_call/$callType?sessionId=${sessionId ?: "0"}&callerName=${android.net.Uri.encode(customerName)}&callerAvatar=${android.net.Uri.encode(callerAvatar)}&isOutgoing=false&targetUserId=$targetUserId"
        } else if (openDirectChat) {
            "direct_chat"
        } else if (openSellerChat) {
            "seller_chat?customerName=${android.net.Uri.encode(customerName)}&isSellerMode=$isSellerModeParam${if (!sessionId.isNullOrBlank()) "&sessionId=$sessionId" else ""}"
        } else if (openSupport) {
            "support"
        } else if (openSellerApp || targetType == "seller_app") {
            "seller_app?tab=PRODUCTS"
        } else if (openAuth) {
            "login"
        } else if (hasValidProduct) {
            "product/$productIdParam"
        } else if (hasValidCategory) {
            "search?categoryId=$categoryIdParam"
        } else {
            // No extra chose a destination; the data URI may still provide one below.
            null
        }

        // A deep link that carries a login token
        var finalRoute = intentRoute
        // This check runs after the extras, so a token-bearing URI overrides any extra-based
        // route, even an accepted call.
        if (uriData != null) {
            val token = try { 
                uriData.getQueryParameter("token") ?: uriData.getQueryParameter("accessToken") ?: uriData.getQueryParameter("jwt") 
            } catch (e: Exception) { null }
            
            if (!token.isNullOrBlank()) {
                // Anyone can send such a link, so its token is not taken as the session: the
                // user signs in on the login screen instead.
                finalRoute = "login"
            }
        }

        // If no intent route was found, try parsing URL route
        if (finalRoute == null && uriData != null) {
            // A null or throwing parse leaves finalRoute null, and the state is then left
            // untouched.
            val parsedRoute = try { com.peldatix.app.core.util.LinkRouter.parseInternalRoute(uriData.toString()) } catch (e: Exception) { null }
            if (parsedRoute != null) {
                finalRoute = parsedRoute
            }
        }

        // A null route never clears a route that is already pending.
        if (finalRoute != null) {
            initialRouteState.value = finalRoute
        }
    }

    override fun onStart() {
        super.onStart()
        android.util.Log.d("StartupTrace", "MainActivity: onStart")
        // Set here and cleared in onStop, so the flag covers the visible lifetime of this
        // activity.
        com.peldatix.app.core.network.CallingStateManager.isAppInForeground = true
    }

    override fun onStop() {
        super.onStop()
        android.util.Log.d("StartupTrace", "MainActivity: onStop")
        // The isInitialized guard avoids touching an uninjected field, and exceptions are
        // swallowed so the foreground flag is still cleared below.
        try { if (::realtimeManager.isInitialized) realtimeManager.disconnect() } catch (e: Exception) { }
        com.peldatix.app.core.network.CallingStateManager.isAppInForeground = false
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Picture-in-picture is entered only when the viewer mini player is playing or the seller
        // studio is broadcasting.
        val isLiveStreaming = com.peldatix.app.presentation.livestream.LiveStreamMiniPlayerManager.isPlaying.value || 
                             com.peldatix.app.presentation.seller.SellerLiveStudioManager.isLiveBroadcasting.value
        if (isLiveStreaming) {
            try {
                // Uses a 9:16 portrait aspect ratio. If entering fails, for example because PiP is
                // not supported, the error is only logged and the activity leaves normally.
                enterPictureInPictureMode(
                    PictureInPictureParams.Builder()
                        .setAspectRatio(android.util.Rational(9, 16))
                        .build()
                )
            } catch (e: Exception) {
                android.util.Log.e("MainActivity", "PiP mode enter notice: ${e.message}")
            }
        }
    }

    /**
     * Runs before onCreate and before injection, so it reads preferences directly. With no saved
     * "app_language" the locale is "ar".
     */
    override fun attachBaseContext(newBase: android.content.Context) {
        try {
            val sharedPrefs = newBase.getSharedPreferences("peldatix_prefs", android.content.Context.MODE_PRIVATE)
            val savedLang = sharedPrefs.getString("app_language", null) ?: "ar"
            
            val locale = java.util.Locale(savedLang)
            // Also sets the JVM default locale, so Locale.getDefault, which the polling payload
            // sends as deviceLocale, matches the UI language.
            java.util.Locale.setDefault(locale)
            
            val config = android.content.res.Configuration()
            config.setLocale(locale)
            
            // The configuration carries only the locale; the wrapped context supplies resources in
            // that language to the whole activity.
            val context = newBase.createConfigurationContext(config)
            super.attachBaseContext(context)
        } catch (e: Throwable) {
            android.util.Log.e("MainActivity", "attachBaseContext fallback error", e)
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Delivered when an existing instance is reused. The steps run in order: cancel the
     * notification, handle any url extra, then update the route.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces getIntent so later reads see this Intent rather than the launch one.
        setIntent(intent)
        
        // Clear the specific notification from shade when tapped if a specific identifier was provided
        if (intent != null) {
            // -1 is the "absent" default, so id -1 itself can never be cancelled here.
            val notificationId = try { intent.getIntExtra("notification_id", -1) } catch (e: Exception) { -1 }
            if (notificationId != -1) {
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as? android.app.NotificationManager
                notificationManager?.cancel(notificationId)
            }
        }
        
        val urlLink = try { intent?.getStringExtra("url") } catch (e: Exception) { null }
        if (!urlLink.isNullOrEmpty()) {
            // Removing the extra means later reads of this Intent object do not handle the link
            // again.
            try { intent?.removeExtra("url") } catch (e: Exception) {}
            com.peldatix.app.core.util.LinkRouter.handleLink(this, urlLink)
        }
        
        updateRouteFromIntent(intent)
    }

    

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before super.onCreate, so the timestamp excludes Hilt injection and the rest of
        // startup.
        com.peldatix.app.App.setMainActivityOnCreateTime(System.currentTimeMillis())
        super.onCreate(savedInstanceState)

        android.util.Log.d("StartupTrace", "MainActivity: onCreate")

        // Show over the lock screen and turn the screen on when an incoming call is accepted
        val acceptCallAtLaunch = try { intent?.getBooleanExtra("accept_call", false) ?: false } catch (e: Exception) { false }
        // The setShowWhenLocked and setTurnScreenOn APIs need API 27. On a secure lock screen,
        // requestDismissKeyguard asks the user to unlock.
        if (acceptCallAtLaunch && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(android.content.Context.KEYGUARD_SERVICE) as android.app.KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        }

        // Restore/Persistence active screen route
        val sharedPrefs = getSharedPreferences("peldatix_prefs", android.content.Context.MODE_PRIVATE)
        // Runs only on a fresh start. updateRouteFromIntent runs later and overwrites this value
        // whenever the intent yields a route, so the priority is intent route, then the upload
        // screen, then the last product.
        if (savedInstanceState == null && initialRouteState.value == null) {
            // Check for ongoing seller product upload first (to prioritize resuming upload screen)
            val sellerSharedPrefs = getSharedPreferences("peldatix_seller_prefs", android.content.Context.MODE_PRIVATE)
            val isUploading = sellerSharedPrefs.getBoolean("is_in_product_upload", false)
            if (isUploading) {
                initialRouteState.value = "vendor_product_upload"
            } else {
                val lastRoute = sharedPrefs.getString("last_active_route", null)
                // Only saved product routes are restored; any other last_active_route is ignored.
                if (!lastRoute.isNullOrBlank() && lastRoute.startsWith("product/")) {
                    initialRouteState.value = lastRoute
                }
            }
        }

        // 📍 Auto-detect SIM or IP country and set country, currency and language
        val hasManualCountry = sharedPrefs.getBoolean("user_manual_country_lock", false)
        // Detection runs only until override_country exists or the user has locked a country, so
        // in practice it runs once.
        if (!sharedPrefs.contains("override_country") && !hasManualCountry) {
            try {
                val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
                // simCountryIso is empty when no SIM is present, which sends control to the IP
                // lookup instead.
                val simCountry = telephonyManager?.simCountryIso?.uppercase()
                if (!simCountry.isNullOrBlank()) {
                    val defaultCurrency = resolveCurrencyForCountry(simCountry)
                    val inferredLang = resolveLanguageForCountry(simCountry)
                    // Country, currency and language are written together, and here the language
                    // is written without checking user_manual_language_lock. The new language
                    // applies at the next attachBaseContext.
                    sharedPrefs.edit()
                        .putString("override_country", simCountry)
                        .putString("override_currency", defaultCurrency)
                        .putString("app_language", inferredLang)
                        .apply()
                    android.util.Log.d("StartupTrace", "Detected SIM country: $simCountry, Currency: $defaultCurrency, Lang: $inferredLang")
                } else {
                    // Run network call to check public IP country code
                    lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                        try {
                            val url = java.net.URL("https://api.country.is/")
                            val connection = url.openConnection() as java.net.HttpURLConnection
                            connection.requestMethod = "GET"
                            // Uses 3-second connect and read timeouts; any non-200 response leaves
                            // the preferences unchanged.
                            connection.connectTimeout = 3000
                            connection.readTimeout = 3000
                            if (connection.responseCode == 200) {
                                val response = connection.inputStream.bufferedReader().use { it.readText() }
                                val json = org.json.JSONObject(response)
                                // A missing "country" field yields an empty string, which skips
                                // the write.
                                val ipCountry = json.optString("country", "").uppercase()
                                if (ipCountry.isNotBlank()) {
                                    val defaultCurrency = resolveCurrencyForCountry(ipCountry)
                                    val inferredLang = resolveLanguageForCountry(ipCountry)
                                    sharedPrefs.edit()
                                        .putString("override_country", ipCountry)
                                        .putString("override_currency", defaultCurrency)
                                        .putString("app_language", inferredLang)
                                        .apply()
                                    android.util.Log.d("StartupTrace", "Detected IP country: $ipCountry, Currency: $defaultCurrency, Lang: $inferredLang")
                                }
                            }
                        } catch (e: Exception) {
                            android.util.Log.e("StartupTrace", "IP detection failed", e)
                        }
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e("StartupTrace", "SIM detection failed", e)
            }
        }

        // Clear the specific notification from shade if a specific identifier was provided
        if (intent != null) {
            // The same notification cancel as in onNewIntent, applied here to the launch Intent.
            val notificationId = try { intent.getIntExtra("notification_id", -1) } catch (e: Exception) { -1 }
            if (notificationId != -1) {
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as? android.app.NotificationManager
                notificationManager?.cancel(notificationId)
            }
        }
        
        // Request POST_NOTIFICATIONS on Android 13+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // 101 is the request code returned with the permission result.
                requestPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 101)
            }
        }
        
        val urlLink = try { intent?.getStringExtra("url") } catch (e: Exception) { null }
        // The url is handled before the route is computed, and removing the extra keeps it from
        // being handled again from this Intent.
        if (!urlLink.isNullOrEmpty()) {
            try { intent?.removeExtra("url") } catch (e: Exception) {}
            com.peldatix.app.core.util.LinkRouter.handleLink(this, urlLink)
        }
        
        // Called after the restore step above, so a route from the intent takes precedence.
        updateRouteFromIntent(intent)

        // Sync FCM token and language in the background; wipe credentials if the server rejects the token
        lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            try {
                // The call returns a Result. Only a failure whose message contains "401" wipes the
                // credentials; other failures and thrown exceptions are ignored.
                val result = authRepository.syncFcmTokenAndLanguage()
                if (result.isFailure) {
                    val ex = result.exceptionOrNull()
                    if (ex?.message?.contains("401") == true) {
                        android.util.Log.e("AuthRepository", "Token invalidated by server (401). Wiping credentials.")
                        // This opens the same preferences file as the outer sharedPrefs. Five auth
                        // keys are removed, then the repository's own token is cleared.
                        val sharedPrefs = getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)
                        sharedPrefs.edit()
                            .remove("jwt_token")
                            .remove("refresh_token")
                            .remove("user_id")
                            .remove("user_email")
                            .remove("user_role")
                            .apply()
                        authRepository.clearToken()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 📍 Background polling loop (every 60 seconds) to keep country/currency/language synced with server
        lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            // Waits 5 seconds after startup, then polls every 60 seconds. The delay sits outside
            // the try, so cancelling lifecycleScope ends the loop there.
            kotlinx.coroutines.delay(5000)
            while (true) {
                try {
                    val mgr = getSystemService(android.content.Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
                    val simCode = mgr?.simCountryIso?.uppercase()
                    // The first three digits of networkOperator are the mobile country code; the
                    // value is empty when the device is not registered on a network.
                    val mcc = mgr?.networkOperator?.take(3)
                    val locale = java.util.Locale.getDefault().toString()
                    val tz = java.util.TimeZone.getDefault().id
                    
                    val payload = org.json.JSONObject()
                    // JSONObject.put with a null value removes the key, so a missing SIM or
                    // operator is simply omitted from the payload.
                    payload.put("simCountry", simCode)
                    payload.put("mcc", mcc)
                    payload.put("deviceLocale", locale)
                    payload.put("timeZone", tz)
                    
                    val url = java.net.URL("https://api.shop.example/api/v1/countries/detect")
                    val conn = url.openConnection() as java.net.HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.setRequestProperty("Content-Type", "application/json")
                    conn.connectTimeout = 5000
                    conn.readTimeout = 5000
                    conn.doOutput = true
                    conn.outputStream.use { os ->
                        os.write(payload.toString().toByteArray(Charsets.UTF_8))
                    }
                    if (conn.responseCode == 200) {
                        val res = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                        val json = org.json.JSONObject(res)
                        val dataObj = json.optJSONObject("data")
                        if (dataObj != null) {
                            val detectedCode = dataObj.optString("countryCode", "")
                            // If the server omits a field, the language defaults to "ar" and the
                            // currency to "USD".
                            val detectedLang = dataObj.optString("defaultLanguage", "ar")
                            val detectedCurrency = dataObj.optString("defaultCurrency", "USD")
                            if (detectedCode.isNotBlank()) {
                                val sharedPrefs = getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)
                                val isManual = sharedPrefs.getBoolean("user_manual_country_lock", false)
                                val currentCode = sharedPrefs.getString("override_country", null)
                                // Writes only when no manual lock is set and the code has changed.
                                // For example, stored "EG" with detected "EG" writes nothing,
                                // while detected "SA" writes.
                                if (!isManual && currentCode != detectedCode) {
                                    val isLangManual = sharedPrefs.getBoolean("user_manual_language_lock", false)
                                    val editor = sharedPrefs.edit()
                                        .putString("override_country", detectedCode)
                                        .putString("override_currency", detectedCurrency)
                                    // Unlike the one-time detection, this path respects the user's
                                    // language lock.
                                    if (!isLangManual) {
                                        editor.putString("app_language", detectedLang)
                                    }
                                    editor.apply()
                                    android.util.Log.d("CountrySync", "Updated country: $detectedCode, Lang: $detectedLang, Curr: $detectedCurrency")
                                }
                            }
                        }
                    } else {
                        conn.disconnect()
                    }
                } catch (e: Exception) {
                    // silent fail
                }
                // A failed request, including a timeout, simply waits for the next cycle.
                kotlinx.coroutines.delay(60000)
            }
        }
        // Initialize ThemeManager global state
        com.peldatix.app.core.util.ThemeManager.init(this)

        setContent {
            // Layout direction follows the current language's RTL setting
            val isRtl = LocalizationManager.isRtl(this@MainActivity)
            val layoutDirection = if (isRtl) androidx.compose.ui.unit.LayoutDirection.Rtl else androidx.compose.ui.unit.LayoutDirection.Ltr
            
            // Track dark/light mode preference dynamically
            val isDark = com.peldatix.app.core.util.ThemeManager.isDarkMode.value

            // Provides the layout direction to the whole tree, so every composable under
            // MainScreen mirrors for right-to-left languages.
            CompositionLocalProvider(androidx.compose.ui.platform.LocalLayoutDirection provides layoutDirection) {
                PeldatixTheme(useDarkTheme = isDark) {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.background
                    ) {
                        // Receives the pending route, and its trailing lambda is called once the
                        // route has been used.
                        MainScreen(
                            analyticsManager = if (::analyticsManager.isInitialized) analyticsManager else null,
                            initialRoute = initialRouteState.value
                        ) {
                            // Clearing the route stops a recomposition from navigating to it
                            // again.
                            initialRouteState.value = null
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Uppercases the input, so "us" and "US" both give "en". Any code not listed, such as "EG"
         * or "XX", returns "ar", which matches the attachBaseContext default.
         */
        fun resolveLanguageForCountry(code: String): String {
            return when (code.uppercase()) {
                "US", "GB", "CA", "AU", "IE" -> "en"
                "FR", "LU", "MC" -> "fr"
                "DE", "AT", "CH" -> "de"
                "IT" -> "it"
                "ES" -> "es"
                "RU" -> "ru"
                "CN" -> "zh"
                "JP" -> "ja"
                "KR" -> "ko"
                "TR" -> "tr"
                "NL" -> "nl"
                "SE" -> "sv"
                "NO" -> "no"
                "DK" -> "da"
                "FI" -> "fi"
                "PL" -> "pl"
                "GR", "CY" -> "el"
                "BR", "PT" -> "pt"
                "SO" -> "so"
                "ET" -> "am"
                else -> "ar" // Default fallback
            }
        }
    }
}
