/*
 * A two-argument function whose behaviour is chosen by kind, with the three stored fields cast to
 * the types that branch expects. Kind 0 turns a float input into a delta from a running total,
 * passes it through the wrapper's inner object and adds back what was consumed. Kind 1, the kind
 * the secondary constructor sets, forwards its fields to p1.n0_2.f. Any other kind drives a
 * composer through a fixed sequence of calls and then invokes content. Every branch returns Unit.
 */
package f1

import kotlin.jvm.internal.Ref

class TaggedFunction2(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {

    constructor(base: w2.p_2, config: a2.v1_2, content: q2.d_2, flags: Int) :
        this(first = base, second = config, third = content, kind = 1)

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (kind) {
            0 -> {
                val accumulated = first as Ref.FloatRef
                val converter = second as y2_2
                val wrapper = third as w2_2
                val floatValue = arg1 as Float
                // Subtracting accumulated makes each input a delta: with a total of 3 and a new
                // value of 10, a delta of 7 is converted and sent.
                val delta = converter.h(converter.d(floatValue - accumulated.element))
                val inner = wrapper.a
                val consumed = converter.d(converter.g(inner.c(inner.k, delta, 1)))
                // Only the converted amount that inner.c consumed is added. If 5 of that 7 is
                // consumed, the total becomes 8, and a repeated 10 then sends 2.
                accumulated.element += consumed
            }
            1 -> {
                val base = first as w2.p_2
                val config = second as a2.v1_2
                val content = third as q2.d_2
                val composer = arg1 as i2.p_2
                val flags = i2.v_2.F(385)
                p1.n0_2.f(base, config, content, composer, flags)
            }
            else -> {
                val base = first as w2.p_2
                val state = second as i2.e1_2
                val content = third as q2.d_2
                val composer = arg1 as i2.p_2
                val intValue = arg2 as Int
                // The low two bits of arg2 act as flags: active is true unless they equal 2, and
                // the low bit is passed to T separately.
                val active = (intValue and 3) != 2
                val bit = intValue and 1
                val impl = composer as i2.u_2
                if (impl.T(bit, active)) {
                    var remembered = impl.Q()
                    // When Q returns the i2.o_2.a marker, a new callback is built and stored with
                    // m0, so later passes reuse the stored one.
                    if (remembered == i2.o_2.a) {
                        remembered = s0_2(6, state)
                        impl.m0(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val withCallback = u3.x_2.m(base, remembered as (Any?) -> Unit)
                    val policy = i1.n_2.d(w2.c_2.Q, true)
                    val hashCode = java.lang.Long.hashCode(impl.T)
                    val locals = impl.m()
                    val resolved = w2.a_2.c(impl, withCallback)
                    val factory = w3.g_2.b
                    // f0 runs before S selects between l(factory) and p0, and the setters below
                    // must follow that step.
                    impl.f0()
                    if (impl.S) {
                        impl.l(factory)
                    } else {
                        impl.p0()
                    }
                    // The C, u and y calls apply policy, locals, hashCode and resolved before
                    // content runs, and q(true) is called only after content returns.
                    i2.v_2.C(w3.g_2.f, impl, policy)
                    i2.v_2.C(w3.g_2.e, impl, locals)
                    i2.v_2.u(impl, hashCode, w3.g_2.g)
                    i2.v_2.y(impl, w3.g_2.h)
                    i2.v_2.C(w3.g_2.d, impl, resolved)
                    content.invoke(impl, 0)
                    impl.q(true)
                } else {
                    // When T returns false, W is called and none of the steps above run.
                    impl.W()
                }
            }
        }
        return Unit
    }
}
