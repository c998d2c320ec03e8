/*
 * Draws the header above a follower list: a search field and a horizontally scrolling row of
 * single-choice filter chips. Both controls write straight into MutableState objects passed in by
 * the caller, so the list is filtered wherever those states are read, not here. The search text
 * and the selected filter id are independent, and changing one never resets the other.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * allFollowers is read only for its size, shown in the ALL chip label; searchQuery and
 * selectedFilter are shared with the caller and overwritten on user input.
 */
class SellerFollowersListHeader(private val searchQuery: MutableState<String>, private val isRtl: Boolean, private val allFollowers: List<SellerFollowerItem>, private val selectedFilter: MutableState<String>) {
    @Composable operator fun invoke(scope: LazyItemScope) {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Every keystroke replaces searchQuery.value, and tapping the trailing Clear
                    // icon sets it to an empty string; the placeholder text is picked by isRtl.
                    OutlinedTextField(
                        value = searchQuery.value,
                        onValueChange = { searchQuery.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        leadingIcon = { AutoMirroredIcon("Search", Icons.Default.Search, tint = SlateGray) },
                        trailingIcon = { AutoMirroredIcon("Clear", Icons.Default.Clear, modifier = Modifier.clickable { searchQuery.value = "" }) },
                        placeholder = { Text(if (isRtl) "ابحث عن مشترٍ أو عنوان رسالة..." else "Search buyer or chat title...", color = SlateGray) },
                        shape = RoundedCornerShape(12.dp), singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = CardWhite, unfocusedContainerColor = CardWhite, focusedBorderColor = SkyPrimary)
                    )

                    // Pairs of filter id and display label. The ids stay fixed English keys in
                    // both languages, so any value set from this row is one of ALL, VIP, BUYERS or
                    // NEW; with 12 followers the first label reads All (12).
                    val filters = listOf(
                        "ALL" to if (isRtl) "الكل (${allFollowers.size})" else "All (${allFollowers.size})",
                        "VIP" to if (isRtl) "عملاء VIP 👑" else "VIP Clients 👑",
                        "BUYERS" to if (isRtl) "مشترون 🛍️" else "Buyers 🛍️",
                        "NEW" to if (isRtl) "جدد ✨" else "New ✨"
                    )

                    // horizontalScroll lets the chips run past the screen width instead of
                    // wrapping or squeezing, e.g. with longer Arabic labels.
                    Row(
                        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // A chip is highlighted only when the stored value equals its id exactly;
                        // if selectedFilter holds any other string, no chip is highlighted.
                        filters.forEach { (id, label) ->
                            val isSelected = selectedFilter.value == id
                            // Tapping a chip always sets its id, even if it is already selected,
                            // so a filter can't be toggled off, only replaced by another.
                            Surface(
                                onClick = { selectedFilter.value = id },
                                shape = RoundedCornerShape(20.dp),
                                color = if (isSelected) SkyPrimary else CardWhite,
                                border = BorderStroke(1.dp, if (isSelected) SkyPrimary else CardBorderLight)
                            ) {
                                // widthIn(min = 40.dp) keeps very short labels at least 40dp wide,
                                // and the text colour follows selection to stand out against the
                                // chip fill.
                                Text(
                                    text = label,
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp).widthIn(min = 40.dp).wrapContentHeight(),
                                    color = if (isSelected) TextOnPrimary else SkyDark, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                                )
                            }
                        }
                    }
                }
    }
}
