/*
 * Routes a link string to one of several destinations: a Compose navigation route, a relaunch of
 * MainActivity carrying the link, an installed external app, or a browser view. handleLink runs a
 * fixed order of steps. validateUrl rejects blank or unsafe input first. isInternalUri and
 * parseInternalRoute then turn links on the app's own scheme or listed web hosts into route
 * strings. handleDeepLink tries a matching installed app, and openCustomTab is the default, with
 * fallbackToStandardBrowser used whenever a launch throws. The object holds only constants and no
 * mutable state.
 */
package com.peldatix.app.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.navigation.NavHostController
import com.peldatix.app.MainActivity

object LinkRouter {
    private const val TAG = "LinkRouter"
    /**
     * isInternalUri compares these against the lowercased host, so entries must be lowercase; only
     * http and https links on these hosts count as internal.
     */
    private val SUPPORTED_HOSTS = setOf("shop.example", "www.shop.example", "api.shop.example")
    private const val CUSTOM_SCHEME = "peldatix"

    // Packages of external apps that can open their links natively
    private const val PKG_YOUTUBE = "com.google.android.youtube"
    private const val PKG_TIKTOK = "com.zhiliaoapp.musically"
    private const val PKG_INSTAGRAM = "com.instagram.android"
    private const val PKG_WHATSAPP = "com.whatsapp"
    private const val PKG_MAPS = "com.google.android.apps.maps"

    // Blacklist of unsafe schemes
    private val UNSAFE_SCHEMES = setOf("file", "content", "javascript", "jar", "data", "ftp", "gopher", "mailto")

