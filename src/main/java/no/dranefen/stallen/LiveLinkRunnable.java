/*
 * Holds no state; each run calls LiveLink.reconnect once.
 */
package no.dranefen.stallen;

public final class LiveLinkRunnable implements Runnable {
    @Override
    public final void run() {
        LiveLink.reconnect();
    }
}
