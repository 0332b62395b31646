/*
 * Runnable that calls HostActivity.dispatchDeferred on the host when kind is 0, and invalidates
 * the host's menu for any other kind.
 */
package app.core;

public final class MenuInvalidator implements Runnable {
    public final int kind;
    public final HostActivity host;

    public MenuInvalidator(HostActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HostActivity.dispatchDeferred(this.host);
                break;
            default:
                this.host.invalidateMenu();
                break;
        }
    }
}
