/*
 * Turns a single untyped field into whichever collaborator a caller needs, and implements
 * image-reader, barcode, animation, menu, future and remote-call interfaces by casting that field
 * and delegating to it. Each constructor decides what the field holds, and each instance method
 * assumes one particular type, so an adapter only works with the methods that match how it was
 * built. The companion object holds standalone helpers: a builder for arc segment tables, a parser
 * that turns path-data text into path nodes, a lazy-layout prefetch scheduler and an image-proxy
 * wrapper. Some helpers also use an adapter as a mutable holder, such as the growable float buffer
 * the path parser writes into.
 */
package app.compat

import proxy.MergedProxy

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.os.Parcel
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.g0_2

import animation.AnimationSpec
import animation.AnimationVector
import animation.AnimationsProvider
import animation.ArcSegment
import animation.BasicFloatAnimation
import animation.FloatAnimation

import camera.ImageReaderProxy
import camera.OnImageAvailableListener
import camera.TagBundle

import pathnodes.ArcTo
import pathnodes.ClosePath
import pathnodes.CurveTo
import pathnodes.FloatScanner
import pathnodes.HorizontalTo
import pathnodes.LineTo
import pathnodes.MoveTo
import pathnodes.QuadTo
import pathnodes.ReflectiveCurveTo
import pathnodes.ReflectiveQuadTo
import pathnodes.RelativeArcTo
import pathnodes.RelativeCurveTo
import pathnodes.RelativeHorizontalTo
import pathnodes.RelativeLineTo
import pathnodes.RelativeMoveTo
import pathnodes.RelativeQuadTo
import pathnodes.RelativeReflectiveCurveTo
import pathnodes.RelativeReflectiveQuadTo
import pathnodes.RelativeVerticalTo
import pathnodes.VerticalTo

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

import prefetch.AndroidPrefetchScheduler
import prefetch.MonthGridSelector
import prefetch.NoOpPrefetch
import prefetch.PrefetchRequest
import prefetch.PrefetchScheduler
import prefetch.PrefetchTask

import app.util.TraceCounters
import app.util.Dimens
import app.util.BarcodeParcelable

import health.convert.Preconditions

import image.ImageProxy
import image.SettableImageProxy

import remote.RemoteCall
import futures.Completer
import futures.FutureCallback
import futurechain.FutureChain
import futurechain.Resolver
import barcode.BarcodeSource
import menu.MenuBuilder
import menu.MenuCallback
import menu.SubMenu
import widget.ActionMenuPresenter
import widget.CompatEditText
import widget.PopupCallback
import emoji.EmojiEditHelper
import lazylist.LazyLayoutState
import lazylist.MeasureSnapshot
import snapshot.Snapshots
import subcompose.SlotContentFactory
import units.Constraints
import units.TextUnits
import units.UnitTypes
import imagewrap.ImageInfoWrapper
import imageinfo.ImmutableImageInfo
import collections.LongObjectMap
import pointer.PointerInputEvent
import positions.PositionCalculator
import input.PointerChange
import input.PointerInputData
import input.PointerState
import emojiwidget.EmojiKeyListener
import emojiwidget.EmojiTextWatcher
import emojicompat.EmojiRegistry
import clientapi.ApiClient
import clientapi.RequestParcel
import clientapi.ResultCallbackStub
import clientapi.ServiceStub
import binder.BaseProxy
import binder.ParcelHelper
import tasks.TaskSource
import colors.ColorIds
import callbacks.ListenerRelay

/**
 * Every overridden interface method casts target to its own expected type, so calling a method
 * whose type does not match what target holds fails with a cast exception instead of falling back.
 */
open class MultiAdapter : AnimationSpec, AnimationsProvider, ImageReaderProxy, RemoteCall, FutureCallback, Resolver, BarcodeSource, MenuCallback, PopupCallback {
    /**
     * Holds the delegate chosen by the constructor or set by a caller; parsePathNodes replaces it
     * with a larger FloatArray when its buffer fills, so the reference is not stable across that
     * call.
     */
    @JvmField
    var target: Any? = null

    constructor()

