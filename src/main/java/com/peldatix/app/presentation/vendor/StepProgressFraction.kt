package com.peldatix.app.presentation.vendor

// Progress of the upload wizard as a fraction of its six steps.
internal class StepProgressFraction(private val currentStep: androidx.compose.runtime.MutableIntState) : () -> Float {
    /**
     * Integer step over six as a float; step 3 gives 0.5, step 6 gives 1.0.
     */
    override fun invoke(): Float = currentStep.intValue / 6.0f
}
