/*
 * Finishes onboarding when invoked. It settles the nickname and saves the profile to
 * SharedPreferences. It then sets the shared Compose flags to completed, hidden modal and
 * third-person. If a mall view is held, it passes gender and wardrobe to it. Last, it shows a
 * welcome toast in the current language.
 */
package com.peldatix.app.presentation.product

import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView

class CompleteOnboarding(
    private val shopperPrefs: android.content.SharedPreferences,
    private val context: android.content.Context,
    private val shopperNicknameDelegate: androidx.compose.runtime.MutableState<String>,
    private val shopperGenderDelegate: androidx.compose.runtime.MutableState<String>,
    private val shopperWardrobeIndexDelegate: androidx.compose.runtime.MutableIntState,
    private val hasCompletedOnboardingDelegate: androidx.compose.runtime.MutableState<Boolean>,
    private val showOnboardingModalDelegate: androidx.compose.runtime.MutableState<Boolean>,
    private val isThirdPersonDelegate: androidx.compose.runtime.MutableState<Boolean>,
    private val nativeMallViewRefDelegate: androidx.compose.runtime.MutableState<PeldatixNativeMallSurfaceView?>,
    private val isArabicLanguageDelegate: androidx.compose.runtime.MutableState<Boolean>,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        // Uses the trimmed nickname, or a fixed default chosen by gender when that is blank. For
        // example, "  " with gender "male" gets the non-female default, as does any gender other
        // than "female".
        val finalName = shopperNicknameDelegate.value.trim().ifBlank { if (shopperGenderDelegate.value == "female") "سيدة VIP" else "سلطان VIP" }
        shopperNicknameDelegate.value = finalName
        // Saved after the settled name is written back, so the stored name and the displayed name
        // match. apply() commits asynchronously.
        shopperPrefs.edit().putBoolean("onboarding_completed", true).putString("shopper_name", finalName).putString("shopper_gender", shopperGenderDelegate.value).putInt("shopper_wardrobe", shopperWardrobeIndexDelegate.intValue).apply()
        hasCompletedOnboardingDelegate.value = true
        showOnboardingModalDelegate.value = false
        isThirdPersonDelegate.value = true
        // If no mall view is held, both view calls are skipped, but the flags above are still set.
        nativeMallViewRefDelegate.value?.setShopperAppearance(shopperGenderDelegate.value, shopperWardrobeIndexDelegate.intValue)
        nativeMallViewRefDelegate.value?.setCameraMode(true)
        android.widget.Toast.makeText(context, if (isArabicLanguageDelegate.value) "أهلاً بك يا $finalName في لوكسفونو مول 3D!" else "Welcome $finalName to Peldatix 3D Mall!", android.widget.Toast.LENGTH_SHORT).show()
    }
}
