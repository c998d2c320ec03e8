/*
 * Opens the phone dialer prefilled with the driver's number, without placing the call.
 */
package com.peldatix.app.presentation.order

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

private fun DialDriverAction(driverPhone: String, context: Context) {
    try {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$driverPhone")
        }
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(context, driverPhone, Toast.LENGTH_LONG).show()
    }
}
