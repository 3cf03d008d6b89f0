/*
 * WarmupClient ignores every event, so calling connect on it only opens the websocket; loading its
 * base class also runs the static TLS factory setup.
 */
package com.alipay.antrtc.utils;

import com.alipay.antrtc.AntRTCWebsocketService;

/**
 * 转写websocket预热
 */
public class AntRTCWebsocketWarmUp {

    private static final Logger log = new Logger("AntRTCWebsocketWarmUp");

    public static class WarmupClient extends AntRTCWebsocketService {

        @Override
        public final void onConnected(String appId, String server) {

        }

        @Override
        public final void onDisconnected() {

        }

        @Override
        public final void onError(int errOrCode, byte[] data) {

        }

        @Override
        public final void onWaiting(int msgId) {

        }

        @Override
        public final void onReady() {

        }

        @Override
        public final void onData(byte[] data) {

        }
    }
}
