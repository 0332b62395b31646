/*
 * Exposes one SharedState instance, created once when the class initializes.
 */
package app.ui;

import foundation.SharedState;

public abstract class SharedInstances {
    public static final SharedState sharedInstance = new SharedState();
}
