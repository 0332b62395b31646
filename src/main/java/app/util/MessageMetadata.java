/*
 * Copies five untyped fields of a com.google.firebase.messaging.z_2 object into typed final fields
 * when the object is constructed.
 */
package app.util;

public final class MessageMetadata {
    public final Boolean hasNotification;
    public final Boolean isCancelled;
    public final Boolean isDefault;
    public final Long timestamp;
    public final SheetContentLambda sender;

    /**
     * Each cast throws ClassCastException if the source holds another type, while null values pass
     * through unchanged.
     */
    public MessageMetadata(com.google.firebase.messaging.z_2 source) {
        this.timestamp = (Long) source.R;
        this.sender = (SheetContentLambda) source.S;
        this.hasNotification = (Boolean) source.T;
        this.isDefault = (Boolean) source.U;
        this.isCancelled = (Boolean) source.V;
    }
}
