/*
 * Adapts a four-argument callback to LiveLink.onMessage, casting the arguments to Integer, String,
 * String and Boolean and returning its result.
 */
package no.dranefen.stallen;

import kotlin.jvm.functions.Function4;

public final class LiveLinkFunction4 implements Function4 {
    @Override
    public final Object invoke(Object code, Object first, Object second, Object flag) {
        return LiveLink.onMessage((Integer) code, (String) first, (String) second, (Boolean) flag);
    }
}
