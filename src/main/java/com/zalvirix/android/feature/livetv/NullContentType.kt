package com.zalvirix.android.feature.livetv

internal object NullItemKey : (Any?) -> Any?  {
    /**
     * Every item maps to null, and the argument is never read.
     */
    override fun invoke(p1: Any?) = null
}
