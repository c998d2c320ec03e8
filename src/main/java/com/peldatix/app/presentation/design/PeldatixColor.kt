/*
 * Holds the app's fixed colors as ARGB hex values: a studio palette first, then older palette
 * names defined as aliases of it.
 */
package com.peldatix.app.presentation.design

import androidx.compose.ui.graphics.Color

/**
 * Properties initialize in declaration order, so each alias only refers to names declared above
 * it.
 */
object PeldatixColor {
    val StudioWhite = Color(0xFFFFFFFF)
    val StudioBackground = Color(0xFFFFFFFF)
    val StudioSurfaceSubtle = Color(0xFFF7F7F7)
    val StudioBorder = Color(0xFFE5E5E5)
    val StudioDisabled = Color(0xFFF0F0F0)
    val StudioTextPrimary = Color(0xFF111111)
    val StudioTextSecondary = Color(0xFF666666)
    val StudioTextMuted = Color(0xFF888888)

    /**
     * StudioActionPrimary and StudioNavBackground are both Color.Black, which is 0xFF000000.
     */
    val StudioActionPrimary = Color.Black
    val StudioNavBackground = Color.Black
    val StudioAccentRed = Color(0xFFFE2C55)
    val StudioDeepRed = Color(0xFFE60023)
    val StudioRedBg = Color(0xFFFFF0F3)
    val StudioRedBorder = Color(0xFFFECACA)

    val SuccessGreen = Color(0xFF10B981)
    val WarningAmber = Color(0xFFF59E0B)
    val VerifiedBlue = Color(0xFF1D9BF0)

    // Older palette names, mapped onto the studio colors
    val Obsidian = StudioTextPrimary
    val ObsidianDark = StudioActionPrimary
    /**
     * Aliases chain: Slate900 goes through Obsidian to StudioTextPrimary, so changing a studio
     * color changes every alias built on it.
     */
    val Slate900 = Obsidian
    /**
     * Slate800 to Slate600 are literals, not aliases, so they do not follow changes to the studio
     * colors.
     */
    val Slate800 = Color(0xFF1E293B)
    val Slate700 = Color(0xFF334155)
    val Slate600 = Color(0xFF475569)
    val Slate500 = StudioTextSecondary
    val Slate400 = StudioTextMuted
    val Slate300 = StudioBorder
    val Slate200 = Slate300
    val Slate100 = StudioSurfaceSubtle
    val Slate50 = StudioWhite
    val PrimaryBlue = ObsidianDark
    val ActiveBlue = StudioAccentRed
    val SkyAccent = Slate900
    val MutedBlue = Slate500
    /**
     * DangerRed goes through ActiveBlue, so both take StudioAccentRed's value.
     */
    val DangerRed = ActiveBlue
    val BorderSubtle = Slate200
}
