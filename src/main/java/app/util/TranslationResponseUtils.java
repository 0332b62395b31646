/*
 * Holds two unrelated static helpers. handleTranslationResponses walks a LongSparseArray of
 * ViewTranslationResponse values. For each one carrying non-null text, it looks up an entry
 * through delegate.c().b using the key as an int, follows it to an e4.a_2 action stored under
 * e4.m_2.l, and invokes that action's callback with the text wrapped in h4.g_2. A null at any step
 * skips that key without error. getCloudIcon separately builds a value named "Filled.Cloud" once
 * and caches it.
 */
package app.util;

import android.util.LongSparseArray;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationResponse;

import app.compose.lambdas.TranslationCompat;

import java.util.ArrayList;

public abstract class TranslationResponseUtils {

    // Hands each translated text to the action of the node with the same id.
    public static void handleTranslationResponses(y2.d_2 delegate, LongSparseArray responses) {
        // Iterates by index rather than by key, so every stored pair is visited exactly once.
        int size = responses.size();
        for (int i = 0; i < size; i++) {
            long key = responses.keyAt(i);
            ViewTranslationResponse response = (ViewTranslationResponse) responses.get(key);
            if (response != null) {
                TranslationResponseValue responseValue = TranslationCompat.getTextValue(response);
                if (responseValue != null) {
                    CharSequence text = responseValue.getText();
                    if (text != null) {
                        // The long key is narrowed with (int), which keeps only the low 32 bits;
                        // for example, key 4294967297 looks up id 1.
                        e4.s_2 entry = (e4.s_2) delegate.c().b((int) key);
                        if (entry != null) {
                            e4.r_2 node = entry.a;
                            if (node != null) {
                                e4.n_2 config = node.d;
                                e4.y_2 actionKey = e4.m_2.l;
                                // A missing action under e4.m_2.l ends processing for this key.
                                Object found = config.Q.g(actionKey);
                                if (found == null) {
                                    found = null;
                                }
                                e4.a_2 action = (e4.a_2) found;
                                if (action != null) {
                                    cc.c_2 callback = (cc.c_2) action.b;
                                    if (callback != null) {
                                        Boolean result = (Boolean) callback.invoke(new h4.g_2(text.toString()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static j3.f_2 cloudIcon;

    // Built once, then served from the cached field.
    public static final j3.f_2 getCloudIcon() {
        j3.f_2 cached = cloudIcon;
        if (cached != null) {
            return cached;
        }
        j3.e_2 builder = new j3.e_2("Filled.Cloud", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int vectorDefault = j3.h0_2.a;
        d3.y0_2 fill = new d3.y0_2(d3.v_2.b);
        // The path comes from StringBuilderUtils.startPath, seeded with (19.35, 10.04), rather
        // than from a plain constructor.
        cb.b_2 path = app.health.util.StringBuilderUtils.startPath(19.35f, 10.04f);
        path.i(18.67f, 6.59f, 15.64f, 4.0f, 12.0f, 4.0f);
        path.i(9.11f, 4.0f, 6.6f, 5.64f, 5.35f, 8.04f);
        path.i(2.34f, 8.36f, 0.0f, 10.91f, 0.0f, 14.0f);
        path.j(0.0f, 3.31f, 2.69f, 6.0f, 6.0f, 6.0f);
        path.E(13.0f);
        path.j(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f);
        path.j(0.0f, -2.64f, -2.05f, -4.78f, -4.65f, -4.96f);
        path.h();
        j3.e_2.a(builder, (ArrayList) path.R, 0, fill, 1.0f, 2, 1.0f);
        j3.f_2 built = builder.b();
        // Cached before returning so later calls skip the build.
        cloudIcon = built;
        return built;
    }
}
