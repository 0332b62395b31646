/*
 * Packs the arguments of one of two composable bodies into a single function object, so it can be
 * called again later with a composer and a changed mask. Each constructor stores its eight
 * arguments in the same shared fields and sets kind. invoke casts the fields back to the types
 * that constructor took before running the body. Kind 0 hands everything to calEntryViewContent;
 * any other kind emits a layout node from the text-field arguments and works out the show flag
 * passed to p1.n0_2.h.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.HealthEntry

// Restart body shared by two composables; [kind] picks the one that runs.
class HorseCalendarLambda2 : (Any?, Any?) -> Any? {
    /**
     * Picks the branch in invoke: the first constructor sets 1 and the second sets 0, and any
     * value other than 0 runs the text-field branch.
     */
    @JvmField val kind: Int
    /**
     * The fields from here down are shared slots whose meaning depends on kind, so every read in
     * invoke must cast to the type the matching constructor stored.
     */
    @JvmField val owner: Any?
    @JvmField val state: Any?
    @JvmField val enabled: Boolean
    /**
     * Holds onTextLayout for kind 1 but past for kind 0; in both branches invoke passes it on
     * without a cast.
     */
    @JvmField val callback: (Any?) -> Unit
    @JvmField val value: Any?
    @JvmField val detail: Any?
    @JvmField val extra: Any?
    @JvmField val number: Int

    /**
     * Fills the slots for the text-field branch; density goes in extra and minLines in number.
     */
    constructor(
        manager: a2.v1_2,
        fieldState: p1.s0_2,
        enabled: Boolean,
        onTextLayout: (Any?) -> Unit,
        textValue: m4.x_2,
        offsetMapping: m4.q_2,
        density: t4.c_2,
        minLines: Int
    ) {
        kind = 1
        owner = manager
        state = fieldState
        this.enabled = enabled
        callback = onTextLayout
        value = textValue
        detail = offsetMapping
        extra = density
        number = minLines
    }

    /**
     * Fills the slots for calEntryViewContent; txt lands in detail and horseName in extra, and
     * invoke casts that back to a function.
     */
    constructor(
        store: FarmStore,
        farm: FarmUser,
        entry: HealthEntry,
        txt: String,
        own: Boolean,
        past: (Any?) -> Unit,
        horseName: (Any?) -> Unit,
        ip: Int
    ) {
        kind = 0
        owner = store
        state = farm
        value = entry
        detail = txt
        enabled = own
        callback = past
        extra = horseName
        number = ip
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Kind 0 returns whatever calEntryViewContent returns; the other branch always returns
        // Unit.
        return when (kind) {
            0 -> {
                val store = owner as FarmStore
                val farm = state as FarmUser
                val entry = value as HealthEntry
                val txt = detail as String
                val horseName = extra as (Any?) -> Unit
                calEntryViewContent(
                    store, farm, entry, txt, enabled, callback, horseName, number,
                    composerArg as i2.p_2, changedArg as Int
                )
            }
            else -> {
                val manager = owner as a2.v1_2
                val fieldState = state as p1.s0_2
                val textValue = value as m4.x_2
                val offsetMapping = detail as m4.q_2
                val density = extra as t4.c_2
                val changed = changedArg as Int
                var show = true
                val composer = composerArg as i2.u_2
                // The body runs only when composer.T accepts the low bits of changed: changed = 2
                // gives 0 and false, changed = 3 gives 1 and true; otherwise composer.W() runs
                // instead.
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val measurePolicy = p1.y_2(fieldState, callback, textValue, offsetMapping, density, number)
                    val hash = composer.T.hashCode()
                    val locals = composer.m()
                    val modifier = w2.a_2.c(composer, w2.m_2.a)
                    val nodeFactory = w3.g_2.b
                    composer.f0()
                    // When composer.S is set, the node factory goes to composer.l; otherwise
                    // composer.p0() runs.
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    i2.v_2.C(w3.g_2.f, composer, measurePolicy)
                    i2.v_2.C(w3.g_2.e, composer, locals)
                    i2.v_2.u(composer, hash, w3.g_2.g)
                    i2.v_2.y(composer, w3.g_2.h)
                    i2.v_2.C(w3.g_2.d, composer, modifier)
                    composer.q(true)
                    val handleState = fieldState.a()
                    // show stays true only when fieldState.a() is not None, fieldState.c() is
                    // non-null, coordinates.I() is true and enabled is set; any failed check
                    // clears it.
                    if (handleState != p1.g0_2.None && fieldState.c() != null) {
                        val coordinates = fieldState.c()!!
                        if (!coordinates.I() || !enabled) {
                            show = false
                        }
                    } else {
                        show = false
                    }
                    p1.n0_2.h(manager, show, composer, 0)
                    // Each outcome passes its own constant to composer.c0 before the shared
                    // composer.q(false), and only Cursor with enabled also calls p1.n0_2.i.
                    if (fieldState.a() == p1.g0_2.Cursor && enabled) {
                        composer.c0(-714666198)
                        p1.n0_2.i(manager, composer, 0)
                    } else {
                        composer.c0(-747377894)
                    }
                    composer.q(false)
                } else {
                    composer.W()
                }
                Unit
            }
        }
    }
}
