/*
 * Renders the shop-location part of a vendor form: a heading, the pinned coordinates when both are
 * set, a button that either clears them or fetches one device location, and four address text
 * fields. All state is hoisted, so the caller passes MutableState holders and this code reads and
 * writes them directly, and the caller sees every change. A button click with coordinates present
 * clears latitude, longitude and the map URL. Otherwise it checks location permission and either
 * asks for it through the supplied launcher or requests a single fix from LocationManager. That
 * fix's listener fills latitude, longitude and a map query URL. isLocating is true while a fix is
 * pending, and the button content shows a spinner during that time.
 */
package com.peldatix.app.presentation.vendor

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

/**
 * This is a ColumnScope extension, so it can only be called from inside a Column or another
 * ColumnScope receiver.
 */
@Composable
internal fun ColumnScope.LocationSection(
    isRtl: Boolean,
    latitude: MutableState<Double?>,
    longitude: MutableState<Double?>,
    context: android.content.Context,
    locationPermissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    locationPermissionGranted: MutableState<Boolean>,
    isLocating: MutableState<Boolean>,
    mapLocationUrl: MutableState<String>,
    governorate: MutableState<String>,
    city: MutableState<String>,
    address: MutableState<String>,
    storeLocationDesc: MutableState<String>
) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Place, null, modifier = Modifier.size(20.dp), tint = GoldColor)
            Spacer(Modifier.width(8.dp))
            Text(
                text = if (isRtl) "تحديد إحداثيات موقع المحل تلقائياً" else "Pin Shop Location (GPS)",
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        }

        Text(
            text = if (isRtl) "حدد موقع محلك التجاري عبر GPS واكتب تفاصيل العنوان الإداري والمحافظة لتسهيل التحقق والاعتماد." else "Pin your physical store location using GPS and enter administrative region & address details.",
            color = Color(0xFF94A3B8),
            style = MaterialTheme.typography.bodySmall
        )

        // Show coordinates string if set
        if (latitude.value != null && longitude.value != null) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = Color(0xFF064E3B)
            ) {
                LocationCoordinates(isRtl, latitude, longitude)
            }
        }

        // The click toggles on whether both coordinates are set. If only one is non-null, the
        // click goes to the fetch branch instead of clearing.
        val locationButtonClick = {
            if (latitude.value != null && longitude.value != null) {
                // Clearing latitude also flips the button label back to "Pin Location", because
                // LocationButtonContent checks latitude alone.
                latitude.value = null
                longitude.value = null
                mapLocationUrl.value = ""
            } else {
                // Either fine or coarse permission is enough, so a user who granted only coarse
                // access still gets a fix request.
                val hasFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                val hasCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

                if (hasFine || hasCoarse) {
                    // This syncs the caller's flag when permission already exists, for example
                    // when it was granted before this click.
                    locationPermissionGranted.value = true
                    // The flag is set before the try block, so the spinner appears at once. Both
                    // paths that end without a fix (no provider, exception) reset it below.
                    isLocating.value = true
                    try {
                        val lm = context.getSystemService(android.content.Context.LOCATION_SERVICE) as LocationManager
                        val isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        val isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

                        // With both providers switched off, the click ends quietly: coordinates
                        // stay unchanged and no message is shown.
                        if (!isGpsEnabled && !isNetworkEnabled) {
                            isLocating.value = false
                        } else {
                            val locationListener = object : android.location.LocationListener {
                                override fun onLocationChanged(loc: android.location.Location) {
                                    // The callback writes straight into the caller's state.
                                    // Recomposition then shows the coordinates box and the
                                    // "Pinned" label.
                                    latitude.value = loc.latitude
                                    longitude.value = loc.longitude
                                    // The URL uses the doubles' default string form; latitude 1.5
                                    // and longitude -2.25 give a query of "1.5,-2.25".
                                    mapLocationUrl.value = "https://maps.google.com/?q=${loc.latitude},${loc.longitude}"
                                    isLocating.value = false
                                    // This unregisters the listener once the first fix arrives, so
                                    // no later fix can overwrite the values.
                                    lm.removeUpdates(this)
                                }
                                // These three callbacks are empty, so a provider turning off while
                                // a fix is pending does not reset isLocating.
                                override fun onStatusChanged(p0: String?, p1: Int, p2: android.os.Bundle?) {}
                                override fun onProviderEnabled(p0: String) {}
                                override fun onProviderDisabled(p0: String) {}
                            }

                            // The network provider is preferred: when both are enabled, network is
                            // used, and GPS is chosen only when network is off.
                            val provider = if (isNetworkEnabled) LocationManager.NETWORK_PROVIDER else LocationManager.GPS_PROVIDER
                            // Passing the main looper makes the listener run on the main thread,
                            // where the Compose state above is written.
                            lm.requestSingleUpdate(provider, locationListener, Looper.getMainLooper())
                        }
                    } catch (e: Exception) {
                        // Any failure, such as a SecurityException thrown by the request, only
                        // stops the spinner; the error is discarded and the coordinates are left
                        // as they were.
                        isLocating.value = false
                    }
                } else {
                    // This branch only requests fine location. It starts no fix itself, and the
                    // permission result goes to whatever callback the caller attached to the
                    // launcher.
                    locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }
        }

        // Pin Location Button
        Button(
            onClick = locationButtonClick,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1E293B), contentColor = GoldColor)
        ) {
            // Only latitude is passed, so the label's pinned state depends on latitude alone.
            LocationButtonContent(isRtl, isLocating, latitude)
        }

        // Governorate Field
        OutlinedTextField(
            value = governorate.value,
            onValueChange = { governorate.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(if (isRtl) "المحافظة" else "Governorate") },
            placeholder = { Text(if (isRtl) "أدخل المحافظة" else "Enter governorate") },
            singleLine = true,
            shape = RoundedCornerShape(8.dp)
        )

        // City Field
        OutlinedTextField(
            value = city.value,
            onValueChange = { city.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(if (isRtl) "المدينة" else "City") },
            placeholder = { Text(if (isRtl) "أدخل المدينة" else "Enter city") },
            singleLine = true,
            shape = RoundedCornerShape(8.dp)
        )

        // Detailed Address Field
        OutlinedTextField(
            value = address.value,
            onValueChange = { address.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(if (isRtl) "العنوان التفصيلي" else "Detailed Address") },
            placeholder = { Text(if (isRtl) "أدخل العنوان" else "Enter address") },
            singleLine = true,
            shape = RoundedCornerShape(8.dp)
        )

        // Store Specific Location Description
        OutlinedTextField(
            value = storeLocationDesc.value,
            onValueChange = { storeLocationDesc.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(if (isRtl) "وصف موقع المحل" else "Store Location Description") },
            placeholder = { Text(if (isRtl) "أدخل وصف الموقع" else "Describe store location") },
            singleLine = true,
            shape = RoundedCornerShape(8.dp)
        )
    }
}

