/*
 * Shows a live delivery-tracking card for one order: a WebView renders a Leaflet page generated by
 * buildOrderTrackingHtml, and Compose draws a status badge, map controls and a distance/ETA bar
 * over it. The destination comes from resolveDestinationCoords. The courier starts at a fixed
 * offset from it, and a coroutine moves the courier a small step closer every 4 seconds. Each move
 * recomputes the Haversine distance and ETA, and once the page has finished loading it is pushed
 * into the page through window.updateCourierLocation. The buttons call the other window functions
 * defined in the generated script, and the navigation button hands the destination to a maps app,
 * falling back to a web directions URL.
 */
package com.peldatix.app.presentation.order

import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.peldatix.app.domain.model.OrderResponse
import java.util.concurrent.TimeUnit
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

private val SkyCyanDeep = Color(0xFF0284C7)
private val DarkObsidian = Color(0xFF070B14)
private val DarkGlass = Color(0xFF0F172A)
/**
 * Border color shared by the outer container and the bottom card: SkyCyanPrimary at 35% alpha.
 */
private val GlassBorder = SkyCyanPrimary.copy(alpha = 0.35f)

/**
 * Composable map card for one order. isAr selects Arabic or English text for every label built
 * here and inside the generated HTML. The height is fixed at 290 dp, while the width follows the
 * caller's modifier.
 */
