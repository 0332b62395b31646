/*
 * Acts as one UnaryFunction whose behaviour is fixed by the index given at construction. invoke
 * casts the argument to the type its branch expects and returns that branch's result. The branches
 * cover several jobs: character tests, FarmArt lookups, and cursor-relative TextRange values built
 * from a TextSelectionRequest. Others restore a Splitter from saved values, expand link
 * annotations, clear a form focus key, list text-processing activities, wrap maps and notify
 * listeners under a lock. A mismatched argument type makes the cast throw, and several branches
 * only check the type and return NoResult.INSTANCE.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import collections.Collections2
import common.NoResult
import elements.Element
import events.Event
import events.Listeners
import foundation.LayoutDefaults
import foundation.Splitter
import foundation.TextNavigation
import functions.UnaryFunction
import gestures.Orientation
import input.Gesture
import input.LayoutInfo
import input.TextRange
import maps.MapWrapper
import no.dranefen.stallen.map.FarmArt
import nodes.TargetNode
import semantics.FormFields
import semantics.FormState
import text.AnnotatedRange
import text.LayoutSnapshot
import text.LinkAnnotationHolder
import text.SpanStyle
import text.TextDefaults
import textinput.TextSelectionRequest
import values.NoOpValue

/**
 * Any index outside 0 to 25 falls into the final branch, which expects a Gesture or null.
 */
