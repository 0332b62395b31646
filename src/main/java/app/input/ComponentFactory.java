/*
 * Bundles several helpers behind one type, whose kind field picks what create() builds. create()
 * calls container.b(AppHandle.class) in every branch; kind 2 sets up a shared TransportBuilder and
 * returns a new kind-0 factory, kind 1 returns a TraceRecorder, and any other kind returns an
 * AppComponent. The static deleteSpansInRange removes whole SymbolSpans around a collapsed cursor,
 * widening by a count of chars or code points on each side before one batch delete. The type also
 * serves as a Clock on elapsed realtime and as a menu callback that consumes nothing.
 */
package app.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.view.GestureDetector;
import android.view.ViewConfiguration;

import tasks.SymbolSpan;

import com.google.firebase.messaging.z_2;

import editing.BatchEditConnection;

import components.ComponentProvider;

import widgets.GestureHost;

import menu.MenuModel;
import menu.MenuCallback;

import transport.TransportConfig;
import transport.TransportBuilder;
import transport.TransportRegistry;
import transport.TransportOptions;

import lifecycle.LifecycleState;

import resources.PathRoots;

import strings.StringMatching;

import appcore.AppHandle;

import tracing.TraceRecorder;

import registry.AppComponent;

import gestures.GestureListener;

import timing.Clock;

public class ComponentFactory implements ComponentProvider, MenuCallback, Clock {
    /**
     * Returns true when the entry's name() does not end with ".class", as judged by
     * StringMatching.endsWith with its third argument true.
     */
    public static final boolean isNotClassFile(LifecycleState entry) {
        LifecycleState root = PathRoots.root;
        return !StringMatching.endsWith(entry.name(), ".class", true);
    }

