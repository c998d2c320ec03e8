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
 * Its timing matches the pop enter fade, and the scope goes unread, so entries fade alike.
 */
private val PrimaryEnterTransition:
        AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    fadeIn(animationSpec = tween(180))
}