class FunctionDispatcher(
    val index: Int,
) : UnaryFunction {

    override fun invoke(arg: Any?): Any? {
        return when (index) {
            // Indexes 0 and 1 give the same colon test; a null or non-Char argument makes the cast
            // throw.
            0 -> (arg as Char) == ':'
            1 -> (arg as Char) == ':'
            // Only the ASCII digits pass, so a digit from another script returns false.
            2 -> (arg as Char) in '0'..'9'
            // The safe cast yields null for a null element or any element that is not a
            // TargetNode.
            3 -> (arg as Element?) as? TargetNode
            // Indexes 4 to 7 pass the possibly null Int unchanged to a FarmArt lookup.
            4 -> FarmArt.artFor(arg as Int?)
            5 -> FarmArt.labelFor(arg as Int?)
            6 -> FarmArt.colorFor(arg as Int?)
            7 -> FarmArt.sizeFor(arg as Int?)
            8 -> {
                // The cast accepts null and checks only the type; the result is always
                // NoResult.INSTANCE.
                arg as LayoutSnapshot?
                LayoutDefaults.DEFAULT
                NoResult.INSTANCE
            }
            9 -> {
                arg as LayoutInfo?
                NoResult.INSTANCE
            }
            // Returns the distance back from the cursor to the previous boundary as the first
            // TextRange value, or null when the cursor is at 0. For example, with "ab😀" and the
            // cursor at 4 and no finder result, the code point step gives begin 2 and TextRange(2,
            // 0).
            10 -> (arg as TextSelectionRequest).let {
                val text = it.state.text
                TextDefaults.DEFAULT
                // The cursor is the low 32 bits of selection, so a selection of 0x0000000300000005
                // gives 5.
                val end = (it.selection and 0xffffffffL).toInt()
                // Start of the code point (or grapheme, when a finder is available) before the cursor
                var begin = -1
                if (end > 0) {
                    begin = TextNavigation.boundaryFinder()?.previousBoundary(text, end - 1) ?: -1
                    if (begin < 0) {
                        begin = Character.offsetByCodePoints(text, end, -1)
                    }
                }
                if (begin != -1) {
                    TextRange((it.selection and 0xffffffffL).toInt() - begin, 0)
                } else {
                    null
                }
            }
            11 -> (arg as TextSelectionRequest).let {
                val text = it.state.text
                TextDefaults.DEFAULT
                // getCodeEnd returns -1 when there is no next end, and the branch then yields
                // null. Otherwise a cursor of 2 and an end of 4 give TextRange(0, 2).
                val end = TextNavigation.getCodeEnd((it.selection and 0xffffffffL).toInt(), text)
                if (end != -1) {
                    TextRange(0, end - (it.selection and 0xffffffffL).toInt())
                } else {
                    null
                }
            }
            12 -> (arg as TextSelectionRequest).let {
                // If startOffset is null the whole branch returns null. A cursor of 7 and a start
                // of 3 give TextRange(4, 0).
                it.startOffset()?.toInt()?.let { startOffset ->
                    TextDefaults.DEFAULT
                    TextRange((it.selection and 0xffffffffL).toInt() - startOffset, 0)
                }
            }
            13 -> (arg as TextSelectionRequest).let {
                // Forward moves put the distance in the second slot, so an end of 9 with the
                // cursor at 7 gives TextRange(0, 2).
                it.endOffset()?.toInt()?.let { endOffset ->
                    TextDefaults.DEFAULT
                    TextRange(0, endOffset - (it.selection and 0xffffffffL).toInt())
                }
            }
            14 -> (arg as TextSelectionRequest).let {
                // Like index 12 but with the left offset; a null offset gives null.
                it.leftOffset()?.toInt()?.let { leftOffset ->
                    TextDefaults.DEFAULT
                    TextRange((it.selection and 0xffffffffL).toInt() - leftOffset, 0)
                }
            }
            15 -> (arg as TextSelectionRequest).let {
                // Like index 13 but with the right offset; a null offset gives null.
                it.rightOffset()?.toInt()?.let { rightOffset ->
                    TextDefaults.DEFAULT
                    TextRange(0, rightOffset - (it.selection and 0xffffffffL).toInt())
                }
            }
            // Expects the saved list as [Float, Boolean], so listOf(0.5f, true) rebuilds
            // Splitter(Vertical, 0.5f).
            16 -> (arg as List<*>).let {
                Splitter.SAVER
                val orientation =
                    if (it[1] as Boolean) {
                        Orientation.Vertical
                    } else {
                        Orientation.Horizontal
                    }
                Splitter(orientation, it[0] as Float)
            }
            // A link holder whose data has a span, url, listener or handler yields the original
            // range plus a styled range with the same bounds. That style is its span or a default
            // SpanStyle. Anything else yields a list of just the original range.
            17 -> (arg as AnnotatedRange<*>).let {
                (it.item as? LinkAnnotationHolder)
                    ?.data()
                    ?.takeIf { type ->
                        type.span != null
                                || type.url != null
                                || type.listener != null
                                || type.handler != null
                    }
                    ?.let { _ ->
                        val spanStyle = (it.item as LinkAnnotationHolder).data()?.span ?: SpanStyle()
                        Collections2.listOf(
                            it,
                            AnnotatedRange(it.start, it.end, spanStyle),
                        )
                    }
                    ?: Collections2.listOf(it)
            }
            18 -> {
                (arg as FormState).set(FormFields.focusKey, NoResult.INSTANCE)
                NoResult.INSTANCE
            }
            19 -> {
                val context = arg as Context
                // Lists activities that handle ACTION_PROCESS_TEXT for text/plain and returns the
                // kept ResolveInfo entries.
                context.packageManager
                    .queryIntentActivities(
                        Intent()
                            .setAction(Intent.ACTION_PROCESS_TEXT)
                            .setType("text/plain"),
                        0,
                    )
                    .filter {
                        // Keeps this app's own activities, and exported ones whose required
                        // permission is either absent or already granted.
                        context.packageName == it.activityInfo.packageName
                                || (it.activityInfo.exported
                                && (it.activityInfo.permission
                            ?.let { permission ->
                                context.checkSelfPermission(permission) ==
                                    PackageManager.PERMISSION_GRANTED
                            }
                            ?: true))
                    }
            }
            20 -> {
                // Void cannot be instantiated, so only null passes this cast.
                arg as Void?
                NoOpValue.INSTANCE
            }
            21 -> (arg as Map<*, *>).let { MapWrapper(it) }
            22 -> arg
            23 -> {
                // Each listener is called with arg while Listeners.lock is held. The size is read
                // once before the loop, and a non-UnaryFunction item throws and skips the
                // listeners after it.
                synchronized(Listeners.lock) {
                    val items = Listeners.items
                    for (i in 0 until items.size) {
                        (items[i] as UnaryFunction).invoke(arg)
                    }
                }
                NoResult.INSTANCE
            }
            24 -> {
                arg as Event?
                Listeners.dispatcher
                NoResult.INSTANCE
            }
            25 -> {
                arg as List<*>?
                NoResult.INSTANCE
            }
            else -> {
                arg as Gesture?
                NoResult.INSTANCE
            }
        }
    }
}
