/*
 * Shows the user's name and email, with a customer ID when logged in or a login button when not.
 * Below come an orders card and two sections of rows that call the navigation lambdas. The state
 * comes from ProfileViewModel's uiState flow. Texts switch between Arabic and English on the RTL
 * setting, and log out is the one row that calls the view model instead of navigating.
 */
package com.peldatix.app.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.settings.SettingsItemRow
import com.peldatix.app.presentation.settings.SettingsSection

/**
 * The account hub: who is signed in, the orders card, and the links out. The session is read again
 * each time the screen is shown, so a login or logout made elsewhere shows here.
 */
@Composable
fun ProfileScreen(
    onNavigateToLogin: () -> Unit,
    onNavigateToOrders: () -> Unit,
    onNavigateToWishlist: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToVendorPortal: () -> Unit,
    onNavigateToSupport: () -> Unit,
    onNavigateToDirectChat: () -> Unit,
    onNavigateToCmsPage: (String) -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // Kept as a State rather than delegated with by, because the State object itself is passed on
    // to ProfileCardContent and ProfileVendorPortalAction; reads go through .value.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Remembered per context, so the direction is read once and not on every recomposition.
    val isRtl = remember(context) { LocalizationManager.isRtl(context) }

    // With the Unit key this runs once per entry into composition, not on recompositions.
    LaunchedEffect(Unit) { viewModel.checkAuthStatus() }

    // The order of modifiers matters. The background is applied before scrolling, so it fills the
    // viewport, while padding after verticalScroll insets the scrolled content itself.
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF090D16)).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            // Name and email render whatever the state holds, whether logged in or not.
            Text(uiState.value.userName, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(uiState.value.userEmail, color = Color(0xFF94A3B8))
            if (uiState.value.isLoggedIn) {
                Text("${if (isRtl) "رقم العميل" else "Customer ID"}: ${uiState.value.customerId}", color = Color(0xFF94A3B8), fontSize = 12.sp)
            } else {
                Button(
                    onClick = onNavigateToLogin,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB), contentColor = Color.White),
                    modifier = Modifier.padding(top = 12.dp)
                ) { Text(if (isRtl) "تسجيل الدخول / إنشاء حساب" else "Log In / Sign Up") }
            }
        }
        // Clipping before the background makes the fill take the rounded shape.
        Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color(0xFF111827))) {
            ProfileCardContent(isRtl, uiState, onNavigateToOrders, onNavigateToLogin)
        }
        SettingsSection(if (isRtl) "حسابي" else "My Account") {
            SettingsItemRow(Icons.Default.FavoriteBorder, if (isRtl) "المفضلة" else "Wishlist", onClick = onNavigateToWishlist)
            // ProfileVendorPortalAction runs during composition and its result becomes the click
            // handler. It receives both the portal and login routes and the live state.
            SettingsItemRow(Icons.Default.Storefront, if (isRtl) "بوابة البائعين" else "Vendor Portal", onClick = ProfileVendorPortalAction(onNavigateToVendorPortal, onNavigateToLogin, uiState))
            SettingsItemRow(Icons.AutoMirrored.Filled.Chat, if (isRtl) "المحادثات" else "Direct Chat", onClick = onNavigateToDirectChat)
            SettingsItemRow(Icons.Default.SupportAgent, if (isRtl) "الدعم" else "Support", onClick = onNavigateToSupport)
            SettingsItemRow(Icons.Default.Settings, if (isRtl) "الإعدادات" else "Settings", onClick = onNavigateToSettings)
        }
        SettingsSection(if (isRtl) "معلومات" else "Information") {
            // CMS pages are opened by slug, here help and about-us.
            SettingsItemRow(Icons.AutoMirrored.Filled.Help, if (isRtl) "المساعدة" else "Help", onClick = { onNavigateToCmsPage("help") })
            SettingsItemRow(Icons.Default.Info, if (isRtl) "من نحن" else "About Us", onClick = { onNavigateToCmsPage("about-us") })
            // Shown only while isLoggedIn, so the row disappears as soon as the state reports
            // logged out.
            if (uiState.value.isLoggedIn) {
                SettingsItemRow(Icons.AutoMirrored.Filled.Logout, if (isRtl) "تسجيل الخروج" else "Log Out", onClick = viewModel::logout)
            }
        }
    }
}