    /**
     * Deletes every SymbolSpan overlapping the text from spanStart units before to spanEnd units
     * after a collapsed cursor, widened to cover each span fully, and returns whether a deletion
     * happened. It returns false for a null editable, negative counts, no selection, a non-empty
     * selection, a broken surrogate pair in code-point mode, or no span in range.
     */
    public static boolean deleteSpansInRange(BatchEditConnection inputConnection, Editable editable, int spanStart, int spanEnd, boolean inCodePoints) {
        int selectionStart;
        int selectionEnd;
        // The assignments inside the condition run only while the earlier checks pass, so both
        // selection ends are set whenever the method continues.
        if (editable == null || spanStart < 0 || spanEnd < 0 || (selectionStart = Selection.getSelectionStart(editable)) == -1 || (selectionEnd = Selection.getSelectionEnd(editable)) == -1 || selectionStart != selectionEnd) {
            return false;
        }
        int end;
        if (inCodePoints) {
            // Step back over whole code points; -1 marks a broken surrogate pair.
            int remainingBefore = Math.max(spanStart, 0);
            int length = editable.length();
            if (selectionStart >= 0 && length >= selectionStart && remainingBefore >= 0) {
                // pendingSurrogate is set after a low surrogate, and a code point counts only once
                // its high surrogate follows. Example: with "a😀" and the cursor at 3, spanStart 1
                // reads the low surrogate at 2 and the high one at 1, so selectionStart ends at 1.
                int pendingSurrogate = 0;
                while (remainingBefore != 0) {
                    selectionStart--;
                    if (selectionStart < 0) {
                        // Running off the start of the text is allowed unless half a pair is
                        // pending, in which case the result is -1.
                        selectionStart = pendingSurrogate != 0 ? -1 : 0;
                        break;
                    }
                    char ch = editable.charAt(selectionStart);
                    if (pendingSurrogate != 0) {
                        if (!Character.isHighSurrogate(ch)) {
                            selectionStart = -1;
                            break;
                        }
                        remainingBefore--;
                        pendingSurrogate = 0;
                    } else if (!Character.isSurrogate(ch)) {
                        remainingBefore--;
                    } else if (Character.isHighSurrogate(ch)) {
                        // A high surrogate seen first when walking backwards has no low surrogate
                        // after it, so the pair is broken.
                        selectionStart = -1;
                        break;
                    } else {
                        pendingSurrogate = 1;
                    }
                }
            } else {
                // A cursor outside 0 to length marks failure.
                selectionStart = -1;
            }
            // Step forward over whole code points the same way.
            int remainingAfter = Math.max(spanEnd, 0);
            end = editable.length();
            if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                int pendingSurrogate = 0;
                while (true) {
                    // All requested code points have been passed, so end becomes the position just
                    // after them.
                    if (remainingAfter == 0) {
                        end = selectionEnd;
                        break;
                    }
                    // Reaching the end of the text stops early without failure, leaving end at the
                    // length, unless half a pair is pending.
                    if (selectionEnd >= end) {
                        if (pendingSurrogate != 0) {
                            end = -1;
                        }
                        break;
                    }
                    char ch = editable.charAt(selectionEnd);
                    if (pendingSurrogate != 0) {
                        if (!Character.isLowSurrogate(ch)) {
                            end = -1;
                            break;
                        }
                        remainingAfter--;
                        selectionEnd++;
                        pendingSurrogate = 0;
                    } else if (!Character.isSurrogate(ch)) {
                        remainingAfter--;
                        selectionEnd++;
                    } else if (Character.isLowSurrogate(ch)) {
                        end = -1;
                        break;
                    } else {
                        // A high surrogate is consumed now and must be followed by its low
                        // surrogate.
                        selectionEnd++;
                        pendingSurrogate = 1;
                    }
                }
            } else {
                end = -1;
            }
            if (selectionStart == -1 || end == -1) {
                return false;
            }
        } else {
            // Char mode just clamps to the text bounds. Example: cursor 5, spanStart 10, spanEnd 3
            // and length 6 give the range 0 to 6.
            selectionStart = Math.max(selectionStart - spanStart, 0);
            end = Math.min(selectionEnd + spanEnd, editable.length());
        }
        // getSpans returns the spans that overlap the range, so a span reaching only partly into
        // it is still found.
        SymbolSpan[] spans = editable.getSpans(selectionStart, end, SymbolSpan.class);
        if (spans == null || spans.length <= 0) {
            return false;
        }
        // Widens the range to the union with every found span, so no span is cut in half.
        for (SymbolSpan span : spans) {
            selectionStart = Math.min(editable.getSpanStart(span), selectionStart);
            end = Math.max(editable.getSpanEnd(span), end);
        }
        // getSpanStart gives -1 for a span that is not attached, so the start is clamped to 0 and
        // the end to the length before deleting.
        int deleteStart = Math.max(selectionStart, 0);
        int deleteEnd = Math.min(end, editable.length());
        inputConnection.beginBatchEdit();
        editable.delete(deleteStart, deleteEnd);
        inputConnection.endBatchEdit();
        return true;
    }

    @Override
    public long elapsedRealtimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns the signatures array from the package info fetched with flag 64; an unknown package
     * name throws NameNotFoundException.
     */
    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    @Override
    public Object create(z_2 container) {
        // The kind fixed at construction selects the component returned.
        switch(this.kind) {
            case 2:
                AppHandle appForTransport = (AppHandle) container.b(AppHandle.class);
                synchronized (TransportRegistry.class) {
                    // flags is 1 | 2 = 3, with both required bits set, so the missing-properties
                    // exception is not thrown.
                    byte b = (byte) 1;
                    byte flags = (byte) (b | 2);
                    if (flags != 3) {
                        StringBuilder sb = new StringBuilder();
                        if ((flags & 1) == 0) {
                            sb.append(" enableFirelog");
                        }
                        if ((flags & 2) == 0) {
                            sb.append(" firelogEventType");
                        }
                        throw new IllegalStateException("Missing required properties:".concat(String.valueOf(sb)));
                    }
                    TransportOptions options = new TransportOptions();
                    synchronized (TransportRegistry.class) {
                        // The shared TransportBuilder is created on first use under the class
                        // lock, which is reentrant here, and then builds a config from default
                        // options.
                        if (TransportRegistry.builder == null) {
                            TransportRegistry.builder = new TransportBuilder(0);
                        }
                        TransportConfig config = (TransportConfig) TransportRegistry.builder.build(options);
                    }
                }
                // Kind 2 returns a new kind-0 factory, not the built config.
                return new ComponentFactory(0);
            case 1:
                AppHandle appForTracing = (AppHandle) container.b(AppHandle.class);
                return new TraceRecorder();
        }
        // Any kind other than 1 or 2 builds an AppComponent from the handle.
        AppHandle appForRegistry = (AppHandle) container.b(AppHandle.class);
        return new AppComponent(appForRegistry);
    }

    @Override
    public boolean onSubMenuSelected(MenuModel menu) {
        // Returns false, so selecting a submenu is not consumed here.
        return false;
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
    }

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    public ComponentFactory(Context context, GestureHost host) {
        // Kind 14 takes the default path in create(), like any kind other than 1 or 2.
        this.kind = 14;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        viewConfiguration.getScaledTouchSlop();
        new GestureDetector(context, new GestureListener(this));
    }

    /**
     * Fixed at construction and read only by create().
     */
    public final int kind;
}
