/*
 * Copies the hidden set, removes the group when checked, adds it otherwise, then stores the copy
 * back.
 */
package com.zalvirix.android.feature.livetv

import androidx.compose.runtime.MutableState

internal class WorkingGroupCheckChange(
    private val working: MutableState<Set<String>>,
    private val group: String
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        val set = working.value.toMutableSet()
        if (checked) set.remove(group) else set.add(group)
        working.value = set
    }
}
