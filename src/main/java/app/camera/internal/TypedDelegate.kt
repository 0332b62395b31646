/*
 * Implements many callback interfaces in one class whose behaviour is picked by the integer kind
 * fixed at construction, while delegate holds the object that kind operates on. Each constructor
 * sets kind and a matching delegate, some choosing the delegate's type by Build.VERSION.SDK_INT.
 * Methods cast delegate to the type they expect, so calling a method that belongs to a different
 * kind fails with a cast error. Several interface methods are no-ops or return fixed values, and
 * toString, e and dismissMenu branch on kind.
 */
package app.camera.internal

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Rational
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import app.camera.w0_2
import i2.c3_2
import i2.v_2
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import m.e1_2
import m.y_2
import m5.s_2
import no.dranefen.stallen.ui.StringBuilders
import o9.u_2
import app.util.xa_2
import health.convert.n6
import qc.i0_2
import qc.z_2
import s.p1_2
import u0.r_2
import u0.t_2
import v5.a0_2
import v5.g0_2
import v5.h0_2
import w3.f0_2
import w3.u1_2
import z.b1_2
import z.l1_2

/**
 * Shared holder whose behaviour depends on [kind]; [delegate] holds the object used by that kind.
 */
open class TypedDelegate : e1_2, y_2, l8.b_2<Any?>, qc.d_2<Any?>, p1_2, i0.c_2<Any?>, b1_2,
    w9.e_2<Any?>, w9.d_2, w9.b_2 {

    /**
     * Set once by a constructor and read by toString, e and dismissMenu to choose a branch.
     */
    @JvmField
    val kind: Int

    /**
     * Assigned by every constructor except the marker one, so it stays null there until set from
     * outside.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Nothing checks that the delegate's type matches what the methods for this kind will cast it
     * to.
     */
    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    // Leaves the delegate unset.
    constructor(kind: Int, marker: Boolean) {
        // Methods that cast delegate to a non-null type fail until delegate is assigned.
        this.kind = kind
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 29 gets a latch of count 1 released by d, l or e; kind 22 gets a counter starting
        // at 0; any unlisted kind, such as 0, gets an empty LinkedHashSet.
        delegate = when (kind) {
            2 -> if (Build.VERSION.SDK_INT >= 28) u_2() else oa.d_2(10)
            9 -> n5.e_2(this)
            22 -> AtomicInteger(0)
            23 -> z_2.b(h0_2.b)
            // Kinds 24 to 26 store the same lookup's result, each for a different quirk class.
            24 -> v.a_2.a.f(SmallDisplaySizeQuirk::class.java)
            25 -> v.a_2.a.f(ExtraSupportedSurfaceCombinationsQuirk::class.java)
            26 -> v.a_2.a.f(ExtraCroppingQuirk::class.java)
            27 -> u1_2(w3.l_2.a)
            28 -> q8.k_2(15)
            29 -> CountDownLatch(1)
            else -> LinkedHashSet<Any?>()
        }
    }

    /**
     * Kind 18; from API 28 the handler is not passed on, while older versions wrap it.
     */
    constructor(session: CameraCaptureSession?, handler: Handler?) {
        kind = 18
        delegate = if (Build.VERSION.SDK_INT >= 28) {
            t.h_2(session, null)
        } else {
            o6.o_2(session, t.i_2(handler))
        }
    }

    /**
     * Kind 8; on API 30 and later the object built from the view also gets the view in its R
     * field.
     */
    constructor(view: View) {
        kind = 8
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = s_2(view)
            controller.R = view
            delegate = controller
        } else {
            delegate = a3.i_2(view)
        }
    }

    /**
     * Kind 19; only the API 28 path calls requireNonNull, so a null device throws
     * NullPointerException there.
     */
    constructor(device: CameraDevice?, handler: Handler?) {
        kind = 19
        delegate = if (Build.VERSION.SDK_INT >= 28) {
            t.o_2(Objects.requireNonNull(device), null)
        } else {
            t.n_2(device, t.p_2(handler))
        }
    }

    /**
     * Kind 13; the block is run later by w with a wrapped collector as receiver.
     */
    constructor(block: suspend qc.e_2<Any?>.() -> Unit) {
        kind = 13
        delegate = block
    }

    /**
     * Compare-and-set retry loop: if g fails because another thread changed the value, the value
     * is read again and the decision repeated. a0_2 or h0_2.b is always replaced, a v5.c_2 is
     * replaced only by a higher a (current 3, new 5 gives new; new 2 keeps current), v5.y_2 is
     * kept, and any other state throws.
     */
    fun updateState(newState: g0_2) {
        val stateFlow = delegate as i0_2<Any?>
        var current: Any?
        var next: Any?
        do {
            current = stateFlow.value
            val currentState = current as g0_2?
            next = if (currentState is a0_2 || currentState == h0_2.b) {
                newState
            } else if (currentState is v5.c_2) {
                if (newState.a > currentState.a) newState else currentState
            } else if (currentState is v5.y_2) {
                currentState
            } else {
                throw b9.b_2(0)
            }
            // Null values are stored as the flow's NULL symbol.
            val nullSymbol = rc.c_2.b
            if (current == null) {
                current = nullSymbol
            }
            if (next == null) {
                next = nullSymbol
            }
        } while (!stateFlow.g(current, next))
    }

    /**
     * Ignores the capture result; b, c, j and m do nothing as well, and k always returns 1.0.
     */
    override fun a(result: TotalCaptureResult?) {}

    override fun b(info: r.a_2?) {}

    override fun c(value: Int) {}

    /**
     * Counting down a latch of count 1 releases its waiters; further calls have no effect once the
     * count is zero.
     */
    override fun d() {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Every kind other than 17 expects delegate to be a CountDownLatch.
     */
    override fun e(result: Any?) {
        when (kind) {
            // Nothing to do on success for this kind.
            17 -> Unit
            else -> (delegate as CountDownLatch).countDown()
        }
    }

    /**
     * Clamps the maximum digital zoom to at least 1: a missing value or 0.5 gives 1.0, while 4.0
     * stays 4.0.
     */
    override fun f(): Float {
        val maxZoom = (delegate as t.l_2).a(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        if (maxZoom == null) {
            return 1.0f
        }
        if (maxZoom < 1.0f) {
            return 1.0f
        }
        return maxZoom
    }

    /**
     * Unless n6.b() holds, the same request is posted to the context's executor and handled on a
     * later run.
     */
    override fun g(request: l1_2) {
        if (!n6.b()) {
            b5.b_2.b((delegate as u0.j).context).execute(s.h0_2(3, this, request))
            return
        }
        xa_2.a("PreviewView", "Surface requested by Preview.")
        val camera = request.d
        (delegate as u0.j).b0 = camera.o()
        val meteringPointFactory = (delegate as u0.j).a0
        val cropRect = camera.o().p()
        Rational(cropRect.width(), cropRect.height())
        // The crop rectangle is written while holding the lock on that object.
        synchronized(meteringPointFactory) {
            meteringPointFactory.b = cropRect
        }
        request.b(
            b5.b_2.b((delegate as u0.j).context),
            com.google.firebase.messaging.o_2(this, camera, request, 7)
        )
        val previewView = delegate as u0.j
        val implementation = previewView.R
        val mode = previewView.Q
        // A new implementation is built when the current one is not r_2 or u0.j.b accepts the
        // request; an existing r_2 is kept otherwise. t_2 is chosen when b is true, and r_2
        // otherwise.
        if (implementation !is r_2 || u0.j.b(request, mode)) {
            val view = delegate as u0.j
            val newImplementation: u0.k_2
            if (u0.j.b(request, view.Q)) {
                val target = delegate as u0.j
                val textureImplementation = t_2(target, target.T)
                newImplementation = textureImplementation
                textureImplementation.i = false
                textureImplementation.k = AtomicReference()
            } else {
                val target = delegate as u0.j
                newImplementation = r_2(target, target.T)
            }
            view.R = newImplementation
        }
        val owner = delegate as u0.j
        // The observer is stored in W before being registered with the camera, then R starts on
        // the request.
        val streamStateObserver = u0.c_2(camera.o(), owner.V, owner.R)
        (delegate as u0.j).W.set(streamStateObserver)
        camera.c().c(b5.b_2.b((delegate as u0.j).context), streamStateObserver)
        (delegate as u0.j).R.e(request, com.google.firebase.messaging.o_2(this, streamStateObserver, camera, 8))
        val parent = delegate as u0.j
        // Adds S only when it is not already a child, so repeated requests never add it twice.
        if (parent.indexOfChild(parent.S) == -1) {
            val container = delegate as u0.j
            container.addView(container.S)
        }
    }

    override fun get(): Any? {
        // A null package name throws the message below instead of returning null.
        val packageName: String? = ((delegate as nb.a_2<*>).get() as Context).packageName
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    /**
     * Clears all pending callbacks, finds menu by identity in X and posts work for the following
     * entry 200 ms later with menu as token. With three menus, a match at index 1 targets index 2,
     * a match at index 2 targets null, and no match posts nothing.
     */
    override fun h(menu: l.i_2?, item: l.j?) {
        val popup = delegate as l.f_2
        val handler = popup.V
        handler.removeCallbacksAndMessages(null)
        val menus = popup.X
        val size = menus.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (menus[index] as l.e_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val nextMenu = if (index < menus.size) menus[index] as l.e_2 else null
        handler.postAtTime(l.d_2(this, nextMenu, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Removes only callbacks posted with this menu as token, such as the one h schedules.
     */
    override fun i(menu: l.i_2?, item: MenuItem?) {
        (delegate as l.f_2).V.removeCallbacksAndMessages(menu)
    }

    override fun j(value: Int) {}

    override fun k(): Float {
        return 1.0f
    }

    override fun l(exception: Exception?) {
        (delegate as CountDownLatch).countDown()
    }

    override fun m() {}

    /**
     * An unattached node is reported with the message below before the add runs.
     */
    fun addNode(node: f0_2) {
        if (!node.H()) {
            t3.a_2.b("DepthSortedSet.add called on an unattached node")
        }
        (delegate as u1_2).add(node)
    }

    fun addExtraData(id: Int, info: n5.d_2?, key: String?, arguments: Bundle?) {}

    /**
     * Used with kind 28, whose delegate is a q8.k_2.
     */
    fun complete() {
        ((delegate as q8.k_2).R as w9.o_2).n(null)
    }

    /**
     * Like addExtraData, findFocus and onCommand, this does nothing and returns a fixed null or
     * false.
     */
    fun postCommand(id: Int): n5.d_2? {
        return null
    }

    fun findFocus(focus: Int): n5.d_2? {
        return null
    }

    /**
     * Single read without the retry loop; a null value fails the non-null cast.
     */
    fun getState(): g0_2 {
        return (delegate as i0_2<Any?>).value as g0_2
    }

    /**
     * When c() returns 1, an already completed true result is returned; otherwise a new result is
     * handed to h through p4.g_2 and returned unfinished.
     */
    fun acquireFuture(): c3_2<Boolean> {
        val emojiCompat = b6.k_2.a()
        if (emojiCompat.c() == 1) {
            return p4.k_2(true)
        }
        val loadState = v_2.w(false)
        emojiCompat.h(p4.g_2(loadState, this))
        return loadState
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 20 wraps the string delegate in angle brackets, so "abc" gives "<abc>".
            20 -> StringBuilders.appendAndBuild(StringBuilder("<"), delegate as String?, '>')
            27 -> (delegate as u1_2).toString()
            else -> super.toString()
        }
    }

    /**
     * Pending surfaces get b() and are cleared under lock a, so a second call finds nothing to
     * release. Then u.r() runs, and the session is passed to g and removed from e under the
     * repository lock.
     */
    override fun u(e: Throwable?) {
        val session = delegate as s.l1_2
        synchronized(session.a) {
            val pending = session.k
            if (pending != null) {
                for (surface in pending as List<w0_2>) {
                    surface.b()
                }
                session.k = null
            }
        }
        session.u.r()
        val repository = session.b
        repository.g(session)
        synchronized(repository.b) {
            (repository.e as LinkedHashSet<Any?>).remove(session)
        }
    }

    fun dismissMenu(menu: l.i_2?) {
        when (kind) {
            // Kind 4 forwards to the ActionMenuView callback only when one is set; other kinds
            // expect a Toolbar.
            4 -> {
                val callback = (delegate as ActionMenuView).m0
                callback?.dismissMenu(menu)
            }
            else -> {
                val toolbar = delegate as Toolbar
                val presenter = toolbar.Q.l0
                if (presenter != null) {
                    val overflowPopup = presenter.h0
                    // When the overflow popup reports b() true, the providers are not notified.
                    if (overflowPopup != null && overflowPopup.b()) {
                        return
                    }
                }
                // A CopyOnWriteArrayList iterates a snapshot, so providers added during the loop
                // are skipped.
                for (provider in toolbar.z0.b as CopyOnWriteArrayList<m5.i_2>) {
                    (provider as e6.i_2).a.i()
                }
            }
        }
    }

    /**
     * The finally block releases the wrapped collector even if the block throws.
     */
    override suspend fun w(collector: qc.e_2<Any?>) {
        val safeCollector = rc.o_2(collector, coroutineContext)
        try {
            (delegate as suspend qc.e_2<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    fun onCommand(id: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * Returns whether the node was present and removed, after the same attachment check as
     * addNode.
     */
    fun removeNode(node: f0_2): Boolean {
        if (!node.H()) {
            t3.a_2.b("DepthSortedSet.remove called on an unattached node")
        }
        return (delegate as u1_2).remove(node)
    }
}
