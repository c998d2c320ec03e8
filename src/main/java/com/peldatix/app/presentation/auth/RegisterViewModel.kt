/*
 * Runs the registration steps against AuthRepository and reports them through one RegisterUiState
 * flow. Each public method goes through step, which marks loading, awaits the repository call and,
 * on success, applies a change that sets the next flag. The email and code accepted by earlier
 * steps are kept in private fields and reused by later calls. For that reason requestOtp,
 * verifyOtp and register must succeed in that order.
 */
package com.peldatix.app.presentation.auth

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.core.util.DeviceCountryTelemetryUtil
import com.peldatix.app.domain.model.RegisterWithOtpRequest
import com.peldatix.app.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The steps in order: a code is sent to the email, the code is verified, the account is created. */
data class RegisterUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val otpSent: Boolean = false,
    val otpVerified: Boolean = false,
    val isRegistered: Boolean = false
)

@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(RegisterUiState())
    val uiState: StateFlow<RegisterUiState> = _uiState.asStateFlow()

    /** The device's country, whose dial code goes before the phone number. */
    val country = DeviceCountryTelemetryUtil.harvestTelemetry(context).resolvedCountry

    /**
     * Set only when the code request succeeds, so verifyOtp and register send this stored address
     * rather than whatever the email field shows later.
     */
    private var email = ""
    private var otp = ""

    fun requestOtp(email: String) = step({ authRepository.requestRegistrationOtp(email.trim()) }) {
        this.email = email.trim()
        it.copy(otpSent = true)
    }

    fun verifyOtp(otp: String) = step({ authRepository.verifyRegistrationOtp(email, otp.trim()) }) {
        this.otp = otp.trim()
        it.copy(otpVerified = true)
    }

    /** A blank phone number is left out; otherwise it is sent with the country's dial code. */
    fun register(firstName: String, lastName: String, password: String, phone: String) = step({
        // A phone of "  555 " is trimmed to "555" and sent as the dial code followed directly by
        // those digits; whitespace alone becomes null.
        authRepository.registerWithOtp(
            RegisterWithOtpRequest(
                email = email,
                otp = otp,
                firstName = firstName.trim(),
                lastName = lastName.trim(),
                password = password,
                phoneNumber = phone.trim().takeIf { it.isNotEmpty() }?.let { country.dialCode + it }
            )
        )
    }) { it.copy(isRegistered = true) }

    private fun <T> step(call: suspend () -> Result<T>, onSuccess: (RegisterUiState) -> RegisterUiState) {
        viewModelScope.launch {
            // Clearing the error here removes the previous step's message as soon as the next step
            // starts.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            val result = call()
            // The state is read again after the call, so onSuccess works on the latest value with
            // loading already off. A failure without a message shows the fallback text.
            _uiState.value = _uiState.value.copy(isLoading = false).let { state ->
                if (result.isSuccess) onSuccess(state) else state.copy(error = result.exceptionOrNull()?.message ?: "Registration failed")
            }
        }
    }
}
