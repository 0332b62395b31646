package app.util;

import java.util.List;

public abstract class LookupResolver {
    public abstract List resolveList(String str, List list);

    // UTF-8 continuation bytes are -128..-65 as signed bytes.
    public static boolean isNonContinuation(byte b) {
        // True for -64..127, i.e. bytes 0x00..0x7F and 0xC0..0xFF.
        return b > -65;
    }
}
