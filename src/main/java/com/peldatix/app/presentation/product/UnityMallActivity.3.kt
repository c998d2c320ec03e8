package com.peldatix.app.presentation.product

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.peldatix.app.domain.model.Product
import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView
import com.peldatix.app.presentation.product.mall3d.resource.PeldatixHdResourceManager
import com.peldatix.app.presentation.product.mall3d.world.NativeProductPedestal

// Read and write helpers for the Compose state delegates of the photorealistic mall screen.
// Each getter returns the current value of a delegate and each setter stores a new one.
private fun getCurrentZone(currentZoneDelegate: MutableState<String>): String = currentZoneDelegate.value
private fun setCurrentZone(currentZoneDelegate: MutableState<String>, value: String) { currentZoneDelegate.value = value }
/**
 * intValue reads the primitive Int without boxing. These helpers take MutableIntState, so a
 * MutableState<Int> delegate cannot be passed in.
 */
fun getCurrentFloor(currentFloorDelegate: MutableIntState): Int = currentFloorDelegate.intValue
fun setCurrentFloor(currentFloorDelegate: MutableIntState, value: Int) { currentFloorDelegate.intValue = value }
private fun getShowElevatorModal(showElevatorModalDelegate: MutableState<Boolean>): Boolean = showElevatorModalDelegate.value
fun setShowElevatorModal(showElevatorModalDelegate: MutableState<Boolean>, value: Boolean) { showElevatorModalDelegate.value = value }
private fun getSelectedProduct(selectedProductDelegate: MutableState<MallProduct?>): MallProduct? = selectedProductDelegate.value
/**
 * Null is stored as is and leaves the delegate holding no product.
 */
fun setSelectedProduct(selectedProductDelegate: MutableState<MallProduct?>, value: MallProduct?) { selectedProductDelegate.value = value }
private fun getLiveProducts(liveProductsDelegate: MutableState<List<Product>>): List<Product> = liveProductsDelegate.value
private fun setLiveProducts(liveProductsDelegate: MutableState<List<Product>>, value: List<Product>) { liveProductsDelegate.value = value }
fun getIsMicOn(isMicOnDelegate: MutableState<Boolean>): Boolean = isMicOnDelegate.value
fun setIsMicOn(isMicOnDelegate: MutableState<Boolean>, value: Boolean) { isMicOnDelegate.value = value }
private fun getActiveSpeakerName(activeSpeakerNameDelegate: MutableState<String?>): String? = activeSpeakerNameDelegate.value
/**
 * Null is accepted and stored unchanged.
 */
fun setActiveSpeakerName(activeSpeakerNameDelegate: MutableState<String?>, value: String?) { activeSpeakerNameDelegate.value = value }
fun getHasCompletedOnboarding(hasCompletedOnboardingDelegate: MutableState<Boolean>): Boolean = hasCompletedOnboardingDelegate.value
fun setHasCompletedOnboarding(hasCompletedOnboardingDelegate: MutableState<Boolean>, value: Boolean) { hasCompletedOnboardingDelegate.value = value }
private fun getShowOnboardingModal(showOnboardingModalDelegate: MutableState<Boolean>): Boolean = showOnboardingModalDelegate.value
fun setShowOnboardingModal(showOnboardingModalDelegate: MutableState<Boolean>, value: Boolean) { showOnboardingModalDelegate.value = value }
fun getShopperNickname(shopperNicknameDelegate: MutableState<String>): String = shopperNicknameDelegate.value
fun setShopperNickname(shopperNicknameDelegate: MutableState<String>, value: String) { shopperNicknameDelegate.value = value }
fun getShopperGender(shopperGenderDelegate: MutableState<String>): String = shopperGenderDelegate.value
fun setShopperGender(shopperGenderDelegate: MutableState<String>, value: String) { shopperGenderDelegate.value = value }
fun getShopperWardrobeIndex(shopperWardrobeIndexDelegate: MutableIntState): Int = shopperWardrobeIndexDelegate.intValue
/**
 * The index is stored without a range check, so a negative or oversized value reaches every reader
 * of this delegate.
 */
fun setShopperWardrobeIndex(shopperWardrobeIndexDelegate: MutableIntState, value: Int) { shopperWardrobeIndexDelegate.intValue = value }
fun getIsThirdPerson(isThirdPersonDelegate: MutableState<Boolean>): Boolean = isThirdPersonDelegate.value
fun setIsThirdPerson(isThirdPersonDelegate: MutableState<Boolean>, value: Boolean) { isThirdPersonDelegate.value = value }
fun getNativeMallViewRef(nativeMallViewRefDelegate: MutableState<PeldatixNativeMallSurfaceView?>): PeldatixNativeMallSurfaceView? = nativeMallViewRefDelegate.value
/**
 * The delegate keeps a reference to the surface view for as long as the state object lives.
 * Storing null drops that reference.
 */
