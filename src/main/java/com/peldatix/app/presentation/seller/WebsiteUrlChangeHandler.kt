/*
 * Overwrites the shared website URL MutableState with each string passed in, with no URL format
 * check.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class WebsiteUrlChangeHandler(
    private val websiteUrlInput: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        websiteUrlInput.value = it
    }
}
