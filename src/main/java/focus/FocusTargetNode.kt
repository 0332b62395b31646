/*
 * Holds focus state for one target: optional requesters for entering, exiting and each of the six
 * directions, enter and exit callbacks, a focused flag and the last focus state set. The
 * FocusTarget overrides only assign or read these fields, which stay public, so the setters add no
 * checks or notifications.
 */
package focus

import focusstate.FocusState

class FocusTargetNode : FocusTarget {

    var enterRequester: FocusRequester? = null
    var exitRequester: FocusRequester? = null
    var upRequester: FocusRequester? = null
    var downRequester: FocusRequester? = null
    var leftRequester: FocusRequester? = null
    var rightRequester: FocusRequester? = null
    var nextRequester: FocusRequester? = null
    var previousRequester: FocusRequester? = null

    @JvmField
    var enterCallback: (() -> Unit)? = null
    @JvmField
    var exitCallback: (() -> Unit)? = null

    @JvmField
    var focused: Boolean = false

    @JvmField
    var focusState: FocusState? = null

    override fun setFocusState(focusState: FocusState) {
        this.focusState = focusState
    }

    override fun isFocused(): Boolean {
        return focused
    }

    override fun setEnterCallback(callback: () -> Unit) {
        this.enterCallback = callback
    }

    override fun setExitCallback(callback: () -> Unit) {
        this.exitCallback = callback
    }

    override fun setFocused(focused: Boolean) {
        this.focused = focused
    }

}
