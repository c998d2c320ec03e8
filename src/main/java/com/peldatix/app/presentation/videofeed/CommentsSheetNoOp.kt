/*
 * Callback that does nothing when invoked and returns Unit.
 */
package com.peldatix.app.presentation.videofeed

private object CommentsSheetNoOp : () -> Unit {
    override fun invoke() = Unit
}
