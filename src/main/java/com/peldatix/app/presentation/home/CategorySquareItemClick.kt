/*
 * Supplies a do-nothing click handler object that ignores every invocation.
 */
package com.peldatix.app.presentation.home

private object CategorySquareItemClick : () -> Unit { override fun invoke() {} }
