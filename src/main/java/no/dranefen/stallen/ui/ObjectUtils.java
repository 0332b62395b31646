/*
 * Static helpers for the UI code: short string concatenations, hash mixing with an offset and
 * multiplier, single-entry class-keyed maps, names for numbered lifecycle states, and closing a
 * resource by its runtime type. The methods share no state; those taking a StringBuilder or an
 * a9.j builder change that argument in place.
 */
package no.dranefen.stallen.ui;

import android.content.res.TypedArray;
import android.health.connect.datatypes.AggregationType;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import i2.v1_2;

import java.time.Instant;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.util.k0_2;
import app.util.n0_2;
import health.convert.a_2;

public abstract class ObjectUtils {

    public static String concatObject(Object obj, String str) {
        // The result is str followed by obj's text, so concatObject(5, "n=") gives "n=5".
        return new StringBuilder(str).append(obj).toString().toString();
    }

    /**
     * The separator goes between the two ints: ("size ", "x", 3, 4) gives "size 3x4".
     */
    public static String concatWithInts(String prefix, String separator, int first, int second) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    public static String concat3(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * The builder keeps what it already held, so the returned string includes earlier content and
     * later appends build on it.
     */
    public static String appendStringWithChar(StringBuilder builder, String str, char c) {
        builder.append(str);
        builder.append(c);
        return builder.toString();
    }

    public static String appendValueWithChar(StringBuilder builder, v6.c_2 value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    public static HashMap newClassMap(Class cls, k0_2 component) {
        HashMap map = new HashMap();
        map.put(cls, component);
        return map;
    }

    public static HashMap newClassMapFor(Class cls, a_2 component) {
        HashMap map = new HashMap();
        map.put(cls, component);
        return map;
    }

    /**
     * Adds the offset to the hash before multiplying: hash 7, offset 3, multiplier 31 gives 310;
     * large values wrap around under int overflow.
     */
    public static int mixHash(int offset, int multiplier, h4.p0_2 value) {
        return (value.hashCode() + offset) * multiplier;
    }

    public static int mixStringHash(int offset, String str, int multiplier) {
        return (str.hashCode() + offset) * multiplier;
    }

    /**
     * The returned object is constructed from 0, so str affects only the call to t3.a_2.c.
     */
    public static b9.b_2 newFromString(String str) {
        t3.a_2.c(str);
        return new b9.b_2(0);
    }

    public static int mixInstantHash(Instant instant, int offset, int multiplier) {
        return multiplier * (instant.hashCode() + offset);
    }

    /**
     * Creates builder.S when it is null, stores a k0_2 for value under the n0_2 class key,
     * replacing any earlier entry, and returns a ja.c_2 with builder.R and an unmodifiable copy of
     * the map, so later changes to builder.S do not reach the result.
     */
    public static ja.c_2 createWithComponent(int value, a9.j builder) {
        k0_2 component = new k0_2(value);
        Class cls = n0_2.class;
        if (((HashMap) builder.S) == null) {
            builder.S = new HashMap();
        }
        ((HashMap) builder.S).put(cls, component);
        String str = (String) builder.R;
        return new ja.c_2(str, (HashMap) builder.S == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap((HashMap) builder.S)));
    }

    /**
     * Runs the two i2.v_2.C calls in order, w3.g_2.f first, and returns result boxed without
     * change.
     */
    public static Integer configureAndReturn(i2.u_2 first, i1.y_2 firstValue, i2.u_2 second, v1_2 secondValue, int result) {
        i2.v_2.C(w3.g_2.f, first, firstValue);
        i2.v_2.C(w3.g_2.e, second, secondValue);
        return Integer.valueOf(result);
    }

    public static void copyUnmodifiable(HashMap map) {
        Collections.unmodifiableMap(new HashMap(map));
    }

    public static k0_2 createWithMap(HashMap map, int value) {
        Collections.unmodifiableMap(new HashMap(map));
        return new k0_2(value);
    }

    public static a_2 createWithMapCopy(HashMap map, int value) {
        Collections.unmodifiableMap(new HashMap(map));
        return new a_2(value);
    }

    public static void validateFive(int first, int second, int third, int fourth, int fifth) {
        o3.c_2.a(first);
        o3.c_2.a(second);
        o3.c_2.a(third);
        o3.c_2.a(fourth);
        o3.c_2.a(fifth);
    }

    public static void submitAggregation(g6.i_2 metric, AggregationType aggregationType, f0.y1_2 target) {
        target.a(new ob.j(metric, aggregationType));
    }

    /**
     * Maps 1 through 5 to state names; any other number, including 0 or a negative, gives the text
     * "null", not a null reference.
     */
    public static String stateName(int state) {
        if (state == 1) {
            return "PENDING_OPEN";
        }
        if (state == 2) {
            return "OPENING";
        }
        if (state == 3) {
            return "OPEN";
        }
        if (state == 4) {
            return "CLOSING";
        }
        if (state != 5) {
            return "null";
        }
        return "CLOSED";
    }

    // Closes or releases the resource according to its concrete type.
    public static void closeResource(AutoCloseable autoCloseable) throws Exception {
        // A null argument fails every instanceof test and ends in the IllegalArgumentException at
        // the bottom.
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
            return;
        }
        if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            // The shared common pool is left running; any other executor is shut down and waited
            // on.
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            // Waits in one-day slices; the loop exits only once awaitTermination
                            // returns true.
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // The first interrupt escalates to shutdownNow; later ones are
                            // swallowed and the wait goes on.
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // Restores the interrupt status that the catch cleared, so callers can still
                    // see it.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return;
        }
        if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
            return;
        }
        if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
            return;
        }
        if (!(autoCloseable instanceof MediaDrm)) {
            throw new IllegalArgumentException();
        }
        ((MediaDrm) autoCloseable).release();
    }
}
