/*
 * Exposes a zero constant and reads its own class loader once during class initialization.
 */
package app.util;

public abstract class ClassLoaderHolder {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        ClassLoaderHolder.class.getClassLoader();
    }

}
