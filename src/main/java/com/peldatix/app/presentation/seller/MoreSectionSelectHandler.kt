/*
 * Writes each selected more-section into the shared state, so recomposition shows it.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/**
 * Fits wherever a (SellerMoreSection) -> Unit callback is expected.
 */
class MoreSectionSelectHandler(private val activeMoreSection: MutableState<SellerMoreSection>) : (SellerMoreSection) -> Unit {
                            override fun invoke(it: SellerMoreSection) {
                                activeMoreSection.value = it
                            }
                        }
