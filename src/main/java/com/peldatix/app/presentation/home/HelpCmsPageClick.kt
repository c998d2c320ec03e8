/*
 * Click handler that always passes the fixed key help to onCmsPageClick.
 */
package com.peldatix.app.presentation.home

internal class HelpCmsPageClick(
    private val onCmsPageClick: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onCmsPageClick("help")
    }
}
