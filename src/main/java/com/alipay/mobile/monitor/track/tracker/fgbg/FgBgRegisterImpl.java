/*
 * Registers a listener with the process foreground/background monitor and forwards only moves to
 * the background, after a one-second delay on the main thread. The delayed task checks
 * isInBackground again, so a return to the foreground within that second suppresses the callback.
 * Moves to the foreground are ignored.
 */
package com.alipay.mobile.monitor.track.tracker.fgbg;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.quinox.utils.ContextHolder;

/**
 * @ClassName:FgBgRegisterImpl
 * @Description: 注册监听fgbg
 */
public class FgBgRegisterImpl implements FgBgRegister {

    @Override
    public void register(final FgBgListener listener) {
        final FgBgMonitor fgBgMonitor = FgBgMonitor.getInstance(ContextHolder.getContext());
        fgBgMonitor.registerFgBgListener(new FgBgMonitor.FgBgListener() {
            @Override
            public void onMoveToBackground(FgBgMonitor.ProcessInfo pindex) {
                // Posting to the main looper runs the check on the UI thread, whatever thread
                // delivered the event.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(fgBgMonitor.isInBackground()){
                            if(listener != null){
                                listener.onMoveToBackground();
                            }
                        }
                    }
                },1000);
            }

            @Override
            public void onMoveToForeground(FgBgMonitor.ProcessInfo pindex) {

            }
        });
    }

}