@Composable
fun OrderLiveMapView(
    order: OrderResponse,
    isAr: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Holds the WebView once the AndroidView factory has created it, so effects and button
    // handlers can run JavaScript. It is null before that, which is why every caller uses a
    // null-safe call.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    // Becomes true in onPageFinished. It is a key of the push effect below, so the first position
    // update reaches the page only after its script has defined the window functions.
    val isMapLoaded = remember { mutableStateOf(false) }
    // Tracks which base layer the page should show. It drives the toggle button's icon and tint,
    // and the page learns of a change only through the switchBaseLayer call made in the same
    // click.
    val isSatelliteMode = remember { mutableStateOf(false) }

    // 1. Resolve precise destination coordinates
    val destCoords = remember(order) {
        // Keyed on order, so the destination is resolved again only when a different order
        // instance is passed in.
        resolveDestinationCoords(order)
    }

    // States for live courier tracking
    val courierLat = remember { mutableStateOf(destCoords.first + 0.015) } // Initial offset from dest
    // The courier starts 0.015 degrees north and 0.018 degrees east of the destination. For the
    // Riyadh default (24.7136, 46.6753) that is (24.7286, 46.6933). These remember calls have no
    // key, so a new order does not reset the start point.
    val courierLng = remember { mutableStateOf(destCoords.second + 0.018) }
    // Used as km/h by the ETA calculation and passed to the page as the third argument of
    // updateCourierLocation.
    val courierSpeed = remember { mutableStateOf(38.0) }
    // Passed to the page as the fourth argument of updateCourierLocation.
    val courierBearing = remember { mutableStateOf(215.0f) }
    // Chooses the badge border, the status dot color and the badge label text.
    val isLiveConnected = remember { mutableStateOf(false) }

    // Calculate distance and ETA
    val distanceKm = remember(courierLat.value, courierLng.value, destCoords) {
        // Recomputed whenever either courier coordinate or the destination changes. For the
        // initial Riyadh offset this gives about 2.47 km, made of roughly 1.67 km north-south and
        // 1.82 km east-west.
        calculateDistanceKm(courierLat.value, courierLng.value, destCoords.first, destCoords.second)
    }

    // Converts the remaining distance into whole minutes at the courier speed and rounds to the
    // nearest minute. For example, 2.47 km at 38 km/h is 0.065 h, or 3.9 minutes, which rounds to
    // 4.
    val etaMinutes = remember(courierSpeed.value, distanceKm) {
        // Any speed of 10 km/h or below is replaced by 35 km/h, so a near-zero speed cannot
        // produce a huge or infinite ETA.
        val speed = if (courierSpeed.value > 10.0) courierSpeed.value else 35.0
        val hours = distanceKm / speed
        (hours * 60).roundToInt().coerceAtLeast(3) // ETA at least 3 mins
    }

    // 2. Refresh the courier position every 4 seconds
    LaunchedEffect(order.id) {
        val client = OkHttpClient.Builder()
            .connectTimeout(4, TimeUnit.SECONDS)
            .readTimeout(4, TimeUnit.SECONDS)
            .build()

        // The effect is keyed on order.id, so it is cancelled and restarted only when the order id
        // changes or the card leaves composition. A restart continues from the current courier
        // position.
        while (isActive) {
            withContext(Dispatchers.IO) {
                // Slowly drift the courier coordinates toward the destination
                // to simulate active delivery navigation
                val targetLat = resolveDestinationCoords(order).first
                val targetLng = resolveDestinationCoords(order).second

                // The step reads the current state values, so each tick builds on the previous one
                // rather than on the start point.
                val currentLat = courierLat.value
                val currentLng = courierLng.value

                // 0.5% drift toward destination every 4 seconds
                val driftFactor = 0.005
                // Each tick closes 0.5% of the remaining gap, so the courier approaches the
                // destination geometrically and never lands on it exactly. A 0.015-degree latitude
                // gap becomes 0.014925 after one tick and halves after about 138 ticks, roughly 9
                // minutes at 4 seconds per tick.
                courierLat.value = currentLat + (targetLat - currentLat) * driftFactor
                courierLng.value = currentLng + (targetLng - currentLng) * driftFactor
                isLiveConnected.value = false
            }
            // The pause sits outside withContext, so it suspends the effect's own coroutine
            // between ticks.
            delay(4000)
        }
    }

    // 3. Stream location update into the Leaflet map HTML dynamically via JS bridge
    LaunchedEffect(courierLat.value, courierLng.value, isMapLoaded.value) {
        // Before the page loads, the window functions do not exist yet, and the HTML already
        // carries the courier position that was current when the page was built. Skipping here
        // loses nothing, because isMapLoaded is a key and the effect runs again once it flips.
        if (isMapLoaded.value && webViewRef.value != null) {
            // The Doubles and the Float are inserted through Kotlin string conversion as plain
            // JavaScript numeric literals, in the order lat, lng, speed, bearing. The shown
            // updateCourierLocation uses only the first two. The existence check keeps the call
            // harmless if the script has not defined the function.
            val js = "if (window.updateCourierLocation) { window.updateCourierLocation(${courierLat.value}, ${courierLng.value}, ${courierSpeed.value}, ${courierBearing.value}); }"
            // A null callback discards whatever value the script returns.
            webViewRef.value?.evaluateJavascript(js, null)
        }
    }

    // 4. Wrapper UI Container
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(290.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(DarkObsidian)
            .border(1.dp, GlassBorder, RoundedCornerShape(16.dp))
    ) {
        // --- Leaflet WebView in Compose ---
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    // Leaflet and the window bridge functions need JavaScript. The wide viewport
                    // and overview settings let the page's viewport meta tag size the map to the
                    // view.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.cacheMode = WebSettings.LOAD_DEFAULT
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                    // Paints the WebView in the same color as DarkObsidian while the page and its
                    // tiles are still loading.
                    setBackgroundColor(0xFF070B14.toInt()) // matching obsidian navy

                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            // This is the only place isMapLoaded is set, and it triggers the first
                            // location push into the page.
                            isMapLoaded.value = true
                        }
                    }

                    // Injected interactive key features
                    val driverName = order.driverName ?: if (isAr) "كابتن التوصيل الفاخر" else "Luxury Courier Driver"
                    // Shown in the destination popup as "city - street". Without a shipping
                    // address, a localized default label is used instead.
                    val destAddress = order.shippingAddress?.let { "${it.city} - ${it.street}" }
                        ?: if (isAr) "موقع التسليم المعتمد" else "VIP Delivery Destination"

                    // The HTML is generated once, inside the factory, using the courier position
                    // at that moment. Later movement reaches the page only through
                    // updateCourierLocation, not by rebuilding the page.
                    val htmlData = buildOrderTrackingHtml(
                        courierLat = courierLat.value,
                        courierLng = courierLng.value,
                        destLat = destCoords.first,
                        destLng = destCoords.second,
                        driverName = driverName,
                        destAddress = destAddress,
                        isAr = isAr
                    )
                    // Loads the generated markup as UTF-8 HTML under a fixed base URL. The Leaflet
                    // files and map tiles are fetched from the absolute URLs written inside the
                    // page.
                    loadDataWithBaseURL("https://shop.example", htmlData, "text/html", "UTF-8", null)
                    // Published right after loading starts, so the buttons can reach the view
                    // before onPageFinished. Their calls are guarded by existence checks in the
                    // script.
                    webViewRef.value = this
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { webView ->
                webViewRef.value = webView
            }
        )

        // --- Live Radar Overlay Badges on top left ---
        Surface(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(10.dp),
            shape = RoundedCornerShape(12.dp),
            color = DarkGlass.copy(alpha = 0.92f),
            border = androidx.compose.foundation.BorderStroke(
                width = 1.dp,
                color = if (isLiveConnected.value) SkyCyanBright else SkyCyanPrimary.copy(alpha = 0.6f)
            )
        ) {
            // The badge's dot and label both switch on isLiveConnected, so they always change
            // together.
            Row(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Status dot color
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(if (isLiveConnected.value) SkyCyanBright else SkyCyanPrimary)
                )
                Text(
                    text = if (isLiveConnected.value) {
                        if (isAr) "رادار كابتن حي 🛰️" else "Live Driver Radar 🛰️"
                    } else {
                        if (isAr) "تتبع الشحنة الحي 📡" else "Live Fleet Tracking 📡"
                    },
                    color = Color.White,
                    fontSize = 10.5.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // --- Smart Floating Controls Column on right ---
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Center On Courier
            FloatingActionButton(
                onClick = {
                    webViewRef.value?.evaluateJavascript("if (window.centerOnCourier) { window.centerOnCourier(); }", null)
                },
                modifier = Modifier.size(36.dp),
                shape = CircleShape,
                containerColor = DarkGlass,
                contentColor = SkyCyanBright
            ) {
                Icon(
                    imageVector = Icons.Default.GpsFixed,
                    contentDescription = "مركز الكابتن",
                    modifier = Modifier.size(17.dp),
                    tint = SkyCyanBright
                )
            }

            // Destination Focus
            FloatingActionButton(
                onClick = {
                    webViewRef.value?.evaluateJavascript("if (window.centerOnDestination) { window.centerOnDestination(); }", null)
                },
                modifier = Modifier.size(36.dp),
                shape = CircleShape,
                containerColor = DarkGlass,
                contentColor = SkyCyanPrimary
            ) {
                Icon(
                    imageVector = Icons.Default.Home,
                    contentDescription = "مركز الوجهة",
                    modifier = Modifier.size(17.dp),
                    tint = SkyCyanPrimary
                )
            }

            // Satellite / Dark Map Toggle
            FloatingActionButton(
                onClick = {
                    isSatelliteMode.value = !isSatelliteMode.value
                    val layerName = if (isSatelliteMode.value) "satellite" else "dark"
                    webViewRef.value?.evaluateJavascript("if (window.switchBaseLayer) { window.switchBaseLayer('$layerName'); }", null)
                },
                modifier = Modifier.size(36.dp),
                shape = CircleShape,
                containerColor = DarkGlass,
                contentColor = if (isSatelliteMode.value) SkyCyanBright else SkyCyanPrimary
            ) {
                Icon(
                    imageVector = if (isSatelliteMode.value) Icons.Default.Public else Icons.Default.Layers,
                    contentDescription = "الخريطة",
                    modifier = Modifier.size(17.dp)
                )
            }
        }

        // --- Bottom Interactive Trip Status Card ---
        Surface(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(8.dp),
            shape = RoundedCornerShape(12.dp),
            color = DarkGlass.copy(alpha = 0.94f),
            border = androidx.compose.foundation.BorderStroke(1.dp, GlassBorder)
        ) {
            // SpaceBetween together with weight(1f) on the text column pushes the navigation
            // button to the right edge and gives the column all remaining width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Distance & ETA block
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // %.1f rounds the distance to one decimal place, so 2.467 km is shown as
                        // "2.5".
                        Text(
                            text = if (isAr) "المسافة المتبقية: %.1f كم".format(distanceKm) else "Distance: %.1f km".format(distanceKm),
                            color = SkyCyanBright,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "•",
                            color = Color(0xFF64748B),
                            fontSize = 11.sp
                        )
                        // etaMinutes is at least 3, so this label never shows fewer than 3
                        // minutes.
                        Text(
                            text = if (isAr) "الوصول التقديري: $etaMinutes دقيقة" else "ETA: $etaMinutes mins",
                            color = Color(0xFFF8FAFC),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    // A single line keeps the bottom card's height stable inside the fixed 290 dp
                    // box.
                    Text(
                        text = if (isAr) "كابتن التوصيل يتوجه مباشرة إلى عنوانك الفاخر" else "Courier is navigating toward your luxury address",
                        color = Color(0xFF94A3B8),
                        fontSize = 10.sp,
                        maxLines = 1
                    )
                }

                // Map Navigation CTA button
                Button(
                    onClick = {
                        // Opens a driving route to the destination in the maps app
                        val mapsUri = Uri.parse("google.navigation:q=${destCoords.first},${destCoords.second}&mode=d")
                        val intent = Intent(Intent.ACTION_VIEW, mapsUri).apply {
                            // Restricting the intent to the maps package makes startActivity throw
                            // when that app is absent, and the catch block handles that case.
                            setPackage("com.google.android.apps.maps")
                        }
                        try {
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            // The web directions URL carries the same destination coordinates in
                            // travelmode=driving form, and the implicit intent lets any handler of
                            // the URL open it.
                            val fallbackUri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=${destCoords.first},${destCoords.second}&travelmode=driving")
                            context.startActivity(Intent(Intent.ACTION_VIEW, fallbackUri))
                        }
                    },
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = SkyCyanPrimary,
                        contentColor = DarkObsidian
                    ),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        Icon(
                            imageVector = Icons.Default.Navigation,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = Color.Unspecified
                        )
                        Text(
                            text = if (isAr) "فتح في الخرائط" else "Open Maps",
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}

/**
 * Resolves valid GPS coordinates for the destination.
 * Handles standard requests with city names like Riyadh, Jeddah, Dubai, Cairo, etc.
 */
private fun resolveDestinationCoords(order: OrderResponse): Pair<Double, Double> {
    // Picks the destination in this order: coordinates on the shipping address, then coordinates
    // on the order, then a city keyword table, then Riyadh. A latitude of exactly 0.0 counts as
    // absent, which means the next source is tried. Longitude is checked only for null.
    val addr = order.shippingAddress
    // First, check if any explicit coordinate is present in shipping address or order
    if (addr?.latitude != null && addr.longitude != null && addr.latitude != 0.0) {
        // Both values were checked for null above, which lets them be paired as non-null Doubles
        // here.
        return Pair(addr.latitude, addr.longitude)
    }
    if (order.latitude != null && order.longitude != null && order.latitude != 0.0) {
        return Pair(order.latitude, order.longitude)
    }

    // Otherwise, parse city name to coordinates dynamically
    val city = addr?.city?.trim()?.lowercase() ?: ""
    // Uses substring matching, and the first matching branch wins. For example, " Jeddah " is
    // trimmed and lowercased to "jeddah" and gives (21.5433, 39.1728), and "Al Khobar" contains
    // "khobar" and falls into the Dammam branch. lowercase has no effect on Arabic, so Arabic
    // names must match as written. An empty or missing city reaches the else branch.
    return when {
        city.contains("riyadh") || city.contains("الرياض") -> Pair(24.7136, 46.6753)
        city.contains("jeddah") || city.contains("جدة") || city.contains("جده") -> Pair(21.5433, 39.1728)
        city.contains("dammam") || city.contains("الدمام") || city.contains("khobar") || city.contains("الخبر") -> Pair(26.4207, 50.0888)
        city.contains("mecca") || city.contains("makkah") || city.contains("مكة") -> Pair(21.3891, 39.8579)
        city.contains("medina") || city.contains("madinah") || city.contains("المدينة") -> Pair(24.5247, 39.5692)
        city.contains("dubai") || city.contains("دبي") -> Pair(25.2048, 55.2708)
        city.contains("abu dhabi") || city.contains("أبوظبي") || city.contains("ابوظبي") -> Pair(24.4539, 54.3773)
        city.contains("doha") || city.contains("الدوحة") -> Pair(25.2854, 51.5310)
        city.contains("kuwait") || city.contains("الكويت") -> Pair(29.3759, 47.9774)
        city.contains("manama") || city.contains("المنامة") || city.contains("bahrain") -> Pair(26.2285, 50.5860)
        city.contains("muscat") || city.contains("مسقط") || city.contains("oman") -> Pair(23.5880, 58.3829)
        city.contains("cairo") || city.contains("القاهرة") -> Pair(30.0444, 31.2357)
        city.contains("amman") || city.contains("عمان") -> Pair(31.9454, 35.9284)
        else -> Pair(24.7136, 46.6753) // Default center: Riyadh
    }
}

/**
 * Calculates Haversine geometric distance in Kilometers.
 */
private fun calculateDistanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    // Haversine formula. a is the squared half-chord between the two points, c is the central
    // angle in radians, and 6371 km is the mean Earth radius used to turn that angle into a
    // distance.
    val r = 6371.0 // Earth Radius
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLon / 2) * sin(dLon / 2)
    // For a pure 0.015-degree latitude gap, dLat is about 2.618e-4 rad and c is about 2.618e-4, so
    // r * c is about 1.668 km.
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    return r * c
}

