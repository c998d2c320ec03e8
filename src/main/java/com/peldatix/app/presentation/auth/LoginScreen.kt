/*
 * Draws the sign-in form with Arabic or English labels and passes the typed identifier and
 * password, or a Google request, to AuthViewModel. It draws the view model's loading, error and
 * logged-in state. The typed fields live in rememberSaveable state here, and the request state
 * lives in the view model. When isLoggedIn turns true the screen calls onLoginSuccess; moving to
 * registration is left to the caller.
 */
package com.peldatix.app.presentation.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.peldatix.app.R
import com.peldatix.app.core.util.LocalizationManager

/**
 * Email or phone with a password, or a Google account. onLoginSuccess runs once the session is
 * stored.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The language is read once per context and is not checked again while the screen stays
    // composed.
    val isAr = remember(context) { LocalizationManager.isArabic(context) }
    // rememberSaveable keeps the typed text across configuration changes such as rotation.
    var identifier by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    // Keyed on isLoggedIn, the effect runs again only when that flag changes. It also runs on
    // first composition, so a view model that is already logged in moves on at once.
    LaunchedEffect(uiState.isLoggedIn) { if (uiState.isLoggedIn) onLoginSuccess() }

    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF090D16)).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(if (isAr) "تسجيل الدخول" else "Sign In", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(
            value = identifier,
            onValueChange = { identifier = it },
            label = { Text(if (isAr) "البريد الإلكتروني أو رقم الهاتف" else "Email or phone number") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text(if (isAr) "كلمة المرور" else "Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth()
        )
        // The view model replaces its whole state on each attempt, so an earlier error disappears
        // as soon as a new attempt starts loading.
        uiState.error?.let { Text(it, color = Color(0xFFEF5350)) }
        // Only the identifier is checked for blankness, so a password of spaces still enables the
        // button. The view model trims the identifier but not the password.
        Button(
            onClick = { viewModel.login(identifier, password) },
            enabled = !uiState.isLoading && identifier.isNotBlank() && password.isNotEmpty(),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB), contentColor = Color.White),
            modifier = Modifier.fillMaxWidth()
        ) {
            // The spinner takes the label's place while any sign-in runs, Google included.
            if (uiState.isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(20.dp))
            else Text(if (isAr) "دخول" else "Log In")
        }
        // The Google button needs no typed input and is blocked only while a request runs.
        OutlinedButton(onClick = { viewModel.googleLogin() }, enabled = !uiState.isLoading, modifier = Modifier.fillMaxWidth()) {
            // The image has no content description because the text beside it names the action.
            Image(painterResource(R.drawable.ic_google), contentDescription = null, modifier = Modifier.size(20.dp).padding(end = 4.dp))
            Text(if (isAr) "المتابعة باستخدام Google" else "Continue with Google", color = Color.White)
        }
        TextButton(onClick = onNavigateToRegister) {
            Text(if (isAr) "ليس لديك حساب؟ أنشئ حساباً" else "No account? Create one", color = Color(0xFF38BDF8))
        }
    }
}
