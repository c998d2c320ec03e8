/*
 * Switches the seller tab and clears any open more-section in one call.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

class TabSelectionHandler(private val currentTab: MutableState<SellerNavigationTab>, private val activeMoreSection: MutableState<SellerMoreSection>) : (SellerNavigationTab) -> Unit {
                        override fun invoke(it: SellerNavigationTab) {
                            currentTab.value = it
                            // This runs on every selection, even of the current tab, so no section
                            // stays open after a tab tap.
                            activeMoreSection.value = SellerMoreSection.NONE
                        }
                    }
