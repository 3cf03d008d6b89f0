/*
 * Wraps a named java.util.logging logger that prints directly to the console at INFO and above,
 * bypassing parent handlers. warn and info wrap the delegate in a LogLevelConsumer, and post
 * queues the write on one shared daemon thread with the caller's thread-local tag as a prefix.
 * Output keeps submission order but may appear after the call returns.
 */
package com.alipay.antrtc.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

/**
 * convenient logger:
 *
 * <p>Logger l = new Logger("gb-mqtt-logger"); <br>
 * l.info("useful info"); <br> l.warn("warning"); <br>
 */
public class Logger {

    static {
        // Sets the SimpleFormatter layout: a timestamp to milliseconds, the padded level, the
        // logger name, the message and any thrown stack. This runs before any handler exists, so
        // the formatter picks it up.
        System.setProperty("java.util.logging.SimpleFormatter.format", "%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS.%1$tL [%4$-7s] %3$s %5$s%6$s%n");
    }

    public final java.util.logging.Logger delegate;


    public static final Level defaultLevel = Level.INFO;

    /**
     * Because the thread is a daemon, queued log tasks never keep the JVM alive; messages still
     * pending at exit can be lost.
     */
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    static {
        new Logger("default");
    }


    public Logger(String name) {
        // getLogger returns the same instance for a given name, so a second Logger with that name
        // removes the first console handler instead of doubling the output.
        delegate = java.util.logging.Logger.getLogger(name);

        //clear default handler
        final Handler[] handlers = delegate.getHandlers();
        for (Handler h : handlers) {
            delegate.removeHandler(h);
        }
        //add console handler
        final ConsoleHandler consoleHandler = new ConsoleHandler();
        consoleHandler.setLevel(defaultLevel);
        delegate.addHandler(consoleHandler);
        delegate.setLevel(defaultLevel);
        delegate.setUseParentHandlers(false);
    }


    public static void post(LogLevelConsumer logger, final String msg) {
        // the tag is read on the calling thread, the message is written on the executor
        final String tag = '[' + ThreadDataStorage.contextTag.get() + "] ";
        executor.submit(() -> logger.accept(tag + msg));
    }


    public final void warn (final String msg) {
        post(new LogLevelConsumer(this.delegate, 2), msg);
    }

    public final void info (final String msg) {
        post(new LogLevelConsumer(this.delegate, 1), msg);
    }
}
