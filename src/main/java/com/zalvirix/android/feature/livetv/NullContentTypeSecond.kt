/*
 * Stateless singleton that maps every item to a null content type.
 */
package com.zalvirix.android.feature.livetv

internal object NullContentTypeSecond : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