private fun setNativeMallViewRef(nativeMallViewRefDelegate: MutableState<PeldatixNativeMallSurfaceView?>, value: PeldatixNativeMallSurfaceView?) { nativeMallViewRefDelegate.value = value }
private fun getActiveNearbyPedestal(activeNearbyPedestalDelegate: MutableState<NativeProductPedestal?>): NativeProductPedestal? = activeNearbyPedestalDelegate.value
fun setActiveNearbyPedestal(activeNearbyPedestalDelegate: MutableState<NativeProductPedestal?>, value: NativeProductPedestal?) { activeNearbyPedestalDelegate.value = value }
fun getShoppingBagCount(shoppingBagCountDelegate: MutableIntState): Int = shoppingBagCountDelegate.intValue
/**
 * No bounds check is made: a negative count is stored unchanged.
 */
fun setShoppingBagCount(shoppingBagCountDelegate: MutableIntState, value: Int) { shoppingBagCountDelegate.intValue = value }
private fun getIsUltraHdActive(isUltraHdActiveDelegate: MutableState<Boolean>): Boolean = isUltraHdActiveDelegate.value
fun setIsUltraHdActive(isUltraHdActiveDelegate: MutableState<Boolean>, value: Boolean) { isUltraHdActiveDelegate.value = value }
private fun getShowHdDownloadDialog(showHdDownloadDialogDelegate: MutableState<Boolean>): Boolean = showHdDownloadDialogDelegate.value
fun setShowHdDownloadDialog(showHdDownloadDialogDelegate: MutableState<Boolean>, value: Boolean) { showHdDownloadDialogDelegate.value = value }
fun getDownloadState(downloadStateDelegate: MutableState<PeldatixHdResourceManager.DownloadState>): PeldatixHdResourceManager.DownloadState = downloadStateDelegate.value
fun setDownloadState(downloadStateDelegate: MutableState<PeldatixHdResourceManager.DownloadState>, value: PeldatixHdResourceManager.DownloadState) { downloadStateDelegate.value = value }
fun getSelectedCountry(selectedCountryDelegate: MutableState<MallCountryConfig>): MallCountryConfig = selectedCountryDelegate.value
fun setSelectedCountry(selectedCountryDelegate: MutableState<MallCountryConfig>, value: MallCountryConfig) { selectedCountryDelegate.value = value }
fun getIsArabicLanguage(isArabicLanguageDelegate: MutableState<Boolean>): Boolean = isArabicLanguageDelegate.value
fun setIsArabicLanguage(isArabicLanguageDelegate: MutableState<Boolean>, value: Boolean) { isArabicLanguageDelegate.value = value }
private fun getShowCountryModal(showCountryModalDelegate: MutableState<Boolean>): Boolean = showCountryModalDelegate.value
fun setShowCountryModal(showCountryModalDelegate: MutableState<Boolean>, value: Boolean) { showCountryModalDelegate.value = value }
private fun getShowSettingsModal(showSettingsModalDelegate: MutableState<Boolean>): Boolean = showSettingsModalDelegate.value
fun setShowSettingsModal(showSettingsModalDelegate: MutableState<Boolean>, value: Boolean) { showSettingsModalDelegate.value = value }
/**
 * floatValue avoids boxing in the same way as intValue above. The sensitivity is not clamped, so
 * zero, negative or NaN values are stored unchanged.
 */
fun getCameraSensitivity(cameraSensitivityDelegate: MutableFloatState): Float = cameraSensitivityDelegate.floatValue
fun setCameraSensitivity(cameraSensitivityDelegate: MutableFloatState, value: Float) { cameraSensitivityDelegate.floatValue = value }
fun getCameraInvertX(cameraInvertXDelegate: MutableState<Boolean>): Boolean = cameraInvertXDelegate.value
fun setCameraInvertX(cameraInvertXDelegate: MutableState<Boolean>, value: Boolean) { cameraInvertXDelegate.value = value }
fun getCameraInvertY(cameraInvertYDelegate: MutableState<Boolean>): Boolean = cameraInvertYDelegate.value
fun setCameraInvertY(cameraInvertYDelegate: MutableState<Boolean>, value: Boolean) { cameraInvertYDelegate.value = value }
fun getMovementSensitivity(movementSensitivityDelegate: MutableFloatState): Float = movementSensitivityDelegate.floatValue
/**
 * The value is stored without clamping, as with camera sensitivity.
 */
fun setMovementSensitivity(movementSensitivityDelegate: MutableFloatState, value: Float) { movementSensitivityDelegate.floatValue = value }
fun getIsAutoWalking(isAutoWalkingDelegate: MutableState<Boolean>): Boolean = isAutoWalkingDelegate.value
fun setIsAutoWalking(isAutoWalkingDelegate: MutableState<Boolean>, value: Boolean) { isAutoWalkingDelegate.value = value }
fun getIsSprintActive(isSprintActiveDelegate: MutableState<Boolean>): Boolean = isSprintActiveDelegate.value
fun setIsSprintActive(isSprintActiveDelegate: MutableState<Boolean>, value: Boolean) { isSprintActiveDelegate.value = value }
