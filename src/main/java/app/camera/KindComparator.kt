/*
 * Puts eleven unrelated orderings behind one Comparator, and kind, fixed at construction, picks
 * the one compare uses. Every branch casts both arguments to the type it expects, so an instance
 * must only sort elements of that type or it throws ClassCastException. Kinds 0 to 9 map to
 * dedicated branches, and any other value falls through to layout-node ordering. Most branches
 * compare one field in ascending order; rank is descending.
 */
package app.camera

import android.util.Size
import entries.RankedEntry
import items.PositionedItem
import java.util.Comparator
import node.LayoutNodeItem
import records.TimedEvent
import records.TimedPoint
import records.TimedSession
import ui.IndexedItem

/** Comparator whose ordering is selected by [kind]. */
class KindComparator(
    @JvmField val kind: Int,
) : Comparator<Any> {

    override fun compare(a: Any, b: Any): Int {
        return when (kind) {
            // Kind 0 sorts ascending by key.
            0 -> (a as OrderedItem).key.compareTo((b as OrderedItem).key)
            1 -> indexComparator(a, b)
            2 -> pairSpanComparator(a, b)
            3 -> compareToMulti(a, b)
            4 -> rankComparator(a, b)
            5 -> positionComparator(a, b)
            6 -> sizeComparator(a, b)
            7 -> eventComparator(a, b)
            8 -> sessionComparator(a, b)
            9 -> pointComparator(a, b)
            else -> normalizeComparator(a, b)
        }
    }

    private fun indexComparator(a: Any, b: Any): Int {
        val kA = a as IndexedItem
        val kB = b as IndexedItem
        // Sorts ascending by index.
        return kA.index.compareTo(kB.index)
    }

    // Orders pairs by the difference between second and first.
    private fun pairSpanComparator(a: Any, b: Any): Int {
        val pA = a as Pair<*, *>
        val pB = b as Pair<*, *>
        // Values are truncated with toInt before subtracting. Example: (2,5) spans 3 and (1,10)
        // spans 9, so 3−9 = −6 and (2,5) comes first.
        return (pA.second as Number).toInt() - (pA.first as Number).toInt() -
            ((pB.second as Number).toInt() - (pB.first as Number).toInt())
    }

    // Descending by rank.
    private fun rankComparator(a: Any, b: Any): Int {
        val iA = a as RankedEntry
        val iB = b as RankedEntry
        // The operands are swapped, so a higher rank sorts first.
        return iB.rank.compareTo(iA.rank)
    }

    private fun positionComparator(a: Any, b: Any): Int {
        val jA = a as PositionedItem
        val jB = b as PositionedItem
        // Sorts ascending by position.
        return jA.position.compareTo(jB.position)
    }

    // Orders sizes by area.
    private fun sizeComparator(a: Any, b: Any): Int {
        val sA = a as Size
        val sB = b as Size
        // Areas are multiplied as Long so large sizes cannot overflow Int. For example, 4000×3000
        // gives 12,000,000. signum turns the Long difference into −1, 0 or 1, which fits the Int
        // result.
        return java.lang.Long.signum(
            sA.width.toLong() * sA.height - sB.width.toLong() * sB.height
        )
    }

    private fun eventComparator(a: Any, b: Any): Int {
        val oA = a as TimedEvent
        val oB = b as TimedEvent
        // Events sort earliest first by time, as sessions and points do below.
        return oA.time.compareTo(oB.time)
    }

    private fun sessionComparator(a: Any, b: Any): Int {
        val mA = a as TimedSession
        val mB = b as TimedSession
        return mA.time.compareTo(mB.time)
    }

    private fun pointComparator(a: Any, b: Any): Int {
        val vA = a as TimedPoint
        val vB = b as TimedPoint
        return vA.time.compareTo(vB.time)
    }

    // Shorter arrays first; equal lengths compare byte by byte.
    private fun compareToMulti(a: Any, b: Any): Int {
        val lA = (a as ByteArray).size
        val lB = (b as ByteArray).size
        if (lA != lB) {
            // A 3-byte array sorts before a 4-byte one whatever the contents.
            return lA - lB
        }
        for (i in a.indices) {
            if (a[i] != b[i]) {
                // Bytes are signed, so 0x80 (−128) sorts below 0x01.
                return a[i] - b[i]
            }
        }
        return 0
    }

    private fun normalizeComparator(a: Any, b: Any): Int {
        val det1 = a as LayoutNodeItem
        val det2 = b as LayoutNodeItem
        // zIndex decides first, and placeOrder only breaks ties between equal zIndex values.
        val depth1 = det1.delegate.passDelegate.zIndex
        val depth2 = det2.delegate.passDelegate.zIndex
        return if (depth1 == depth2) {
            det1.placeOrder().compareTo(det2.placeOrder())
        } else {
            depth1.compareTo(depth2)
        }
    }

}
