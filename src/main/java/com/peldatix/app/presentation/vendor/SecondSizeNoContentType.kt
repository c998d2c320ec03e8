package com.peldatix.app.presentation.vendor

// Every size item shares the same (null) content type.
object SecondSizeNoContentType : (String) -> Nothing? {
    /**
     * Return type Nothing? allows only null, so no other type appears.
     */
    override fun invoke(p1: String): Nothing? = null
}
