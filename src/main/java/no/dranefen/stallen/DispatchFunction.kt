/*
 * Routes a one-argument call to one of several behaviours picked by caseIndex, using two values
 * captured at construction. invoke is the only entry point. Each branch casts firstCaptured,
 * secondCaptured and the argument to the types it expects, so the index must be paired with
 * matching values or a ClassCastException is thrown. Cases 0, 1 and 7 return the delegated call's
 * result, case 2 returns null and the rest return Unit.
 */
package no.dranefen.stallen

import a6.b_2
import android.content.SharedPreferences
import androidx.lifecycle.v_2
import d3.r_2
import h4.n_2
import i2.e1_2
import p1.n0_2
import p1.n1_2
import p1.o1_2
import p1.s0_2
import p1.t0_2
import p1.u0_2
import p1.w0_2
import u3.c1_2
import u3.d1_2

class DispatchFunction(val caseIndex: Int, val firstCaptured: Any?, val secondCaptured: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        // Any index outside 0 to 9 is not rejected; it falls to the else branch and is treated as
        // the two-list placement case.
        when (caseIndex) {
            0 -> return MainActivity.observeUpdateCheck(firstCaptured as v_2, secondCaptured as FarmStore, argument as i2.k0_2)
            1 -> return PushKt.registerTokenOnLambda(firstCaptured as SharedPreferences, secondCaptured as String, argument as String)
            2 -> return run {
                val graph = firstCaptured as oa.g_2
                val ep = secondCaptured as String
                val tool = argument as b_2
                tool.d(oa.g_2.d, ep)
                // tool is configured with ep before graph receives it, so graph sees the already
                // configured tool.
                graph.d(tool, ep)
                null
            }
            3 -> return run {
                val owner = firstCaptured as oc.d_2
                val posted = secondCaptured as i0.h_2
                // Cancels the pending posting of `posted` on owner.S.
                owner.S.removeCallbacks(posted)
                Unit
            }
            4 -> return run {
                val outer = firstCaptured as m4.x_2
                val listener = secondCaptured as (Any?) -> Any?
                val candidate = argument as m4.x_2
                // The comparison uses equals, so the listener fires only when the new value
                // differs from the captured one.
                if (outer != candidate) {
                    listener(candidate)
                }
                Unit
            }
            5 -> return run {
                val entity = firstCaptured as s0_2
                val pretty = secondCaptured as r_2
                val scope = argument as w3.h0_2
                // scope.a() runs on every call; the drawing is added only when at least one of the
                // two entity flags is true.
                scope.a()
                if (entity.s.value as Boolean || entity.t.value as Boolean) {
                    f3.e_2.j(scope, pretty, 0L, 0L, 0f, null, 126)
                }
                Unit
            }
            6 -> return run {
                val ops = firstCaptured as List<*>
                val bunch = secondCaptured as u0_2
                val domain = argument as c1_2
                // A null result from n0_2.l places nothing.
                n0_2.l(ops, bunch.a)?.forEach { entry ->
                    val (surface, linker) = entry as Pair<d1_2, (() -> Any?)?>
                    // A null linker places the surface at offset 0L; otherwise the linker is
                    // invoked and its a value is the offset.
                    c1_2.m(domain, surface, if (linker != null) (linker() as t4.j).a else 0L)
                }
                Unit
            }
            7 -> return b1.j0_2(7, firstCaptured as e1_2, secondCaptured as g1.i_2)
            8 -> return run {
                val text = firstCaptured as h4.e_2
                val flags = (secondCaptured as t0_2).b
                val typeArgs = argument as w0_2
                val lookup = text.a as n_2
                val base = lookup.a()?.a
                // Each flag bit adds one part, merged in order from base through the bits for 1, 2
                // and 4; for example flags = 5 merges b and d but leaves out c.
                var style = if (flags.e() and 1 != 0) lookup.a()?.b else null
                if (base != null) {
                    style = base.c(style)
                }
                var next = if (flags.e() and 2 != 0) lookup.a()?.c else null
                if (style != null) {
                    next = style.c(next)
                }
                val last = if (flags.e() and 4 != 0) lookup.a()?.d else null
                val merged = if (next != null) next.c(last) else last
                typeArgs.b = typeArgs.a.b(a2.k0_2(kotlin.jvm.internal.u_2(), text, merged))
                Unit
            }
            9 -> return run {
                val caret = firstCaptured as o1_2
                val numberManager = secondCaptured as h4.e_2
                val rowBelow = argument as d3.e0_2
                val selectedRow = caret.b
                val activeKernel = caret.a
                var limit: d3.j? = null
                // A path is built only when the caret's row matches the row held by the active
                // value.
                if (selectedRow == (activeKernel.value as h4.l0_2?)?.a?.a) {
                    val newToken = activeKernel.value as h4.l0_2?
                    if (newToken != null) {
                        val truth = newToken.b
                        // When o1_2.c returns null, limit stays null and the layer is left
                        // untouched.
                        val noToken = o1_2.c(numberManager, newToken)
                        if (noToken != null) {
                            val end = noToken.c
                            val theCaretIndex = noToken.b
                            val path = newToken.i(theCaretIndex, end)
                            val firstBox = newToken.b(theCaretIndex)
                            // Boxes are read at theCaretIndex and end - 1, so end is one past the
                            // last character covered.
                            val lastBox = newToken.b(end - 1)
                            // Only indent to the leftmost box when the range stays on one line.
                            val left = if (truth.d(theCaretIndex) == truth.d(end - 1)) minOf(lastBox.a, firstBox.a) else 0f
                            val top = firstBox.b
                            // Packed (left, top) offset with both sign bits flipped, i.e. translated back to the origin.
                            val packed = (top.toRawBits().toLong() and 0xffffffffL) or (left.toRawBits().toLong() shl 32)
                            path.i(packed xor (Long.MIN_VALUE or 0x80000000L))
                            limit = path
                        }
                    }
                }
                if (limit != null) {
                    val outline = n1_2(limit)
                    val layer = rowBelow as d3.t0_2
                    // The outline is set on the layer before f(true) is called.
                    layer.q(outline)
                    layer.f(true)
                }
                Unit
            }
            else -> return run {
                val initialBaselineOps = firstCaptured as List<*>?
                val blankOps = secondCaptured as List<*>?
                val layer = argument as c1_2
                // Null lists are skipped, and all baseline pairs are placed before any blank
                // pairs.
                initialBaselineOps?.forEach { entry ->
                    val (placeable, offset) = entry as Pair<d1_2, t4.j>
                    c1_2.m(layer, placeable, offset.a)
                }
                blankOps?.forEach { entry ->
                    val (surface, linker) = entry as Pair<d1_2, (() -> Any?)?>
                    c1_2.m(layer, surface, if (linker != null) (linker() as t4.j).a else 0L)
                }
                Unit
            }
        }
    }

    /**
     * Fixes caseIndex at 8, storing text as firstCaptured and state as secondCaptured.
     */
    constructor(caret: o1_2, text: h4.e_2, state: t0_2) : this(8, text, state)
}
