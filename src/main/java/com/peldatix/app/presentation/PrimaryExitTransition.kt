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
 * Its timing matches the pop exit fade, and the scope goes unread, so exits fade alike.
 */
private val PrimaryExitTransition:
        AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    fadeOut(animationSpec = tween(180))
}
