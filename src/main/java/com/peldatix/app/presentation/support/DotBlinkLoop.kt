/*
 * Alternates the dot's alpha between 0.2 and 1.0 every 500 ms. The loop never returns and ends
 * only when its coroutine is cancelled.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun dotBlinkLoop(
    dotAlpha: MutableState<Float>,
) {
    while (true) {
        dotAlpha.value = 0.2f;
        delay(500.toLong());
        dotAlpha.value = 1.0f;
        delay(500.toLong());
    }
}
