package no.dranefen.stallen.ui

import i2.a2_2
import no.dranefen.stallen.Spec
import app.util.n1_2
import app.util.u1_2

// The 6-step add-horse wizard.
private const val LAST_STEP = 5
/**
 * Six titles, one per step, so the list size must stay LAST_STEP + 1 for every step index from 0
 * to 5 to have a title.
 */
private val WIZARD_TITLES = listOf(
    "Hva heter hesten?",
    "Bilder",
    "Om hesten",
    "I stallen",
    "Papirene",
    "Fôret",
)

/**
 * Placeholder box: a navy-to-tan gradient behind an icon and a faded [label],
 * lifted by [bottomPadding] (0 unless given).
 */
fun CoverPlaceholder(label: String, bottomPadding: Float, composer: i2.p_2, changed: Int, mask: Int) {
    val comp = composer as i2.u_2
    var dirty = changed
    var resolvedBottomPadding = bottomPadding
    comp.d0(-1014443081)
    if ((changed and 6) == 0) {
        dirty = changed or (if (comp.g(label)) 4 else 2)
    }
    if ((mask and 2) != 0) {
        // With mask bit 2 set, bottomPadding was not supplied, so its bits become 48 whatever
        // value was passed.
        dirty = dirty or 48
    } else if ((changed and 48) == 0) {
        dirty = dirty or if (comp.d(bottomPadding)) 32 else 16
    }
    // Composes the content, or skips it when the runtime allows.
    if (comp.T(dirty and 1, (dirty and 19) != 18)) {
        if ((mask and 2) != 0) {
            // Mask bit 2 means no padding was given, so the documented default of 0 replaces the
            // passed value.
            resolvedBottomPadding = 0f
        }
        val modifier = i1.f2_2.c
        val gradient = d3.j0_2(
            listOf(
                d3.v_2(Spec.navy),
                d3.v_2(d3.v_2.b(0.85f, Spec.tan)),
            ),
            null,
            0L,
            9187343241974906880L,
        )
        val backgroundModifier = d1.r_2.e(modifier, gradient)
        val measurePolicy = i1.n_2.d(w2.c_2.U, false)
        val hashCode = java.lang.Long.hashCode(comp.T)
        val locals = comp.m()
        val materializedModifier = w2.a_2.c(comp, backgroundModifier)
        comp.f0()
        if (comp.S) {
            comp.l(w3.g_2.b)
        } else {
            comp.p0()
        }
        i2.v_2.C(w3.g_2.f, comp, measurePolicy)
        i2.v_2.C(w3.g_2.e, comp, locals)
        i2.v_2.u(comp, hashCode, w3.g_2.g)
        i2.v_2.y(comp, w3.g_2.h)
        i2.v_2.C(w3.g_2.d, comp, materializedModifier)

        val horseBoxModifier = i1.c_2.x(w2.m_2.a, 0f, 0f, 0f, resolvedBottomPadding, 7)
        val horseBoxMeasurePolicy = i1.w_2.a(i1.i_2.c, w2.c_2.d0, comp, 48)
        val horseBoxHashCode = java.lang.Long.hashCode(comp.T)
        val horseBoxLocals = comp.m()
        val horseBoxMaterialized = w2.a_2.c(comp, horseBoxModifier)
        comp.f0()
        if (comp.S) {
            comp.l(w3.g_2.b)
        } else {
            comp.p0()
        }
        i2.v_2.C(w3.g_2.f, comp, horseBoxMeasurePolicy)
        i2.v_2.C(w3.g_2.e, comp, horseBoxLocals)
        a1.a_2.t(horseBoxHashCode, comp, w3.g_2.g, comp, w3.g_2.h)
        i2.v_2.C(w3.g_2.d, comp, horseBoxMaterialized)

        f2.p_2.b(
            u1_2.a(),
            null,
            i1.f2_2.m(w2.m_2.a, 22),
            d3.v_2.b(0.8f, Spec.cream),
            comp,
            0x1b0,
        )

        f2.r2_2.b(
            label,
            null,
            d3.v_2.b(0.8f, Spec.cream),
            kotlin.jvm.internal.k_2.c(w2.m_2.a, 5, comp, 13),
            l4.l_2.U,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            comp,
            (dirty and 14) or 0x186000,
            0,
            262058,
        )
        comp.q(true)
        comp.q(true)
    } else {
        comp.W()
    }

    val scope: a2_2? = comp.u()
    if (scope != null) {
        // The recompose lambda reuses the original changed and mask, so the default is resolved
        // the same way on each rerun.
        scope.d = { c, i -> coverPlaceholder(label, resolvedBottomPadding, changed, mask, c, i) }
    }
}

private fun coverPlaceholder(label: String, bottomPadding: Float, changed: Int, mask: Int, composer: i2.p_2, flags: Int) {
    // Setting bit 0 on changed before the call sets bit 0 of dirty.
    CoverPlaceholder(label, bottomPadding, composer, i2.v_2.F(changed or 1), mask)
}

/**
 * Small upper-cased, ink-faded field label with a 6dp gap below.
 */
private fun FieldLabelSmall(label: String, composer: i2.p_2, changed: Int) {
    val comp = composer as i2.u_2
    var dirty = changed
    comp.d0(435037638)
    if ((changed and 6) == 0) {
        dirty = changed or if (comp.g(label)) 4 else 2
    }
    // Only label is tracked here. A dirty value of 2 (label unchanged) makes the second argument
    // false.
    if (comp.T(dirty and 1, (dirty and 3) != 2)) {
        // uppercase() ignores the device locale, so the label maps the same way on every device.
        f2.r2_2.b(
            label.uppercase(),
            null,
            d3.v_2.b(0.45f, Spec.ink),
            n1_2.d(12),
            l4.l_2.U,
            null,
            n1_2.c(1.1),
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            comp,
            0x6186000,
            0,
            261802,
        )
        i1.c_2.e(comp, i1.f2_2.g(w2.m_2.a, 6))
    } else {
        comp.W()
    }
    val scope: a2_2? = comp.u()
    if (scope != null) {
        scope.d = { c, i -> fieldLabelSmallLambda(label, changed, c, i) }
    }
}

private fun fieldLabelSmallLambda(label: String, changed: Int, composer: i2.p_2, flags: Int) {
    FieldLabelSmall(label, composer, i2.v_2.F(changed or 1))
}

/**
 * Faded helper paragraph with a 14dp gap below.
 */
private fun Help(text: String, composer: i2.p_2, changed: Int) {
    val comp = composer as i2.u_2
    var dirty = changed
    comp.d0(1045162518)
    if ((changed and 6) == 0) {
        // Same check as for label above: 4 if comp.g reports text, otherwise 2.
        dirty = changed or if (comp.g(text)) 4 else 2
    }
    if (comp.T(dirty and 1, (dirty and 3) != 2)) {
        f2.r2_2.b(
            text,
            null,
            d3.v_2.b(0.6f, Spec.ink),
            n1_2.d(15),
            null,
            null,
            0L,
            null,
            null,
            n1_2.d(21),
            0,
            false,
            0,
            0,
            null,
            balanced,
            comp,
            0x6000 or (dirty and 14),
            0xc00030,
            129002,
        )
        i1.c_2.e(comp, i1.f2_2.g(w2.m_2.a, 14))
    } else {
        comp.W()
    }
    val scope: a2_2? = comp.u()
    if (scope != null) {
        scope.d = { c, i -> helpTextLambda(text, changed, c, i) }
    }
}

private fun helpTextLambda(text: String, changed: Int, composer: i2.p_2, flags: Int) {
    Help(text, composer, i2.v_2.F(changed or 1))
}
