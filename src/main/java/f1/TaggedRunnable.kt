/*
 * A no-argument function that dispatches on kind to one of several unrelated actions, each casting
 * first, second and third to the types its branch needs. A wrong pairing of kind and fields
 * therefore fails with ClassCastException. The branches resume queued continuations whose bounds
 * pass a check, launch coroutines depending on state, swap fields on an owner under nested
 * try/finally, splice two lists, build a wrapper from state values, handle a bring-into-view
 * request, draw a map segment, and decrement a packed atomic counter. The secondary constructor
 * always sets kind 3.
 */
package f1

import android.graphics.Canvas
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.map.FarmArt
import no.dranefen.stallen.map.Proj
import java.util.concurrent.atomic.AtomicInteger

class TaggedRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : () -> Any? {

    constructor(
        owner: i2.u_2,
        current: j2.a_2,
        replacement: i2.o2_2,
        extra: i2.z0_2
    ) : this(owner, current, replacement, 3)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val node = first as j
            val holder = second as m3_2
            val input = third as d_2
            val queue = node.i0
            // Entries are taken from the end while their bounds are null or pass j.O0, and each
            // one resumes its continuation. The first entry that fails stops the loop, leaving it
            // and every earlier entry queued.
            while (queue.a.S != 0) {
                val bounds = (queue.a.Q[queue.a.S - 1] as g_2).a.invoke() as c3.c_2?
                if (bounds == null || j.O0(node, bounds, 0L, 0L, 3)) {
                    val items = queue.a
                    (items.m(items.S - 1) as g_2).b.resumeWith(Result.success(Unit))
                } else {
                    break
                }
            }
            // j0 is cleared only when h0 yields bounds that also pass the same check.
            if (node.j0) {
                val bounds = node.h0.invoke() as c3.c_2?
                if (bounds != null && j.O0(node, bounds, 0L, 0L, 3)) {
                    node.j0 = false
                }
            }
            holder.e = j.N0(node, input, 0L)
            Unit
        }
        1 -> {
            val state = first as f2.c2
            val scope = second as CoroutineScope
            val target = third as f2.c2
            // A launch happens only when d.d accepts Expanded, but the branch returns true either
            // way.
            if (state.d.d.invoke(f2.d2.Expanded) as Boolean) {
                scope.launch(block = f2.l0_2(target, null, 6))
            }
            true
        }
        2 -> {
            val state = first as f2.e3_2
            val scope = second as CoroutineScope
            val flag = third as i2.e1_2
            // flag is reset to false only in the case where a launch was made.
            if (state.b()) {
                scope.launch(block = a2.u_2(state, null, 1))
                flag.setValue(false)
            }
            Unit
        }
        3 -> {
            val owner = first as i2.u_2
            val current = second as j2.a_2
            val replacement = third as i2.o2_2
            val holder = owner.M
            val previous = holder.b
            // Each saved value is restored in its own finally block, innermost first, so holder
            // and owner return to their earlier state even when the body throws.
            try {
                holder.b = current
                val savedState = owner.G
                val savedInts = owner.o
                val savedV = owner.v
                // o and v are cleared for the duration of the inner block.
                owner.o = null
                owner.v = null
                try {
                    owner.G = replacement
                    val savedFlag = holder.e
                    try {
                        holder.e = false
                        // the wrapped block is never present here, so this always fails
                        throw NullPointerException()
                    } finally {
                        holder.e = savedFlag
                    }
                } finally {
                    owner.G = savedState
                    owner.o = savedInts
                    owner.v = savedV
                }
            } finally {
                holder.b = previous
            }
        }
        4 -> {
            val anchor = first as i2.a_2?
            val source = second as i2.s2_2
            val provider = third as j2.k0_2
            // When an anchor is present, source.a receives the anchor's position minus t before t
            // is read for the split.
            if (anchor != null) {
                source.a(source.c(anchor) - source.t)
            }
            val t = source.t
            val leading = p9.z1_2.a(source, null, t, null)
            val last = pb.m_2.F(leading) as v2.b_2?
            val lastKey = last?.b
            var trailing = provider.c(lastKey)
            // The first trailing item is rebuilt from its a and lastKey. For example, if leading
            // ends with key K, trailing then starts with an item carrying K, and the rest follows
            // unchanged.
            if (lastKey != null && trailing.isNotEmpty()) {
                val firstItem = pb.m_2.y(trailing) as v2.b_2
                val rest = pb.m_2.w(1, trailing)
                trailing = pb.n_2.h(v2.b_2(firstItem.a, null, lastKey)) + rest
            }
            val combined = leading + trailing
            v2.a_2(combined)
        }
        5 -> {
            val state = first as i2.h0_2
            val owner = second as k1.w_2
            val extra = third as k1.e_2
            val value = state.getValue() as k1.i_2
            val wrapper = a2.l_2((owner.e.e as l1.h0_2).getValue() as hc.d_2, value)
            k1.k_2(owner, value, extra, wrapper)
        }
        6 -> {
            val node = first as m1.i_2
            val bounds = m1.i_2.N0(node, second as w3.c1_2, third as a3.b_2)
            if (bounds != null) {
                val layout = node.e0
                // A layout whose k0 still equals 0L is reported through h1.a_2.c before the bounds
                // are passed to i.
                if (t4.l_2.a(layout.k0, 0L)) {
                    h1.a_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                }
                // flips the sign bit of both packed coordinates
                bounds.i(layout.Q0(bounds, layout.k0, 0L) xor -0x7fffffff80000000L)
            } else {
                null
            }
        }
        // The result of FarmArt.drawSegment is returned as this branch's value.
        7 -> FarmArt.drawSegment(first as Canvas, second as FarmArt.Seg, third as Proj)
        else -> {
            val action = first as q2.b_2
            val holder = second as com.google.firebase.messaging.z_2
            val expected = third as Ref.IntRef
            // action.a runs before the counter is examined.
            action.a()
            val counter: AtomicInteger = holder.T as q2.a_2
            val expectedValue = expected.element
            while (true) {
                val current = counter.get()
                // Bits 27–30 hold a 4-bit field, and the counter drops by one only when that field
                // equals expected. For example, a field of 2 with expected 2 turns V into V-1. The
                // compare-and-set retries whenever another thread changed the value in between.
                if (counter.compareAndSet(current, if ((current ushr 27 and 0xf) == expectedValue) current - 1 else current)) {
                    break
                }
            }
            Unit
        }
    }
}
