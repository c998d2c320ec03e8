package com.peldatix.app.presentation.product

/**
 * Clears only the onboarding-modal flag. Unlike CompleteOnboarding, it saves nothing and does not
 * mark onboarding completed.
 */
class DismissOnboardingModal(private val showOnboardingModalDelegate: androidx.compose.runtime.MutableState<Boolean>) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        showOnboardingModalDelegate.value = false
    }
}
