/*
 * Renders five labelled text inputs for a seller's store identity. Each input is bound both ways
 * to a MutableState that the caller supplies and owns. Every keystroke is written straight into
 * that state, so the caller can read the current values at any time, for example when saving.
 * isRtl is fixed at construction and only chooses between the Arabic and English label text.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * SellerStoreBrandingFields
 * Standalone class holding input states and rendering official store identity text fields.
 */
class SellerStoreBrandingFields(
    private val isRtl: Boolean,
    private val storeNameInput: MutableState<String>,
    private val businessNameArInput: MutableState<String>,
    private val bioInput: MutableState<String>,
    private val locationInput: MutableState<String>,
    private val websiteUrlInput: MutableState<String>
) {
    /**
     * Reading each state's value here subscribes this composable to it, so a change made by the
     * caller also refreshes the matching field.
     */
    @Composable
    fun Content() {
        // The single 14dp spacing sits between every child alike, so the gap from a label to its
        // field equals the gap from a field to the next label.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // Store Name
            Text(
                text = if (isRtl) "اسم المتجر الرسمي (Store Name)" else "Official Store Name",
                color = TextBlack,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The typed text is stored exactly as entered, with no trimming or validation, so
            // empty or whitespace-only names reach the caller unchanged.
            OutlinedTextField(
                value = storeNameInput.value,
                onValueChange = { storeNameInput.value = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = SkyPrimary)
            )

            // Owner Name
            Text(
                text = if (isRtl) "اسم التاجر / المالك" else "Owner / Trader Name",
                color = TextBlack,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The Owner / Trader Name label is bound to businessNameArInput, so the caller finds
            // this field's text in that state.
            OutlinedTextField(
                value = businessNameArInput.value,
                onValueChange = { businessNameArInput.value = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = SkyPrimary)
            )

            // Store Bio
            Text(
                text = if (isRtl) "نبذة عن المتجر (Store Bio)" else "Store Bio",
                color = TextBlack,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The bio field allows line breaks and grows to four visible lines before it scrolls;
            // maxLines limits the height, not the length of the text.
            OutlinedTextField(
                value = bioInput.value,
                onValueChange = { bioInput.value = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = false,
                maxLines = 4,
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = SkyPrimary)
            )

            // Location / City
            Text(
                text = if (isRtl) "مقر المتجر / المدينة" else "Location / City",
                color = TextBlack,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            OutlinedTextField(
                value = locationInput.value,
                onValueChange = { locationInput.value = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = SkyPrimary)
            )

            // Website URL
            Text(
                text = if (isRtl) "الموقع الإلكتروني / الرابط" else "Website URL",
                color = TextBlack,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The URL is kept as typed, with no scheme check and no keyboard type set, so the
            // default text keyboard appears.
            OutlinedTextField(
                value = websiteUrlInput.value,
                onValueChange = { websiteUrlInput.value = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = SkyPrimary)
            )
        }
    }
}
