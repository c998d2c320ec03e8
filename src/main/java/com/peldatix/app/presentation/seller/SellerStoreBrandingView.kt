/*
 * Builds the store-branding editor and hands its state to SellerStoreBrandingContent. It reads the
 * saved token and user id, seeds editable states from profile, and sets up cover and logo pickers.
 * A pick starts an upload in a composition-scoped coroutine, which gets the busy flag and the URL
 * state to fill. It also derives the public store slug and URL, then draws a Scaffold whose list
 * content comes from SellerStoreBrandingContent.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/** The store's branding: cover, logo, names, bio, location, website and its public link. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SellerStoreBrandingView(
    profile: SellerProfileState,
    isRtl: Boolean,
    onSave: (SellerProfileState) -> Unit,
    onNavigateToStoreProfile: (String) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Coroutines launched in this scope, uploads included, are cancelled when the view leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // Preferences are read on every recomposition, on the main thread. A missing token gives null
    // and a missing user id gives -1.
    val prefs = context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)
    val jwtToken = prefs.getString("jwt_token", null)
    val userId = prefs.getLong("user_id", -1L)

    // These remember calls have no keys, so they take profile's values once; a later profile
    // doesn't reset what the user typed.
    val storeNameInput = remember { mutableStateOf(profile.storeName) }
    // Starts empty rather than from profile.
    val businessNameArInput = remember { mutableStateOf("") }
    val bioInput = remember { mutableStateOf(profile.bio) }
    val locationInput = remember { mutableStateOf(profile.location) }
    val websiteUrlInput = remember { mutableStateOf(profile.websiteUrl) }
    // Null photo URLs become empty strings.
    val logoUrlInput = remember { mutableStateOf(profile.profilePhotoUrl ?: "") }
    val coverUrlInput = remember { mutableStateOf(profile.coverPhotoUrl ?: "") }
    val isUploadingCover = remember { mutableStateOf(false) }
    val isUploadingLogo = remember { mutableStateOf(false) }
    val isSaving = remember { mutableStateOf(false) }
    val toastMessage = remember { mutableStateOf<String?>(null) }

    // GetContent yields null when the user backs out, and then nothing happens.
    val coverPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The busy flag is raised before the coroutine starts, so it is already true on the
            // next recomposition.
            isUploadingCover.value = true
            coroutineScope.launch { uploadCoverImage(context, uri, jwtToken, isRtl, isUploadingCover, coverUrlInput, toastMessage) }
        }
    }
    val logoPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            isUploadingLogo.value = true
            coroutineScope.launch { uploadLogoAndApply(context, uri, jwtToken, isRtl, isUploadingLogo, logoUrlInput, toastMessage) }
        }
    }

    // A blank storeId falls back to sellerId: storeId "" with sellerId "42" gives the slug "42".
    val canonicalPublicSlug = profile.storeId.ifBlank { profile.sellerId }
    val canonicalPublicUrl = "https://peldatix.example/store/$canonicalPublicSlug"

    // The content argument is the list-building lambda returned by SellerStoreBrandingContent,
    // which receives all the state above, both launchers and onSave.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isRtl) "هوية المتجر" else "Store Branding", color = TextBlack, fontWeight = FontWeight.Bold, fontSize = 18.sp) },
                navigationIcon = { TopBarNavigation(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CardWhite)
            )
        },
        containerColor = Color(0xFFF8FAFC)
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            content = SellerStoreBrandingContent(
                toastMessage, isRtl, coverUrlInput, coverPickerLauncher, isUploadingCover, logoUrlInput, storeNameInput,
                profile, logoPickerLauncher, isUploadingLogo, canonicalPublicSlug, locationInput, canonicalPublicUrl,
                onNavigateToStoreProfile, context, businessNameArInput, bioInput, websiteUrlInput, isSaving, coroutineScope,
                jwtToken, userId, onSave
            )
        )
    }
}
