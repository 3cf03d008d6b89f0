/*
 * Defers a no-argument call into StatusBar until the Runnable is run, with the stored action code
 * picking which of five static entry points receives the plugin. Codes 0 to 3 each map to their
 * own method.
 */
package app.statusbar;

import org.apache.cordova.statusbar.StatusBar;

public final class StatusBarTask implements Runnable {
    public final int action;
    public final StatusBar statusBar;

    public StatusBarTask(StatusBar statusBar, int i) {
        this.action = i;
        this.statusBar = statusBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any code outside 0 to 3, such as 4 or -1, lands in the default branch and calls b, so an
        // unexpected code still runs one of the five.
        switch (this.action) {
            case 0:
                StatusBar.d(this.statusBar);
                return;
            case 1:
                StatusBar.f(this.statusBar);
                return;
            case 2:
                StatusBar.a(this.statusBar);
                return;
            case 3:
                StatusBar.e(this.statusBar);
                return;
            default:
                StatusBar.b(this.statusBar);
                return;
        }
    }
}
