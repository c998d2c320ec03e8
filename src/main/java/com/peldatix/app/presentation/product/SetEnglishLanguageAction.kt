/*
 * Switches the shared language flag to English by setting it false when invoked.
 */
package com.peldatix.app.presentation.product

private class SetEnglishLanguageAction(
    private val isArabicLanguage: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isArabicLanguage.value = false
    }
}
