/*
 * Unpacks fields a through f of an s.b1_2 into six typed final fields, casting each one in turn
 * during construction.
 */
package app.util;

public final class ServiceComponents {
    public final ParsedFields settings;
    public final NetworkComponent network;
    public final StorageComponent storage;
    public final CacheComponent cache;
    public final SessionComponent session;
    public final InputHandler tracker;

    /**
     * Fields are cast in order a to f, so a wrong type in a throws ClassCastException before later
     * fields are read; a null passes any cast and is stored as is.
     */
    public ServiceComponents(s.b1_2 source) {
        this.settings = (ParsedFields) source.a;
        this.network = (NetworkComponent) source.b;
        this.storage = (StorageComponent) source.c;
        this.cache = (CacheComponent) source.d;
        this.session = (SessionComponent) source.e;
        this.tracker = (InputHandler) source.f;
    }
}