    /**
     * With x equal to 25 this builds a nested adapter whose own target is an EmojiEditHelper,
     * which is the two-level shape setEnabledState unwraps; any other x stores the helper
     * directly.
     */
    constructor(input: CompatEditText, x: Int) {
        if(x == 25)
            this.target = MultiAdapter(input, 8)
        else
            this.target = EmojiEditHelper(input)
    }

    constructor(input: IntArray, input2: FloatArray, input3: Array<FloatArray>) {
        this.target = buildSegments(input, input2, input3)
    }

    /**
     * Selects the holder by code: 13 gives a ConcurrentHashMap with capacity 16, 29 gives an empty
     * LongObjectMap, and every other value gives an empty Region.
     */
    constructor(x: Int) {
        if(x == 13) {
            this.target = ConcurrentHashMap<Any, Any>(16)
        } else if(x == 29) {
            this.target = LongObjectMap(null)
        } else {
            this.target = Region()
        }
    }

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Stores the shared preferences as target and clears them once when they appear to have come
     * back from a restore rather than having been written on this install.
     */
    constructor(context: Context) {
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        this.target = sharedPreferences
        // Files in the no-backup directory are not included in Android backups, so a missing
        // marker file there alongside non-empty preferences means the preferences were restored
        // without it.
        val dir = context.noBackupFilesDir
        val markerFile = File(dir, "com.google.android.gms.appid-no-backup")
        if (!markerFile.exists()) {
            try {
                // createNewFile returns true only when the file did not exist, so the emptiness
                // check and clearing run at most once per marker.
                if (markerFile.createNewFile()) {
                    val prefsEmpty: Boolean
                    synchronized(this@MultiAdapter) {
                        prefsEmpty = sharedPreferences.all.isEmpty()
                    }
                    if (!prefsEmpty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this@MultiAdapter) {
                            sharedPreferences.edit().clear().commit()
                        }
                        // The return only leaves the constructor early; target is already
                        // assigned, so the adapter stays usable with the now-empty preferences.
                        return
                    }
                }
            } catch (e: IOException) {
                // A failure to create the marker is logged at debug level only, and the
                // preferences are left untouched.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    companion object {
        /**
         * Builds one row of ArcSegment objects per interval between consecutive entries of input2,
         * so input must have at least n modes and input3 at least n + 1 point arrays, where n is
         * input2.size - 1; each segment takes its time bounds from input2[i] and input2[i + 1] and
         * its endpoints from matching x,y pairs in input3[i] and input3[i + 1].
         */
        private fun buildSegments(input: IntArray, input2: FloatArray, input3: Array<FloatArray>): Array<Array<ArcSegment>?> {
            val n = input2.size - 1
            val result = arrayOfNulls<Array<ArcSegment>?>(n)
            // Mode 3 alternates between kinds 1 and 2; unknown modes keep the previous kind.
            var toggleKind = 1
            var prevKind = 1

            for (i in 0 until n) {
                // Modes 0, 4 and 5 map to kinds 3, 4 and 5; for example modes [3, 3, 1] give kinds
                // 2, 1, 1, because toggleKind starts at 1, flips to 2, then back to 1, and mode 1
                // resets it to 1.
                when (input[i]) {
                    0 -> prevKind = 3
                    1 -> {
                        toggleKind = 1
                        prevKind = toggleKind
                    }
                    2 -> {
                        toggleKind = 2
                        prevKind = toggleKind
                    }
                    3 -> {
                        toggleKind = if (toggleKind != 1) 1 else 2
                        prevKind = toggleKind
                    }
                    4 -> prevKind = 4
                    5 -> prevKind = 5
                }
                val curKind = prevKind
                val p = input3[i]
                val q = input3[i + 1]
                val width = input2[i]
                val offset = input2[i + 1]
                // One segment per coordinate pair, rounded up: a point array of 4 values yields 2
                // segments, reading indices 0 to 3 of both p and q, so q must be at least as long
                // as p.
                val segments = Array<ArcSegment?>(p.size / 2 + p.size % 2) { null }
                for (j in segments.indices) {
                    segments[j] = ArcSegment(
                        curKind,
                        width, offset,
                        p[j * 2], p[j * 2 + 1],
                        q[j * 2], q[j * 2 + 1]
                    )
                }
                @Suppress("UNCHECKED_CAST")
                result[i] = segments as Array<ArcSegment>
            }
            return result
        }

        /**
         * Parses SVG-style path data into node objects, reading numbers into buffer.target, which
         * must already be a non-empty FloatArray and may be replaced by a larger one; the letter
         * picks absolute (upper case) or relative (lower case) node types, and each command's
         * numbers are grouped by that command's argument count.
         */
        @JvmStatic
        fun parsePathNodes(buffer: MultiAdapter, pathData: String): ArrayList<Any> {
            val list = ArrayList<Any>()
            var length = pathData.length
            var start = 0
            // Characters at or below a space, including control characters, are trimmed from both
            // ends before scanning.
            while (start < length && pathData[start] <= ' ') start++
            while (length > start && pathData[length - 1] <= ' ') length--
            var count = 0
            while (start < length) {
                var next = start
                var command = '\u0000'
                // Skip to the next command letter; 'e' belongs to number exponents.
                while (true) {
                    next = start + 1
                    command = pathData[start]
                    val lower = command.code or 0x20
                    // OR-ing with 0x20 folds upper case onto lower case, and the product is
                    // non-positive only for codes from 'a' to 'z'; 'e' is excluded so exponents
                    // such as 1e5 are not taken as commands.
                    if ((lower - 122) * (lower - 97) <= 0 && lower != 101) {
                        break
                    }
                    // Reaching the end without finding a letter sets command to zero, which skips
                    // the number reading and ends the outer loop.
                    if (next >= length) {
                        command = '\u0000'
                        break
                    }
                    start = next
                }
                if (command != '\u0000') {
                    val lower = command.code or 0x20
                    // 'z' takes no arguments, so no numbers are read and count is not reset; the
                    // close-path branch does not use count.
                    if (lower != 122) {
                        while (next < length && pathData[next] <= ' ') next++
                        val isArc = lower == 97
                        count = 0
                        var value: Float
                        do {
                            // Arc flags may be written without separators, so each is read as one character.
                            val packed = if (isArc && 3 <= count && count < 5) {
                                FloatScanner.scan(next, pathData, Math.min(next + 1, length))
                            } else {
                                FloatScanner.scan(next, pathData, length)
                            }
                            // The scanner packs its result: the high 32 bits are the index after
                            // the number and the low 32 bits are the float's raw bits, with NaN
                            // meaning no number was found there.
                            next = (packed ushr 32).toInt()
                            value = Float.fromBits((packed and 0xffffffffL).toInt())
                            if (!value.isNaN()) {
                                val values = buffer.target as FloatArray
                                val newCount = count + 1
                                values[count] = value
                                // The buffer grows before it is full: with room for 2 floats,
                                // storing the second value makes newCount 2, so a 4-slot array
                                // replaces it and the next write always has space.
                                if (newCount >= values.size) {
                                    val grown = FloatArray(newCount * 2)
                                    buffer.target = grown
                                    System.arraycopy(values, 0, grown, 0, values.size)
                                }
                                count = newCount
                            }
                            // Whitespace and commas between numbers are skipped, so "10,20", "10
                            // 20" and "10, 20" all give two values.
                            while (next < length && (pathData[next] <= ' ' || pathData[next] == ',')) next++
                        } while (next < length && !value.isNaN())
                    }
                    val values = buffer.target as FloatArray
                    // Values are consumed in full groups and a short trailing group is dropped:
                    // 'L' with 5 numbers gives two LineTo nodes and ignores the fifth; arc flags
                    // are true for any value that compares unequal to zero, and an unrecognized
                    // letter such as 'b' throws IllegalArgumentException.
                    when (command) {
                        'A' -> for (i in 0..count - 7 step 7) {
                            list.add(ArcTo(values[i], values[i + 1], values[i + 2],
                                values[i + 3].compareTo(0.0f) != 0, values[i + 4].compareTo(0.0f) != 0,
                                values[i + 5], values[i + 6]))
                        }
                        'C' -> for (i in 0..count - 6 step 6) {
                            list.add(CurveTo(values[i], values[i + 1], values[i + 2], values[i + 3], values[i + 4], values[i + 5]))
                        }
                        'H' -> for (i in 0..count - 1) {
                            list.add(HorizontalTo(values[i]))
                        }
                        'L' -> for (i in 0..count - 2 step 2) {
                            list.add(LineTo(values[i], values[i + 1]))
                        }
                        'M' -> {
                            // Only the first pair of a move command is a move; each following pair
                            // becomes a line, so "M 0 0 10 10" yields MoveTo(0, 0) then LineTo(10,
                            // 10), and fewer than two numbers add nothing.
                            val last = count - 2
                            if (last >= 0) {
                                list.add(MoveTo(values[0], values[1]))
                                for (i in 2..last step 2) {
                                    list.add(LineTo(values[i], values[i + 1]))
                                }
                            }
                        }
                        'Q' -> for (i in 0..count - 4 step 4) {
                            list.add(QuadTo(values[i], values[i + 1], values[i + 2], values[i + 3]))
                        }
                        'S' -> for (i in 0..count - 4 step 4) {
                            list.add(ReflectiveCurveTo(values[i], values[i + 1], values[i + 2], values[i + 3]))
                        }
                        'T' -> for (i in 0..count - 2 step 2) {
                            list.add(ReflectiveQuadTo(values[i], values[i + 1]))
                        }
                        'V' -> for (i in 0..count - 1) {
                            list.add(VerticalTo(values[i]))
                        }
                        'Z', 'z' -> list.add(ClosePath.instance)
                        'a' -> for (i in 0..count - 7 step 7) {
                            list.add(RelativeArcTo(values[i], values[i + 1], values[i + 2],
                                values[i + 3].compareTo(0.0f) != 0, values[i + 4].compareTo(0.0f) != 0,
                                values[i + 5], values[i + 6]))
                        }
                        'c' -> for (i in 0..count - 6 step 6) {
                            list.add(RelativeCurveTo(values[i], values[i + 1], values[i + 2], values[i + 3], values[i + 4], values[i + 5]))
                        }
                        'h' -> for (i in 0..count - 1) {
                            list.add(RelativeHorizontalTo(values[i]))
                        }
                        'l' -> for (i in 0..count - 2 step 2) {
                            list.add(RelativeLineTo(values[i], values[i + 1]))
                        }
                        'm' -> {
                            val last = count - 2
                            if (last >= 0) {
                                list.add(RelativeMoveTo(values[0], values[1]))
                                for (i in 2..last step 2) {
                                    list.add(RelativeLineTo(values[i], values[i + 1]))
                                }
                            }
                        }
                        'q' -> for (i in 0..count - 4 step 4) {
                            list.add(RelativeQuadTo(values[i], values[i + 1], values[i + 2], values[i + 3]))
                        }
                        's' -> for (i in 0..count - 4 step 4) {
                            list.add(RelativeReflectiveCurveTo(values[i], values[i + 1], values[i + 2], values[i + 3]))
                        }
                        't' -> for (i in 0..count - 2 step 2) {
                            list.add(RelativeReflectiveQuadTo(values[i], values[i + 1]))
                        }
                        'v' -> for (i in 0..count - 1) {
                            list.add(RelativeVerticalTo(values[i]))
                        }
                        else -> throw IllegalArgumentException("Unknown command for: $command")
                    }
                    // Parsing resumes where number scanning stopped, which is the next command
                    // letter or the end of the trimmed range.
                    start = next
                } else {
                    start = next
                }
            }
            return list
        }

        /**
         * Asks the lazy layout held in adapter.target to prefetch the item at index, using the
         * child constraints of the latest measure result, and returns the request as a handle;
         * with no scheduler holder it returns the shared no-op handle.
         */
        @JvmStatic
        fun scheduleLazyPrefetch(adapter: MultiAdapter, index: Int): MonthGridSelector {
            val adapterTarget = adapter.target as LazyLayoutState
            val legacySnapshot = Snapshots.currentOrNull()
            val previousSnapshot = if (legacySnapshot != null) legacySnapshot.readObserver() else null
            // The measure result is read with snapshot observation switched off, and the finally
            // block restores the previous snapshot and observer even if the read or the cast
            // throws, so the read is not recorded as a dependency of the caller.
            val newSnapshot = Snapshots.makeCurrentNonObservable(legacySnapshot)
            val composition = try {
                adapterTarget.measureResult.value as MeasureSnapshot
            } finally {
                Snapshots.restoreNonObservable(legacySnapshot, newSnapshot, previousSnapshot)
            }
            val precomposition = composition.childConstraints
            val isVertical = adapterTarget.isVertical
            val obtainSubcomposeSlotHandleForIndex = SlotContentFactory(index, composition)
            val currentPrefetchState = adapterTarget.prefetchState

            val slotId = currentPrefetchState.schedulerHolder
            // Without a scheduler holder nothing is scheduled, no trace counter is written and the
            // no-op instance is returned.
            if (slotId != null) {
                val prefetchHandle: MonthGridSelector
                val measureProvider = currentPrefetchState.subcomposeState
                val prefetchScopeParent = slotId.d as PrefetchScheduler
                val isPrefetchParentValid = prefetchScopeParent is AndroidPrefetchScheduler
                val prefetchRequest = PrefetchRequest(
                    slotId, index, measureProvider, obtainSubcomposeSlotHandleForIndex
                )
                prefetchRequest.constraints = Constraints(precomposition)
                // For the Android scheduler the request is queued directly as a PrefetchTask whose
                // first argument is 1 for a vertical layout and 0 otherwise; other schedulers
                // receive the request through schedule.
                if (isPrefetchParentValid) {
                    if (isVertical) {
                        val bringIntoViewRequester = prefetchScopeParent as AndroidPrefetchScheduler
                        bringIntoViewRequester.pendingTasks.add(PrefetchTask(1, prefetchRequest))
                        // The scheduled flag makes the scheduler post itself to its view only
                        // once, however many requests arrive before it runs.
                        if (!bringIntoViewRequester.scheduled) {
                            bringIntoViewRequester.scheduled = true
                            bringIntoViewRequester.view.post(bringIntoViewRequester)
                        }
                    } else {
                        val bringIntoViewRequester = prefetchScopeParent as AndroidPrefetchScheduler
                        bringIntoViewRequester.pendingTasks.add(PrefetchTask(0, prefetchRequest))
                        if (!bringIntoViewRequester.scheduled) {
                            bringIntoViewRequester.scheduled = true
                            bringIntoViewRequester.view.post(bringIntoViewRequester)
                        }
                    }
                } else {
                    prefetchScopeParent.schedule(prefetchRequest)
                }
                prefetchHandle = prefetchRequest
                TraceCounters.set("compose:lazy:schedule_prefetch:index", index)
                return prefetchHandle
            }
            return NoOpPrefetch.instance
        }

        /**
         * Null passes through; otherwise the proxy is wrapped with its current width and height
         * and fresh image info that carries only its timestamp and an empty tag bundle.
         */
        @JvmStatic
        fun wrapImageProxy(imageProxy: ImageProxy?): SettableImageProxy? {
            if (imageProxy == null) {
                return null
            } else {
                return SettableImageProxy(imageProxy, Size(imageProxy.getWidth(), imageProxy.getHeight()), ImageInfoWrapper(
                    ImmutableImageInfo(null, TagBundle.empty, imageProxy.getImageInfo().getTimestamp())
                ))
            }
        }
    }

    /**
     * Does nothing when target is null; otherwise the soft keyboard is hidden for the window the
     * view is attached to, with no flags.
     */
    fun hideSoftKeyboard() {
        val view = target as View?
        view ?: return
        val imm =
            view!!.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
        imm.hideSoftInputFromWindow(
            view!!.windowToken,
            0
        )
    }

    /**
     * Picks a view to act on: a text editor, or any view in edit mode, requests focus itself,
     * while other views defer to whatever already has focus in their hierarchy.
     */
    fun requestFocusIfNeeded() {
        val focusedView = target as View?
        focusedView?.let { view ->
            var viewToFocus: View?

            if (!view!!.isInEditMode && !view!!.onCheckIsTextEditor()) {
                viewToFocus = view!!.rootView.findFocus()
            } else {
                view!!.requestFocus()
                viewToFocus = view
            }

            if (viewToFocus == null) {
                // With nothing focused, the root's content view is used instead, which can also be
                // absent.
                viewToFocus = view!!.rootView.findViewById(android.R.id.content)
            }

            // Work is posted only when the chosen view's window currently has focus, so nothing
            // runs for a view whose window is in the background.
            if (viewToFocus != null && viewToFocus!!.hasWindowFocus())
                viewToFocus!!.post(g0_2(17, viewToFocus!!))
        }
    }

    /**
     * This and the other image-reader methods forward unchanged to the MergedProxy in target,
     * except the image-acquiring methods, which also wrap their results.
     */
    override fun getHeight(): Int {
        return (target as MergedProxy).getHeight()
    }

    /**
     * Sends the request held in target to the client's service as a one-way binder call, with a
     * callback stub that reports the outcome to the given TaskSource.
     */
    override fun accept(client: Any?, result: Any?) {
        val apiClient: com.google.android.gms.common.internal.a_2 = client as ApiClient
        val taskSource = result as TaskSource
        val callback = ResultCallbackStub(taskSource, 1)
        val service: BaseProxy = apiClient.q() as ServiceStub
        val request = target as RequestParcel
        // The write order forms the call's wire layout: interface token, callback binder, request
        // parcelable, then a null binder, sent with transaction code 2.
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        val helperVersion = ParcelHelper.version
        parcel.writeStrongBinder(callback)
        ParcelHelper.writeParcelable(parcel, request)
        parcel.writeStrongBinder(null)
        service.transactOneway(parcel, 2)
    }

    override fun isInfinite(): Boolean {
        return false
    }

    override fun getWidth(): Int {
        return (target as MergedProxy).getWidth()
    }

    override fun close() {
        return (target as MergedProxy).close()
    }

    override fun getDurationNanos(start: AnimationVector, end: AnimationVector, velocity: AnimationVector): Long {
        return (target as com.google.firebase.messaging.y_2).d(start, end, velocity)
    }

    /**
     * If completing with the value throws, the throwable is passed to setException instead of
     * propagating to the caller.
     */
    override fun onSuccess(value: Any?) {
        val completer = target as Completer
        try {
            completer.set(value)
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }

    /**
     * Closing a sub-menu also closes the root of its parent menu before the presenter's callback,
     * if any, is told.
     */
    override fun onCloseMenu(menu: MenuBuilder, closeAll: Boolean) {
        if(menu is SubMenu) {
            menu.parentMenu.getRootMenu().close(false);
        }
        val composeView = target as ActionMenuPresenter
        composeView.callback?.onCloseMenu(menu, closeAll)
    }

    /**
     * The chain accepts one completer: a second call finds the field already set and fails the
     * state check; the returned string only describes the chain.
     */
    override fun attachCompleter(completer: Completer): Any? {
        val chain = target as FutureChain
        Preconditions.checkState("The result can only set once!", chain.completer == null)
        chain.completer = completer
        return "FutureChain[$chain]"
    }

    /**
     * The index is ignored, so every index yields the same animation held in target.
     */
    override fun get(index: Int): FloatAnimation? {
        return target as BasicFloatAnimation
    }

    override fun getFormat(): Int {
        return (target as BarcodeParcelable).format
    }

    override fun getSurface(): Surface? {
        return (target as MergedProxy).getSurface()
    }

    override fun acquireLatestImage(): ImageProxy? {
        return wrapImageProxy((target as MergedProxy).acquireLatestImage())
    }

    override fun getImageFormat(): Int {
        return (target as MergedProxy).getImageFormat()
    }

    /**
     * The reader receives a ListenerRelay built from this adapter and the listener, not the
     * listener itself.
     */
    override fun setOnImageAvailableListener(listener: OnImageAvailableListener?, executor: Executor?) {
        return (target as MergedProxy).setOnImageAvailableListener(ListenerRelay(5, this, listener), executor)
    }

    /**
     * Takes the minimum and maximum x and y over all corner points; for corners (1, 5) and (4, 2)
     * the result is Rect(1, 2, 4, 5), and null corners give null.
     */
    override fun getBoundingBox(): Rect? {
        val corners = (target as BarcodeParcelable).cornerPoints
        var left: Int = Integer.MAX_VALUE
        var top: Int = Integer.MAX_VALUE
        var right: Int = Integer.MIN_VALUE
        var bottom: Int = Integer.MIN_VALUE
        var index: Int =0
        while (corners != null && index < (corners).size) {
            val point = corners[index]
            left = Math.min(left, point.x)
            right = Math.max(right, point.x)
            top = Math.min(top, point.y)
            bottom = Math.max(bottom, point.y)
            ++index
        }
        // An empty, non-null corner array still produces a rectangle, built from the untouched
        // starting extremes.
        return corners?.let {
            Rect(left, top, right, bottom) }
    }

    override fun clearOnImageAvailableListener() {
        return (target as MergedProxy).clearOnImageAvailableListener()
    }

    override fun getDisplayValue(): String? {
        return (target as BarcodeParcelable).displayValue
    }

    override fun getValueType(): Int {
        return (target as BarcodeParcelable).valueType
    }

    override fun getCornerPoints(): Array<out Point?>? {
        return (target as BarcodeParcelable).cornerPoints
    }

    override fun getEndVelocity(start: AnimationVector, end: AnimationVector, velocity: AnimationVector): AnimationVector? {
        return (target as com.google.firebase.messaging.y_2).q(start, end, velocity)
    }

    /**
     * Returns false for the presenter's own top-level menu and when no callback is set; otherwise
     * the callback's answer is returned.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val composeView = (target as ActionMenuPresenter)
        if(menu === composeView.menu) {
            return false
        }

        val actualOwner = (menu as SubMenu).item
        val callback = composeView.callback
        if (callback != null) {
            return callback.onOpenSubMenu(menu)
        }
        return false
    }

    override fun getValueFromNanos(l: Long, start: AnimationVector, end: AnimationVector, velocity: AnimationVector): AnimationVector? {
        return (target as com.google.firebase.messaging.y_2).s(l, start, end, velocity)
    }

    override fun getVelocityFromNanos(l: Long, start: AnimationVector, end: AnimationVector, velocity: AnimationVector): AnimationVector? {
        return (target as com.google.firebase.messaging.y_2).t(l, start, end, velocity)
    }

    override fun onFailure(e: Throwable?) {
        (target as Completer).setException(e)
    }

    override fun getMaxImages(): Int {
        return (target as MergedProxy).getMaxImages()
    }

    override fun acquireNextImage(): ImageProxy? {
        return wrapImageProxy((target as MergedProxy).acquireNextImage())
    }

    fun touchWorkItem() {
        // Intentionally empty.
    }

    /**
     * Reads a long from the Parcel in target and renumbers its low six bits, leaving all higher
     * bits unchanged.
     */
    fun readLong(): Long {
        val colorIdBase = ColorIds.base
        val obj = target as Parcel
        val raw = obj.`readLong`()

        val v = raw and 0x3FL

        // Low values pass through; for raw 0x50 the low six bits are 16, which becomes 17 to give
        // 0x51, and 63 becomes 64, which carries into the next bit.
        return if (v < 16L) {
            raw
        } else {
            // Values of the low six bits from 16 upwards are shifted up by one.
            val newV = v + 1L
            (raw and 0x3FL.inv()) or newV
        }
    }

    /**
     * Number key listeners and already-wrapped emoji listeners are returned as they are, null
     * stays null, and any other listener is wrapped in an EmojiKeyListener.
     */
    fun wrapKeyListener(userKeyListener: KeyListener?): KeyListener? {
        if (userKeyListener is NumberKeyListener) {
            // Do not wrap number key listener.
            return userKeyListener
        }
        if (userKeyListener is EmojiKeyListener) {
            // Already wrapped.
            return userKeyListener
        }
        if (userKeyListener == null) {
            return null
        }
        if (userKeyListener is NumberKeyListener) {
            // Do not wrap number key listener.
            return userKeyListener
        }
        return EmojiKeyListener(userKeyListener)
    }

    /**
     * Reads a type byte and then, only for types 1 and 2, a float from the Parcel in target; the
     * type is placed in the upper 32 bits, so 2 becomes 2L shl 32, before Dimens.create combines
     * it with the float.
     */
    fun readDimension(): Long {
        val obj = target as Parcel
        var typeSpecifier = obj.`readByte`().toInt()
        var desiredIntrinsicFrameNumber: Long =
            when (typeSpecifier) {
                1 -> 1L shl 0x20
                2 -> 2L shl 0x20
                else -> 0L
            }
        // Any other type byte returns the unspecified unit without reading the float, so the
        // Parcel position then sits right after the type byte.
        if (UnitTypes.equal(desiredIntrinsicFrameNumber, 0L)) {
            return TextUnits.unspecified
        }
        return Dimens.create(obj.`readFloat`(), desiredIntrinsicFrameNumber);
    }

    /**
     * Converts each pointer in the event into a PointerChange that pairs its current data with the
     * previous uptime, position and down state remembered in target, a LongObjectMap keyed by
     * pointer id, then updates that memory for the next event.
     */
    fun computeLayoutStates(newLayouts: PointerInputEvent, oldLayouts: PositionCalculator): MergedProxy {
        val states = target as LongObjectMap
        val iter = (newLayouts.changes as List<*>).iterator()
        val nextStates =
            LongObjectMap(
                (newLayouts.changes as List<*>).size
            )
        while (iter.hasNext()) {
            val layout = iter.next() as PointerInputData
            val tag = layout.id

            val oldLayout = states.get(tag) as PointerState?

            val oldRect: Long
            val oldDuration: Long
            val oldVisible: Boolean
            // A pointer with no stored state uses its current uptime and position as its previous
            // values and counts as previously up.
            if (oldLayout == null) {
                oldRect = layout.uptime
                oldDuration = layout.position
                oldVisible = false
            } else {
                oldRect = oldLayout.uptime
                oldVisible = oldLayout.down
                val oldRemainingIntrinsicFrameNumbers = oldLayout.positionOnScreen
                // The stored position is in screen coordinates, so it is mapped to local
                // coordinates to match the current position.
                oldDuration = oldLayouts.screenToLocal(oldRemainingIntrinsicFrameNumbers)
            }

            val key = layout.id
            nextStates.put(
                key,
                PointerChange(
                    key, layout.uptime, layout.position,
                    layout.down, layout.pressure, oldRect, oldDuration, oldVisible,
                    layout.type, layout.historical, layout.scrollDelta, layout.originalPosition
                )
            )

            // State is kept only while the pointer is down, and this update runs after the
            // previous values were read; releasing removes the entry, so the next press starts as
            // a fresh pointer.
            val visible = layout.down
            if (visible) {
                states.put(
                    tag,
                    PointerState(layout.uptime, layout.positionOnScreen, visible)
                )
            } else {
                states.remove(tag)
            }
        }
        return MergedProxy(nextStates, newLayouts)
    }

    /**
     * Expects the two-level shape built by the CompatEditText constructor with x equal to 25;
     * setting the state it already has returns at once with no side effects.
     */
    fun setEnabledState(enabled: Boolean) {
        val helper = (target as MultiAdapter).target as EmojiEditHelper
        val watcher = helper.textWatcher as EmojiTextWatcher
        if (watcher.enabled == enabled) {
            return
        }
        // Any pending initialization callback is removed from the registry under its write lock,
        // so it stays removed whichever state is chosen.
        if (watcher.initCallback != null) {
            val registry = EmojiRegistry.get()
            val callback = watcher.initCallback
            Preconditions.checkNotNull(callback, "initCallback cannot be null")
            val lock = registry.lock
            lock.writeLock().lock()
            try {
                registry.initCallbacks.remove(callback)
            } finally {
                lock.writeLock().unlock()
            }
        }
        watcher.enabled = enabled
        if (enabled) {
            // Enabling immediately reprocesses the edit text with the registry's current load
            // state, while disabling leaves the existing text as it is.
            EmojiTextWatcher.processText(watcher.editText, EmojiRegistry.get().loadState())
        }
    }
}
