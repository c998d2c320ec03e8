package com.peldatix.app.presentation.seller

/**
 * Lambda que invoca la copia del texto del mensaje.
 */
private class CopyTextAction(
    private val onCopyText: (() -> Unit)?
) : () -> Unit {
    /**
     * Does nothing when no copy handler is set.
     */
    override fun invoke() {
        onCopyText?.invoke()
    }
}
