package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

// The NavHost's transitions: a new screen slides in towards the left over the old one, and going
// back slides both towards the right.
private const val SLIDE_MILLIS = 300

fun AnimatedContentTransitionScope<NavBackStackEntry>.leftSlideEnter(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(SLIDE_MILLIS))

fun AnimatedContentTransitionScope<NavBackStackEntry>.leftSlideExit(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(SLIDE_MILLIS))

fun AnimatedContentTransitionScope<NavBackStackEntry>.rightSlideEnter(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(SLIDE_MILLIS))

fun AnimatedContentTransitionScope<NavBackStackEntry>.rightSlideExit(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(SLIDE_MILLIS))
