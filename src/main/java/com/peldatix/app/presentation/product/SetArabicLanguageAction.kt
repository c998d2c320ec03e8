/*
 * Switches the shared language flag to Arabic by setting it true when invoked.
 */
package com.peldatix.app.presentation.product

private class SetArabicLanguageAction(
    private val isArabicLanguage: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isArabicLanguage.value = true
    }
}
