/*
 * Passes the group and the inverse of its captured visibility to the owner's callback.
 */
package com.zalvirix.android.feature.livetv

// Flip one group (visible ↔ hidden).
internal class TogglePickerGroup(
    private val onToggle: (String, Boolean) -> Unit,
    private val group: String,
    private val visible: Boolean
) : () -> Unit {
    override fun invoke() {
        onToggle(group, !visible)
    }
}