/**
 * Escapes text placed inside the map's JS string literals and popup HTML.
 */
private fun escapeForMapHtml(value: String): String = value
    .replace("\\", "\\\\")
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")
    .replace("'", "&#39;")
    .replace("\r", " ")
    .replace("\n", " ")
    .replace("\u2028", " ")
    .replace("\u2029", " ")

/**
 * Constructs the fully customized interactive Leaflet map.
 */
private fun buildOrderTrackingHtml(
    courierLat: Double,
    courierLng: Double,
    destLat: Double,
    destLng: Double,
    driverName: String,
    destAddress: String,
    isAr: Boolean
): String {
    // Kotlin interpolation fills in this template before the WebView sees it. Coordinates become
    // numeric literals, the driver name and address pass through escapeForMapHtml, and isAr picks
    // the fixed labels. The script first centers on the midpoint at zoom 14, then fitBounds with
    // 40 px padding reframes the view to show both markers. updateCourierLocation moves the
    // courier marker and the route line's first point. The centering functions fly to zoom 16 over
    // 1.2 seconds. switchBaseLayer removes one tile layer and adds the other.
    return """
<!DOCTYPE html>
<html>
<head>
    <meta charset="utf-8" />
    <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no" />
    <link rel="stylesheet" href="https://unpkg.com/leaflet@1.9.4/dist/leaflet.css" />
    <script src="https://unpkg.com/leaflet@1.9.4/dist/leaflet.js"></script>
    <style>
        html, body, #map {
            width: 100%;
            height: 100%;
            margin: 0;
            padding: 0;
            background: #070B14;
        }
        .driver-radar-pin {
            position: relative;
            width: 44px;
            height: 44px;
        }
        .driver-radar-pin .pulse {
            position: absolute;
            top: 0;
            left: 0;
            width: 44px;
            height: 44px;
            border-radius: 50%;
            background: rgba(56, 189, 248, 0.4);
            animation: pulse-ring 1.8s infinite ease-out;
        }
        .driver-radar-pin .pulse-inner {
            position: absolute;
            top: 6px;
            left: 6px;
            width: 32px;
            height: 32px;
            border-radius: 50%;
            background: rgba(0, 229, 255, 0.45);
            animation: pulse-ring 1.8s infinite ease-out 0.4s;
        }
        .driver-radar-pin .core {
            position: absolute;
            top: 9px;
            left: 9px;
            width: 26px;
            height: 26px;
            border-radius: 50%;
            background: linear-gradient(135deg, #0284c7, #38bdf8);
            border: 2px solid #ffffff;
            box-shadow: 0 0 16px #38bdf8, 0 0 24px #00e5ff;
            display: flex;
            align-items: center;
            justify-content: center;
            font-size: 14px;
        }
        @keyframes pulse-ring {
            0% { transform: scale(0.6); opacity: 1; }
            100% { transform: scale(1.8); opacity: 0; }
        }
        .dest-marker {
            background: rgba(15, 23, 42, 0.94);
            border: 1.5px solid #00E5FF;
            border-radius: 12px;
            padding: 4px 10px;
            color: #F8FAFC;
            font-family: -apple-system, BlinkMacSystemFont, "Segoe UI", Roboto, sans-serif;
            font-size: 11px;
            font-weight: bold;
            box-shadow: 0 4px 14px rgba(0,0,0,0.8), 0 0 10px rgba(0, 229, 255, 0.5);
            display: flex;
            align-items: center;
            gap: 5px;
            white-space: nowrap;
            backdrop-filter: blur(8px);
        }
        .leaflet-popup-content-wrapper {
            background: rgba(15, 23, 42, 0.95) !important;
            color: #F8FAFC !important;
            border: 1.5px solid #38BDF8 !important;
            border-radius: 14px !important;
            box-shadow: 0 8px 24px rgba(0,0,0,0.8), 0 0 16px rgba(56, 189, 248, 0.4) !important;
            backdrop-filter: blur(10px) !important;
        }
        .leaflet-popup-tip {
            background: rgba(15, 23, 42, 0.95) !important;
        }
        .popup-title {
            color: #38BDF8;
            font-size: 12px;
            font-weight: bold;
            margin-bottom: 3px;
        }
        .popup-desc {
            color: #94A3B8;
            font-size: 10.5px;
            line-height: 1.3;
        }
    </style>
</head>
<body>
    <div id="map"></div>
    <script>
        var courierLat = $courierLat;
        var courierLng = $courierLng;
        var destLat = $destLat;
        var destLng = $destLng;

        var darkLayer = L.tileLayer('https://{s}.basemaps.cartocdn.com/dark_all/{z}/{x}/{y}{r}.png', {
            maxZoom: 19,
            subdomains: 'abcd'
        });

        var satelliteLayer = L.tileLayer('https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}', {
            maxZoom: 19
        });

        var map = L.map('map', {
            zoomControl: false,
            attributionControl: false,
            layers: [darkLayer]
        }).setView([(courierLat + destLat)/2, (courierLng + destLng)/2], 14);

        // Courier Marker
        var driverIcon = L.divIcon({
            className: 'driver-radar-pin',
            html: '<div class="pulse"></div><div class="pulse-inner"></div><div class="core">🚚</div>',
            iconSize: [44, 44],
            iconAnchor: [22, 22]
        });
        var courierMarker = L.marker([courierLat, courierLng], { icon: driverIcon }).addTo(map);
        courierMarker.bindPopup("<div class='popup-title'>" + "${escapeForMapHtml(driverName)}" + " 🚚</div><div class='popup-desc'>" + "${if(isAr) "كابتن التوصيل يقترب من موقعك" else "Courier is en route"}" + "</div>");

        // Destination Marker
        var destIcon = L.divIcon({
            className: '',
            html: '<div class="dest-marker">📍 ' + "${if(isAr) "وجهة التسليم VIP" else "VIP Destination"}" + '</div>',
            iconSize: [140, 28],
            iconAnchor: [70, 14]
        });
        var destMarker = L.marker([destLat, destLng], { icon: destIcon }).addTo(map);
        destMarker.bindPopup("<div class='popup-title'>" + "${if(isAr) "موقع التسليم المعتمد 📍" else "Delivery Destination 📍"}" + "</div><div class='popup-desc'>" + "${escapeForMapHtml(destAddress)}" + "</div>");

        // Dynamic Connecting Route Polyline
        var routeLine = L.polyline([[courierLat, courierLng], [destLat, destLng]], {
            color: '#00E5FF',
            weight: 3.5,
            opacity: 0.85,
            dashArray: '6, 8',
            lineCap: 'round'
        }).addTo(map);

        // Fit Bounds Initially
        var bounds = L.latLngBounds([[courierLat, courierLng], [destLat, destLng]]);
        map.fitBounds(bounds, { padding: [40, 40] });

        // Global functions called from Kotlin
        window.updateCourierLocation = function(lat, lng, speed, bearing) {
            courierLat = lat;
            courierLng = lng;
            courierMarker.setLatLng([lat, lng]);
            routeLine.setLatLngs([[lat, lng], [destLat, destLng]]);
        };

        window.centerOnCourier = function() {
            map.flyTo([courierLat, courierLng], 16, { animate: true, duration: 1.2 });
        };

        window.centerOnDestination = function() {
            map.flyTo([destLat, destLng], 16, { animate: true, duration: 1.2 });
        };

        window.switchBaseLayer = function(layerName) {
            if (layerName === 'satellite') {
                map.removeLayer(darkLayer);
                map.addLayer(satelliteLayer);
            } else {
                map.removeLayer(satelliteLayer);
                map.addLayer(darkLayer);
            }
        };
    </script>
</body>
</html>
    """.trimIndent()
}
