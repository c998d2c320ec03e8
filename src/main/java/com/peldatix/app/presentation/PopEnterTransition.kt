/*
 * Defines a 180 ms fade-in as a navigation enter transition lambda.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

/**
 * The transition scope is received but never read, so every entry fades the same way.
 */
private val PopEnterTransition:
        AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    fadeIn(animationSpec = tween(180))
}
