/*
 * Reads the stored user email from the app's private preferences and shows it in a business-email
 * card under a back button. The card content is built from the RTL flag and that email, then drawn
 * inside a dark Card.
 */
package com.peldatix.app.presentation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.vendor.BusinessEmailCardContent

/** Route body for the business mail: the signed-in user's business email card. */
internal class SovereignMailRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        val context = LocalContext.current
        // A missing user_email becomes an empty string through orEmpty, so the card always gets a
        // non-null String. With no stored email it gets an empty one.
        val email = context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE).getString("user_email", null).orEmpty()
        val card = BusinessEmailCardContent(LocalizationManager.isRtl(context), email)
        Column(Modifier.fillMaxSize()) {
            // Back goes through VendorScreenBack, the same back action the supplier catalog and
            // wholesale routes use.
            IconButton(onClick = VendorScreenBack(navController)) { Icon(Icons.Default.ArrowBack, "Back") }
            // card(this) hands the Card's ColumnScope to the BusinessEmailCardContent lambda, so
            // its content is laid out as column children inside the card.
            Card(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF111827)),
            ) { card(this) }
        }
    }
}
