/*
 * Suspending helpers that repeatedly read a snapshot from the receiver with a(stage) and return
 * once a test on its elements holds, plus thin wrappers that start coroutines with preset
 * arguments. Each loop reads a fresh snapshot on every pass, so it ends only when later snapshots
 * change enough to meet the test. awaitWithTimeout instead bounds a single wait with a timeout and
 * turns the timeout exception into a fixed result.
 */
package f1

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

val DEFAULT_CONFIG = t0_2(3, 2, null)

suspend fun q3.k0_2.runUntilIdle() {
    while (true) {
        val snapshot = a(q3.m_2.Main)
        // a() runs on every element before d is tested, so the elements are processed even on the
        // pass that returns.
        snapshot.a.forEach { it.a() }
        if (snapshot.a.none { it.d }) return
    }
}

suspend fun q3.k0_2.awaitFirstSuccess(
    value: Boolean = true,
    stage: q3.m_2 = q3.m_2.Main
): q3.u_2 {
    while (true) {
        val snapshot: q3.l_2 = a(stage)
        // An empty snapshot passes all(), so the [0] access that follows throws
        // IndexOutOfBoundsException.
        if (allSatisfied(snapshot, value)) {
            return snapshot.a[0]
        }
    }
}

suspend fun q3.y_2.detectPointerGestures(
    onFirst: ((Any?) -> Unit)? = null,
    onSecond: ((Any?) -> Unit)? = null
) {
    coroutineScope(b1.f_2(this, DEFAULT_CONFIG, onFirst, null, onSecond, null, 2))
}

fun allSatisfied(snapshot: q3.l_2, every: Boolean): Boolean = snapshot.a.all {
    // every chooses which of the two t_2 tests each element must pass.
    if (every) q3.t_2.a(it) else q3.t_2.b(it)
}

fun CoroutineScope.launchInScope(
    value: nc.z0_2,
    block: (Any?, Any?) -> Any?
): Job {
    return launch(start = CoroutineStart.DEFAULT, block = a1.i_2(value, block, null))
}

suspend fun q3.k0_2.awaitWithTimeout(stage: q3.m_2): Any? {
    // holds i1_2.a unless the block stores another result before the timeout
    val result = Ref.ObjectRef<Any?>()
    result.element = i1_2.a
    try {
        val timeout = i().c()
        m(timeout, z0_2(stage, result, null))
    } catch (e: q3.n_2) {
        return k1_2.a
    }
    return result.element
}

suspend fun q3.k0_2.awaitFinalCheck(stage: q3.m_2): q3.u_2? {
    while (true) {
        val snapshot: q3.l_2 = a(stage)
        if (snapshot.a.all { q3.t_2.c(it) }) {
            return snapshot.a[0]
        }
        // Returns null as soon as any element reports b() or fails the f check. Otherwise one
        // Final-stage read is taken, and the loop retries unless that read also reports b().
        if (snapshot.a.any { it.b() || q3.t_2.f(it, V.o0, f()) }) {
            return null
        }
        val finalSnapshot: q3.l_2 = a(q3.m_2.Final)
        if (finalSnapshot.a.any { it.b() }) {
            return null
        }
    }
}