    /**
     * Primary global routing entry point.
     * Decides if the link should be handled natively via app deep link, internally inside Compose navigation,
     * or externally via a Custom Tab.
     */
    fun handleLink(context: Context, url: String?, navController: NavHostController? = null) {
        // A null or blank URL returns without logging or launching anything.
        if (url.isNullOrBlank()) return
        // Only the part before '?' and '#' is logged, so query parameters and fragments stay out
        // of this log line.
        Log.d(TAG, "handleLink: processing ${url.substringBefore('?').substringBefore('#')}")

        // 1. Security validation (malicious schemes blocked)
        if (!validateUrl(url)) {
            Log.w(TAG, "handleLink: URL validation failed for security reasons")
            return
        }

        try {
            val uri = Uri.parse(url)

            // 2. Check if it's an internal link (in-app routing)
            if (isInternalUri(uri)) {
                // A null route falls through to the external-app and Custom Tab steps, so an
                // internal host with an unknown path opens in a browser.
                val route = parseInternalRoute(uri)
                if (route != null) {
                    if (navController != null) {
                        navController.navigate(route) {
                            // Prevents a second copy of the destination from being pushed when it
                            // is already on top of the back stack.
                            launchSingleTop = true
                        }
                    } else {
                        // Relaunch the main activity with the deep link data
                        val intent = Intent(context, MainActivity::class.java).apply {
                            // MainActivity receives the original URI as intent data, not the
                            // parsed route string.
                            data = uri
                            // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP
                            // brings an existing MainActivity forward by removing the activities
                            // above it.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                        context.startActivity(intent)
                    }
                    return
                }
            }

            // 3. Check if it maps to a standard deep link of an external app
            if (handleDeepLink(context, uri)) {
                return
            }

            // 4. Default to a Custom Tab
            openCustomTab(context, url)
        } catch (e: Exception) {
            // This catches failures from navigate and startActivity, then retries the URL with a
            // plain VIEW intent.
            Log.e(TAG, "handleLink: failed to process url $url", e)
            fallbackToStandardBrowser(context, url)
        }
    }

    /**
     * Sanitizes URLs to ensure they don't contain malicious, missing or unsupported schemes,
     * javascript injection, or local file system accesses.
     */
    fun validateUrl(url: String): Boolean {
        return try {
            val uri = Uri.parse(url)
            // A missing scheme becomes an empty string and is rejected below, so
            // "shop.example/cart" fails validation.
            val scheme = uri.scheme?.lowercase() ?: ""

            if (UNSAFE_SCHEMES.contains(scheme)) {
                return false
            }

            if (scheme.isEmpty()) {
                return false
            }

            // Reject paths using `..` to prevent directory path-traversal attempts
            val path = uri.path ?: ""
            // getPath returns the decoded path, so an encoded "%2E%2E" is caught as well as a
            // literal "/a/../b".
            if (path.contains("..")) {
                return false
            }

            true
        } catch (e: Exception) {
            false
        }
    }

    private fun isInternalUri(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase() ?: ""
        val host = uri.host?.lowercase()
        return scheme == CUSTOM_SCHEME || (scheme in setOf("http", "https") && host != null && host in SUPPORTED_HOSTS)
    }

    /**
     * Parses internal URI paths into NavHost routes.
     */
    fun parseInternalRoute(url: String): String? {
        // This public overload lets callers get a route without navigating, and it maps parse
        // errors to null.
        return try {
            val uri = Uri.parse(url)
            parseInternalRoute(uri)
        } catch (e: Exception) {
            null
        }
    }

    private fun parseInternalRoute(uri: Uri): String? {
        val segments = uri.pathSegments
        val scheme = uri.scheme?.lowercase() ?: ""

        if (scheme == CUSTOM_SCHEME) {
            when (uri.host?.lowercase()) {
                "product" -> {
                    val id = segments.firstOrNull() ?: return null
                    // Blank ids, ids containing braces such as "{id}", and the literal text "null"
                    // produce no route.
                    return if (id.isNotBlank() && !id.contains("{") && !id.contains("}") && id != "null") {
                        "product/$id"
                    } else null
                }
                "seller", "store" -> {
                    val sellerSlug = segments.firstOrNull() ?: return null
                    // The slug is passed through without any checks.
                    return "public_seller_profile/$sellerSlug"
                }
                "support" -> {
                    // Missing parameters default to "" and "-1", and both are re-encoded so
                    // characters like '&' in the text cannot break the route's query.
                    val inquiry = uri.getQueryParameter("inquiryText") ?: ""
                    val productId = uri.getQueryParameter("productId") ?: "-1"
                    return "support?inquiryText=${Uri.encode(inquiry)}&productId=${Uri.encode(productId)}"
                }
                "search" -> {
                    val query = uri.getQueryParameter("query") ?: ""
                    return "search?query=${Uri.encode(query)}"
                }
                "cart" -> return "cart"
                "profile" -> return "profile"
                "login" -> return "login"
                "register" -> return "register"
                "wholesale" -> return "wholesale_marketplace"
                "stores" -> return "customer_stores"
                "sellers" -> return "customer_stores"
                "cms" -> {
                    val slug = segments.firstOrNull() ?: return null
                    return "cms/$slug"
                }
                "auth", "oauth" -> {
                    // The token is read from "token", then from "accessToken"; only its presence
                    // decides between home and login, and its value is not passed on.
                    val token = uri.getQueryParameter("token") ?: uri.getQueryParameter("accessToken")
                    return if (!token.isNullOrBlank()) {
                        "home"
                    } else {
                        "login"
                    }
                }
                else -> return null
            }
        }

        // Handle website standard web routes:
        // Example: /@slug
        if (segments.isNotEmpty() && segments[0].startsWith("@")) {
            val sellerSlug = segments[0].removePrefix("@")
            if (sellerSlug.isNotBlank()) {
                return "public_seller_profile/$sellerSlug"
            }
        }

        // Example: /product/123
        if (segments.size >= 2) {
            // Only the first segment is lowercased, and the parameter keeps its case; segments
            // after the second are ignored, so "/product/123/reviews" gives "product/123".
            val route = segments[0].lowercase()
            val param = segments[1]
            when (route) {
                "product" -> {
                    // These are the same id checks as the custom-scheme product branch.
                    if (param.isNotBlank() && !param.contains("{") && !param.contains("}") && param != "null") {
                        return "product/$param"
                    }
                    return null
                }
                "seller", "store" -> return "public_seller_profile/$param"
                "cms" -> return "cms/$param"
                "auth", "oauth" -> return "home"
                else -> return null
            }
        }

        // Example: /cart, /search, etc.
        if (segments.size == 1) {
            // Web "/support" carries no query parameters here, unlike the custom-scheme support
            // branch, while "/search" keeps its query.
            when (segments[0].lowercase()) {
                "cart" -> return "cart"
                "profile" -> return "profile"
                "search" -> {
                    val query = uri.getQueryParameter("query") ?: ""
                    return "search?query=${Uri.encode(query)}"
                }
                "support" -> return "support"
                "login" -> return "login"
                "register" -> return "register"
                "wholesale" -> return "wholesale_marketplace"
                "stores" -> return "customer_stores"
                "sellers" -> return "customer_stores"
                "auth", "oauth" -> return "home"
                else -> return null
            }
        }

        return null
    }

    private fun handleDeepLink(context: Context, uri: Uri): Boolean {
        // Hosts are matched by substring, so subdomains also match; the first matching branch
        // below wins.
        val host = uri.host?.lowercase() ?: ""
        val scheme = uri.scheme?.lowercase() ?: ""

        // Map special URLs domains to specific app packages
        val targetPackage = when {
            host.contains("youtube.com") || host.contains("youtu.be") || scheme == "vnd.youtube" -> PKG_YOUTUBE
            host.contains("tiktok.com") || scheme == "tiktok" -> PKG_TIKTOK
            host.contains("instagram.com") || scheme == "instagram" -> PKG_INSTAGRAM
            host.contains("wa.me") || host.contains("whatsapp.com") || scheme == "whatsapp" -> PKG_WHATSAPP
            host.contains("maps.google.com") || scheme == "geo" || scheme.startsWith("google.navigation") -> PKG_MAPS
            else -> null
        }

        // With no mapped package, or with the package not installed, this returns false and the
        // caller opens a Custom Tab.
        if (targetPackage != null && isAppInstalled(context, targetPackage)) {
            try {
                val appIntent = Intent(Intent.ACTION_VIEW, uri).apply {
                    // This restricts the intent to that package; if the app cannot handle it,
                    // startActivity throws, the exception is logged, and false is returned.
                    setPackage(targetPackage)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(appIntent)
                Log.d(TAG, "handleDeepLink: opened natively with $targetPackage")
                return true
            } catch (e: Exception) {
                Log.w(TAG, "handleDeepLink: failed to open with package $targetPackage", e)
            }
        }

        return false
    }

    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            // getPackageInfo throws when the package is not found, which is reported as not
            // installed.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Opens a URL with a VIEW intent carrying Custom Tabs extras for styling.
     */
    fun openCustomTab(context: Context, url: String) {
        try {
            // The extras use Custom Tabs protocol keys; a browser that supports them shows a tab,
            // and other handlers treat this as an ordinary VIEW intent.
            val customTabsIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // Set Chrome elements
                val extras = Bundle()
                // Under the Custom Tabs protocol, the presence of the SESSION key, even with a
                // null binder, marks the intent as a Custom Tab request.
                extras.putBinder("android.support.customtabs.extra.SESSION", null)
                putExtras(extras)
                
                // Set custom UI settings
                putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", Color.parseColor("#0F0F11"))
                putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1) // Show page title
                // Starting an activity from a non-Activity context requires NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(customTabsIntent)
            Log.d(TAG, "openCustomTab: opened in Custom Tab successfully")
        } catch (e: Exception) {
            Log.e(TAG, "openCustomTab: failed, falling back", e)
            // For example, an ActivityNotFoundException when no app handles the URL ends up here.
            fallbackToStandardBrowser(context, url)
        }
    }

    private fun fallbackToStandardBrowser(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // This is the last launch attempt, and a failure here is only logged.
            Log.e(TAG, "fallbackToStandardBrowser: completely failed to launch browser", e)
        }
    }
}
