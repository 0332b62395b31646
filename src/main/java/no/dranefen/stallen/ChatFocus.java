package no.dranefen.stallen;

/**
 * App-wide flags: whether the app is in the foreground and which chat, if any,
 * is currently open.
 */
public final class ChatFocus {

	public static final ChatFocus INSTANCE = new ChatFocus();

	public static final int $stable = 8;

	/**
	 * Volatile, so a write from one thread is seen by readers on others; each field changes
	 * independently.
	 */
	private static volatile boolean foreground;
	private static volatile String open;

	private ChatFocus() {
	}

	public final String getOpen() {
		return open;
	}

	public final boolean getForeground() {
		return foreground;
	}

	public final void setForeground(boolean foreground) {
		ChatFocus.foreground = foreground;
	}

	public final void setOpen(String open) {
		ChatFocus.open = open;
	}
}
