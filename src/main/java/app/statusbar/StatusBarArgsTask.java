/*
 * Defers a call into StatusBar, holding the plugin and its CordovaArgs until the Runnable is run.
 * The stored action code picks which of two static StatusBar entry points receives them.
 */
package app.statusbar;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.statusbar.StatusBar;

public final class StatusBarArgsTask implements Runnable {
    public final int action;
    public final CordovaArgs args;
    public final StatusBar statusBar;

    public StatusBarArgsTask(StatusBar statusBar, CordovaArgs cordovaArgs, int i) {
        this.action = i;
        this.statusBar = statusBar;
        this.args = cordovaArgs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only action 0 reaches g. Every other value, negative ones included, falls through to c.
        switch (this.action) {
            case 0:
                StatusBar.g(this.statusBar, this.args);
                return;
            default:
                StatusBar.c(this.statusBar, this.args);
                return;
        }
    }
}
