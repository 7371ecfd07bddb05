package com.zalvirix.android.feature.livetv

import androidx.compose.runtime.MutableState

// "Manage groups" tab: checked = visible. Toggling a visible group adds it to the working hidden set;
// toggling a hidden one removes it.
internal class WorkingGroupToggle(
    private val working: MutableState<Set<String>>,
    private val visible: Boolean,
    private val group: String
) : () -> Unit {
    override fun invoke() {
        // Build a new set and reassign it, because the state only notifies readers when its value
        // is replaced.
        val set = working.value.toMutableSet()
        if (visible) set.add(group) else set.remove(group)
        working.value = set
    }
}
