package app.util;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;

public abstract class EmojiConsistencyUtil {

    /*
     * Looked up by reflection; any failure yields an empty set.
     */
    public static Set<int[]> getEmojiConsistencySet() {
        try {
            final Class<?> clazz = Class.forName("android.text.EmojiConsistency");
            // Null parameter types select the no-argument method. Invoking it with a null receiver
            // requires it to be static.
            final Method method = clazz.getMethod("getEmojiConsistencySet", (Class<?>[]) null);

            Object result = method.invoke(null, (Object[]) null);
            if (result == null) {
                return Collections.emptySet();
            }

            //noinspection unchecked
            Set<int[]> set = (Set<int[]>) result;

            // Any element that is not an int[] makes the whole set unusable.
            for (Object element : set) {
                if (!(element instanceof int[])) {
                    return Collections.emptySet();
                }
            }
            return set;
        } catch (Throwable t) {
            return Collections.emptySet();
        }
    }

    // Turns two packed ints into the packed raw bits of the same values as floats.
    public static final long normalizeFloatBits(long packed) {
        // Example: high 1 and low 2 give 0x3F800000 and 0x40000000. Ints beyond 2^24 round when
        // converted to float.
        int high = (int)(packed >> 32);
        high = Float.floatToRawIntBits(high);
        long highBits = (long)high;
        packed &= 4294967295L;
        int low = (int)packed;
        low = Float.floatToRawIntBits(low);
        long lowBits = (long)low;
        // The mask stops a negative low value from sign-extending over the high half.
        return highBits << 32 | lowBits & 4294967295L;
    }
}
