/*
 * Defines a 180 ms fade-out as a navigation exit transition lambda.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/**
 * The transition scope is received but never read, so every exit fades the same way.
 */
private val PopExitTransition:
        AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    fadeOut(animationSpec = tween(180))
}
