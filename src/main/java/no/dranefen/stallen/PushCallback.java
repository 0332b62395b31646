/*
 * Implements three callback interfaces on one object, and each forwards its result, along with the
 * captured target, to a different static handler.
 */
package no.dranefen.stallen;

import android.content.SharedPreferences;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

// Result and failure callbacks; the target's type depends on which one is used.
public final class PushCallback implements ActivityResultCallback, OnSuccessListener, OnFailureListener {
    /**
     * Activity results need a MainActivity, success a PushTokenHandler, and failure a
     * SharedPreferences; any other pairing throws ClassCastException at the cast.
     */
    public final Object target;

    public PushCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        MainActivity.onNotificationResult((MainActivity) target, (Boolean) result);
    }

    @Override
    public void onSuccess(Object result) {
        PushKt.onTokenResult((PushTokenHandler) target, result);
    }

    @Override
    public void onFailure(Exception exception) {
        PushKt.onTokenFailed((SharedPreferences) target, exception);
    }
}
