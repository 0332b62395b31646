/*
 * Holds one shared instance, DEFAULT; the class has no state.
 */
package app.http2;

public final class DefaultSettings {
	public static final DefaultSettings DEFAULT = new DefaultSettings();
}
