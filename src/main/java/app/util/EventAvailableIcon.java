/*
 * Builds and caches a filled vector icon, and checks that a future has finished before its value
 * is read. getEventAvailable fills the static field on its first call and returns that same object
 * after that. getDone throws IllegalStateException with a formatted message when the future is not
 * done; otherwise it returns FutureValues.getUninterruptibly(future).
 */
package app.util;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class EventAvailableIcon {
    /**
     * Stays null until the first getEventAvailable call, after which every call returns this
     * object.
     */
    public static j3.f_2 eventAvailable;

    public static final j3.f_2 getEventAvailable() {
        j3.f_2 b;
        b = eventAvailable;

        if (b != null) {
            return b;
        }

        j3.e_2 d;
        d = new j3.e_2("Filled.EventAvailable", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int defaultFillType = j3.h0_2.a;
        cb.b_2 s;
        s = new cb.b_2(25);
        // The calls below form three runs, each ending in an h() call.
        s.J(16.53f, 11.06f);
        s.H(15.47f, 10.0f);
        s.I(-4.88f, 4.88f);
        s.I(-2.12f, -2.12f);
        s.I(-1.06f, 1.06f);
        s.H(10.59f, 17.0f);
        s.I(5.94f, -5.94f);
        s.h();
        s.J(19.0f, 3.0f);
        s.E(-1.0f);
        s.H(18.0f, 1.0f);
        s.E(-2.0f);
        s.S(2.0f);
        s.H(8.0f, 3.0f);
        s.H(8.0f, 1.0f);
        s.H(6.0f, 1.0f);
        s.S(2.0f);
        s.H(5.0f, 3.0f);
        s.j(-1.11f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f);
        s.H(3.0f, 19.0f);
        s.j(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f);
        s.E(14.0f);
        s.j(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
        s.H(21.0f, 5.0f);
        s.j(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
        s.h();
        s.J(19.0f, 19.0f);
        s.H(5.0f, 19.0f);
        s.H(5.0f, 8.0f);
        s.E(14.0f);
        s.S(11.0f);
        s.h();

        j3.e_2.a(
                d,
                (ArrayList) s.R,
                0,
                new d3.y0_2(d3.v_2.b),
                1.0f,
                2,
                1.0f
        );
        b = d.b();
        // Stored only after every path node has been added, so later callers get the finished
        // icon.
        eventAvailable = b;

        return b;
    }

    public static Object getDone(z9.u_2 future) {
        if (!future.isDone()) {
            // Holds a single entry: first the future itself, then replaced by its string form.
            Object[] args = new Object[1];
            int argIndex = 0;
            args[0] = future;
            String text;
            // A failing toString() must not hide the original error.
            try {
                text = future.toString();
            } catch (Exception e) {
                // Identity form made of the class name, an @, and the identity hash in hex, built
                // without calling any of the future's own methods.
                String objectName = future.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(future));
                Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for " + objectName, e);
                text = "<" + objectName + " threw " + e.getClass().getName() + ">";
            }
            args[0] = text;
            StringBuilder builder = new StringBuilder(50);
            int templateStart = 0;
            // The template's single %s sits at index 32, so one pass appends the 32-character
            // prefix and then the text, and leaves templateStart at 34.
            for (; argIndex < 1; argIndex++) {
                int placeholder = "Future was expected to be done: %s".indexOf("%s", templateStart);
                if (placeholder == -1) {
                    break;
                }
                builder.append("Future was expected to be done: %s", templateStart, placeholder);
                builder.append(args[argIndex]);
                templateStart = placeholder + 2;
            }
            // The template is 34 characters long, so this appends nothing after the placeholder;
            // the message is the prefix plus the future's text.
            builder.append("Future was expected to be done: %s", templateStart, 34);
            // argIndex is 1 after the loop, so this branch for surplus arguments is never taken
            // here.
            if (argIndex < 1) {
                builder.append(" [");
                builder.append(args[argIndex]);
                for (int extra = argIndex + 1; extra < 1; extra++) {
                    builder.append(", ");
                    builder.append(args[extra]);
                }
                builder.append(']');
            }
            String message = builder.toString();
            throw new IllegalStateException(message);
        }

        // Reached only when isDone() returned true.
        return FutureValues.getUninterruptibly(future);
    }
}
