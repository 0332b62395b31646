/*
 * Wraps a FocusRequester in a modifier element that builds FocusRequesterNode objects and, on
 * update, moves an existing node from its old requester's node collection to the new one.
 */
package focus

import node.ModifierNodeElement

internal class FocusRequesterElement(
    val focusRequester: FocusRequester
) : ModifierNodeElement<FocusRequesterNode>() {

    override fun create(): FocusRequesterNode {
        val node = FocusRequesterNode()
        node.focusRequester = focusRequester
        return node
    }

    override fun update(node: FocusRequesterNode) {
        // Removal must happen before reassignment, since afterwards the old requester is no longer
        // reachable from the node.
        node.focusRequester.nodes -= node
        node.focusRequester = focusRequester
        node.focusRequester.nodes += node
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FocusRequesterElement) return false
        if (focusRequester != other.focusRequester) return false

        return true
    }

    override fun hashCode(): Int {
        return focusRequester.hashCode()
    }

    override fun toString(): String {
        return "FocusRequesterElement(focusRequester=$focusRequester)"
    }
}
