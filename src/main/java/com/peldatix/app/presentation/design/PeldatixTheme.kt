/*
 * Wraps content in MaterialTheme with one of two fixed color schemes, chosen by a dark-mode flag.
 * The flag defaults to ThemeManager.isDarkMode.value. Both schemes use the accent red as secondary
 * and swap black and white between primary and background. Color roles that are not set keep the
 * Material defaults of darkColorScheme or lightColorScheme.
 */
package com.peldatix.app.presentation.design

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.peldatix.app.core.util.ThemeManager

/**
 * Primary is white on black here, the inverse of LightColors, so primary elements stay
 * high-contrast on the black background.
 */
private val DarkColors: ColorScheme = darkColorScheme(
    primary = PeldatixColor.StudioWhite,
    onPrimary = PeldatixColor.StudioActionPrimary,
    secondary = PeldatixColor.StudioAccentRed,
    onSecondary = Color.White,
    background = PeldatixColor.StudioActionPrimary,
    onBackground = PeldatixColor.StudioWhite,
    surface = Color(0xFF111111),
    onSurface = PeldatixColor.StudioWhite,
    surfaceVariant = Color(0xFF1C1C1C),
    onSurfaceVariant = PeldatixColor.StudioTextMuted,
    outline = Color(0xFF2E2E2E)
)

private val LightColors: ColorScheme = lightColorScheme(
    primary = PeldatixColor.StudioActionPrimary,
    onPrimary = PeldatixColor.StudioWhite,
    secondary = PeldatixColor.StudioAccentRed,
    onSecondary = Color.White,
    background = PeldatixColor.StudioWhite,
    onBackground = PeldatixColor.StudioTextPrimary,
    surface = PeldatixColor.StudioWhite,
    onSurface = PeldatixColor.StudioTextPrimary,
    surfaceVariant = PeldatixColor.StudioSurfaceSubtle,
    onSurfaceVariant = PeldatixColor.StudioTextSecondary,
    outline = PeldatixColor.StudioBorder
)

/**
 * The default argument is evaluated on every call, so it reads the theme setting each time this
 * composes.
 */
@Composable
fun PeldatixTheme(
    // Follows the app-wide theme setting unless a value is passed
    useDarkTheme: Boolean = ThemeManager.isDarkMode.value,
    content: @Composable () -> Unit
) {
    // Both schemes are top-level vals built once, so a theme switch only swaps which object is
    // passed.
    val colorScheme = if (useDarkTheme) DarkColors else LightColors

    // Only colorScheme is passed, so typography and shapes stay at the MaterialTheme defaults.
    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
