/*
 * Flattens a tree of camera capture callbacks into one list, depth first, and declares the
 * abstract byte-range write that subclasses implement.
 */
package app.util;

import app.camera.CameraCaptureCallback;
import app.camera.ComboCaptureCallback;

import java.util.ArrayList;

public abstract class ByteSink {
    /**
     * Combo nodes add only their children, recursively and in order; container nodes add their
     * inner callback; any other node is wrapped in a new adapter.
     */
    public static void flatten(CameraCaptureCallback node, ArrayList list) {
        if (node instanceof ComboCaptureCallback) {
            ArrayList children = ((ComboCaptureCallback) node).callbacks;
            int size = children.size();
            for (int i = 0; i < size; i++) {
                flatten((CameraCaptureCallback) children.get(i), list);
            }
            return;
        }
        if (node instanceof capture.CaptureCallbackContainer) {
            list.add(((capture.CaptureCallbackContainer) node).callback);
        } else {
            list.add(new capture.CaptureCallbackAdapter(node));
        }
    }

    public abstract void write(byte[] bytes, int offset, int length);
}
