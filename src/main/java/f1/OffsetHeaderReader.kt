/*
 * Holds a mutable Long position and an untyped source, and each method casts source to the type it
 * needs. consumeDrag treats position as a pair of packed floats that accumulates drag, with source
 * as an optional orientation. readHeaders treats source as a line reader and passes position to
 * each read, reducing it by every line's length. l copies position into an AtomicLong held by the
 * source. Each method only works when source holds the matching type, since otherwise its cast
 * throws.
 */
package f1

import java.io.EOFException
import java.util.concurrent.atomic.AtomicLong

class OffsetHeaderReader(
    @JvmField var position: Long = 0L,
    @JvmField var source: Any? = null,
) : w9.d_2 {

    constructor(orientation: t1_2) : this(0L, orientation)

    fun consumeDrag(current: Long, previous: Long, threshold: Float): Long {
        val delta = c3.b_2.e(current, previous)
        val total = c3.b_2.f(position, delta)
        position = total
        // With no orientation the whole packed total is measured with c3.b_2.d. With one, only the
        // absolute component along that axis is compared with threshold.
        return if ((if (source == null) c3.b_2.d(total) else kotlin.math.abs(axisComponent(total))) >= threshold) {
            if (source == null) {
                val pos = position
                val excess = c3.b_2.g(threshold, c3.b_2.b(c3.b_2.d(pos), pos))
                c3.b_2.e(position, excess)
            } else {
                // Keeps the overshoot past the threshold on the main axis, with its sign: a
                // component of -7 and a threshold of 5 leave -2.
                val remaining = axisComponent(position) - (kotlin.math.sign(axisComponent(position)) * threshold)
                val pos = position
                val horizontal = source == t1_2.Horizontal
                // Takes the cross-axis half (the low bits when Horizontal, the high bits
                // otherwise) so it can be repacked unchanged beside the new main-axis value.
                val intBits = java.lang.Float.intBitsToFloat((if (horizontal) pos and 0xffffffffL else pos shr 32).toInt())
                if (source == t1_2.Horizontal) {
                    val mainBits = java.lang.Float.floatToRawIntBits(remaining).toLong()
                    (mainBits shl 32) or (java.lang.Float.floatToRawIntBits(intBits).toLong() and 0xffffffffL)
                } else {
                    (java.lang.Float.floatToRawIntBits(intBits).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(remaining).toLong() and 0xffffffffL)
                }
            }
        } else {
            // both packed coordinates are NaN
            9205357640488583168L
        }
    }

    fun axisComponent(offset: Long): Float {
        // Horizontal reads the high 32 bits and any other source reads the low 32 bits, each
        // reinterpreted as a float.
        return java.lang.Float.intBitsToFloat((if (source == t1_2.Horizontal) offset shr 32 else offset and 0xffffffffL).toInt())
    }

    @Throws(EOFException::class)
    fun readHeaders(): gd.k_2 {
        val builder = f0.y1_2()
        while (true) {
            val line = (source as ud.i_2).x(position)
            position -= line.length.toLong()
            // An empty line ends the header block and returns what has been built so far.
            if (line.isEmpty()) {
                return builder.d()
            }
            val colon = kc.h_2.x(line, ':', 1, 4)
            // When a colon is found, the text before it becomes the name and the text after it
            // becomes the value. A line that starts with ':' gets an empty name, and any other
            // line is stored whole under an empty name.
            if (colon != -1) {
                val name = line.substring(0, colon)
                val value = line.substring(colon + 1)
                builder.b(name, value)
            } else if (line[0] == ':') {
                val value = line.substring(1)
                builder.b("", value)
            } else {
                builder.b("", line)
            }
        }
    }

    /**
     * The exception is not inspected; the current position is simply stored into the source's S
     * counter.
     */
    override fun l(e: Exception) {
        val target = source as o6.o_2
        val value = position
        (target.S as AtomicLong).set(value)
    }
}
