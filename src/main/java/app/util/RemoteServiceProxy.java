/*
 * Forwards a binder, a descriptor string and an int unchanged to the l9.a_2 superclass
 * constructor.
 */
package app.util;

import android.os.IBinder;

public final class RemoteServiceProxy extends l9.a_2 {
    public RemoteServiceProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }
}
