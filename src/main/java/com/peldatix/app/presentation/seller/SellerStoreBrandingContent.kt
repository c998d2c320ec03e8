/*
 * Builds the seller store branding list as a LazyColumn content block. Invoking it with a
 * LazyListScope adds an optional toast item, then hero, cover, media picker, profile, public link,
 * fields and save items in that fixed order. Because the class is a Function1 of LazyListScope, an
 * instance fits where a LazyListScope receiver lambda is expected. The constructor's MutableState
 * holders are passed by reference, so every item that receives, for example, storeNameInput or
 * toastMessage works on the same state object. Nothing is cached between calls; each invoke reads
 * the current state afresh.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Toast row, cover/logo controls, preview card, input fields, and save button for branding LazyColumn. */
internal class SellerStoreBrandingContent(
    private val toastMessage: MutableState<String?>,
    private val isRtl: Boolean,
    private val coverUrlInput: MutableState<String>,
    private val coverPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val isUploadingCover: MutableState<Boolean>,
    private val logoUrlInput: MutableState<String>,
    private val storeNameInput: MutableState<String>,
    private val profile: SellerProfileState,
    private val logoPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val isUploadingLogo: MutableState<Boolean>,
    private val canonicalPublicSlug: String,
    private val locationInput: MutableState<String>,
    private val canonicalPublicUrl: String,
    private val onPreviewStoreClick: (String) -> Unit,
    private val context: Context,
    private val businessNameArInput: MutableState<String>,
    private val bioInput: MutableState<String>,
    private val websiteUrlInput: MutableState<String>,
    private val isSaving: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val jwtToken: String?,
    private val userId: Long,
    private val onProfileUpdated: (SellerProfileState) -> Unit,
) : Function1<LazyListScope, Unit> {

    /**
     * toastMessage is read when the content block runs, so setting it back to null removes the
     * toast item the next time the list content is built.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // The toast row is only shown while a message is pending.
        val msg = toastMessage.value
        if (msg != null) {
            lazyListScope.item {
                StoreBrandingToastItem(msg)
            }
        }
        // Items carry no keys, so every later item shifts by one position when the toast item
        // appears or disappears.
        lazyListScope.item {
            StoreBrandingHeroItem(
                isRtl,
                coverUrlInput,
                coverPickerLauncher,
                isUploadingCover,
                logoUrlInput,
                storeNameInput,
                profile,
                logoPickerLauncher,
                isUploadingLogo,
                canonicalPublicSlug,
                locationInput,
            )
        }
        lazyListScope.item {
            StoreBrandingCoverItem(isRtl, coverUrlInput)
        }
        // This item and the hero item get the same cover and logo launchers, but only the hero
        // item gets the isUploadingCover and isUploadingLogo flags.
        lazyListScope.item {
            StoreBrandingMediaPickersItem(
                isRtl,
                coverUrlInput,
                coverPickerLauncher,
                logoUrlInput,
                logoPickerLauncher,
            )
        }
        lazyListScope.item {
            StoreBrandingProfileItem(isRtl, profile)
        }
        // Besides the slug and URL, this item gets context and toastMessage, so it writes into the
        // same toast state that drives the row at the top.
        lazyListScope.item {
            StoreBrandingPublicLinkItem(
                isRtl,
                canonicalPublicSlug,
                canonicalPublicUrl,
                onPreviewStoreClick,
                context,
                profile,
                toastMessage,
            )
        }
        lazyListScope.item {
            StoreBrandingFieldsItem(
                isRtl,
                storeNameInput,
                businessNameArInput,
                bioInput,
                locationInput,
                websiteUrlInput,
            )
        }
        // Only the save item gets jwtToken, userId, coroutineScope and onProfileUpdated, together
        // with every text input and both image URL inputs.
        lazyListScope.item {
            StoreBrandingSaveItem(
                isSaving,
                coroutineScope,
                jwtToken,
                userId,
                storeNameInput,
                businessNameArInput,
                bioInput,
                locationInput,
                websiteUrlInput,
                logoUrlInput,
                coverUrlInput,
                isRtl,
                profile,
                onProfileUpdated,
                toastMessage,
            )
        }
    }
}
