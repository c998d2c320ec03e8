/*
 * Draws the three-step registration form and drives RegisterViewModel with one button whose action
 * and label follow the otpSent and otpVerified flags. Each field's text sits in a rememberSaveable
 * MutableState handed to RegisterField. Fields are shown or locked as the steps advance, and
 * onRegistered is called once the view model reports isRegistered.
 */
package com.peldatix.app.presentation.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.peldatix.app.core.util.LocalizationManager

/**
 * Registration in three steps on one screen: the email, then the code sent to it, then the
 * account details. onRegistered runs once the new account's session is stored.
 */
@Composable
fun RegisterScreen(
    onRegistered: () -> Unit,
    viewModel: RegisterViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val isAr = remember(context) { LocalizationManager.isArabic(context) }
    // The states are kept as MutableState objects, not delegated properties, so RegisterField can
    // both read and write them.
    val email = rememberSaveable { mutableStateOf("") }
    val otp = rememberSaveable { mutableStateOf("") }
    val firstName = rememberSaveable { mutableStateOf("") }
    val lastName = rememberSaveable { mutableStateOf("") }
    val phone = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }

    // Runs on first composition and whenever isRegistered changes, and calls onRegistered only
    // when it is true.
    LaunchedEffect(uiState.isRegistered) { if (uiState.isRegistered) onRegistered() }

    // verticalScroll comes before padding, so the padding scrolls with the content once the detail
    // fields make the column taller than the screen.
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF090D16)).verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(if (isAr) "إنشاء حساب" else "Create Account", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        // The email is locked once a code has been sent. Nothing on this screen clears otpSent, so
        // the email cannot be edited again here.
        RegisterField(email, if (isAr) "البريد الإلكتروني" else "Email", enabled = !uiState.otpSent)
        // The code field appears after sending and is locked after verification, so it stays
        // visible but read-only during the detail step.
        if (uiState.otpSent) RegisterField(otp, if (isAr) "رمز التحقق" else "Verification code", enabled = !uiState.otpVerified)
        if (uiState.otpVerified) {
            RegisterField(firstName, if (isAr) "الاسم الأول" else "First name")
            RegisterField(lastName, if (isAr) "اسم العائلة" else "Last name")
            // The label shows the flag and dial code of the view model's country; register puts
            // that dial code before a non-blank number.
            RegisterField(phone, "${if (isAr) "رقم الهاتف" else "Phone number"} (${viewModel.country.flagEmoji} ${viewModel.country.dialCode})")
            RegisterField(password, if (isAr) "كلمة المرور" else "Password", isPassword = true)
        }
        uiState.error?.let { Text(it, color = Color(0xFFEF5350)) }
        // The first unmet step picks the action: with neither flag set the email is sent, after
        // sending the code is verified, and after verification the account is created. The label
        // below uses the same conditions in the same order and must change with them.
        Button(
            onClick = {
                when {
                    // No input is checked here. Blank values go to the view model, and any server
                    // error comes back in uiState.error.
                    !uiState.otpSent -> viewModel.requestOtp(email.value)
                    !uiState.otpVerified -> viewModel.verifyOtp(otp.value)
                    else -> viewModel.register(firstName.value, lastName.value, password.value, phone.value)
                }
            },
            enabled = !uiState.isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB), contentColor = Color.White),
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                when {
                    !uiState.otpSent -> if (isAr) "إرسال الرمز" else "Send Code"
                    !uiState.otpVerified -> if (isAr) "تحقق" else "Verify"
                    else -> if (isAr) "إنشاء الحساب" else "Create Account"
                }
            )
        }
    }
}

/**
 * A single-line outlined field bound to the given state; isPassword masks the text and enabled
 * false makes it read-only.
 */
@Composable
private fun RegisterField(state: MutableState<String>, label: String, enabled: Boolean = true, isPassword: Boolean = false) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        enabled = enabled,
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        modifier = Modifier.fillMaxWidth()
    )
}
