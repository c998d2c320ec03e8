/*
 * Wraps a list of results of any type in one content field.
 */
package com.peldatix.app.domain.model

data class Page<T>(
    val content: List<T>
)
