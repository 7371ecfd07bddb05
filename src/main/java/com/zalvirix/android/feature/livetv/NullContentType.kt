/*
 * Content-type function that reports null for any item whatsoever.
 */
package com.zalvirix.android.feature.livetv

internal object NullContentType : (Any?) -> Any?  {
    override fun invoke(item: Any?) = null
}