/**
 * This is called only when both values are non-null, so neither prints as "null".
 */
@Composable
private fun LocationCoordinates(isRtl: Boolean, latitude: MutableState<Double?>, longitude: MutableState<Double?>) {
    Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start) {
        Text(
            text = if (isRtl) "الإحداثيات المكانية:" else "Coordinates:",
            color = GoldColor,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold
        )
        // The values are shown at full Double precision, without rounding.
        Text(
            text = "Lat: ${latitude.value} | Lng: ${longitude.value}",
            color = Color.White,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
private fun LocationButtonContent(isRtl: Boolean, isLocating: MutableState<Boolean>, latitude: MutableState<Double?>) {
    // While a fix is pending, the spinner and "Locating" text replace the icon and label. Clicking
    // the button in this state still runs the click handler.
    if (isLocating.value) {
        CircularProgressIndicator(
            color = GoldColor,
            trackColor = GoldColor.copy(alpha = 0.2f),
            modifier = Modifier.size(16.dp),
            strokeWidth = 2.dp
        )
        Spacer(Modifier.width(8.dp))
        Text(text = if (isRtl) "جاري البحث عن الموقع..." else "Locating GPS...", fontWeight = FontWeight.Bold)
    } else {
        // A gold icon marks a pinned location and a light grey one an unset location. Both colours
        // are keyed on latitude only.
        Icon(Icons.Default.MyLocation, null, modifier = Modifier.size(16.dp), tint = if (latitude.value != null) GoldColor else Color.LightGray)
        Spacer(Modifier.width(8.dp))
        Text(
            text = if (latitude.value != null) {
                if (isRtl) "إحداثيات الموقع مسجلة (تغيير)" else "Coordinates Pinned (Change)"
            } else {
                if (isRtl) "تحديد إحداثيات الموقع" else "Pin Location"
            },
            fontWeight = FontWeight.Bold
        )
    }
}
