/*
 * Holds no state; each activity result is cast to Map and forwarded to
 * MainActivity.onLocationResult.
 */
package no.dranefen.stallen;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class MapResultCallback implements ActivityResultCallback {
    @Override
    public final void onActivityResult(Object result) {
        MainActivity.onLocationResult((Map) result);
    }
}
