/*
 * A function object that ignores its argument and always returns null.
 */
package com.zalvirix.android.feature.settings

object NullBucketMapper : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
