package com.zalvirix.android.feature.dvr

/** Default content type function for DvrTab items, always null. */
internal object DvrTabNullContentType : (Any) -> Any? {
    /**
     * Null for every item, so all rows share one content type.
     */
    override fun invoke(item: Any): Any? = null
}
