/*
 * A WebSocket client that reads each binary frame from the server by its first byte, the message
 * type, and branches on the values 3, 1, 2, 0 and -16. A type-3 frame with data after its 3-byte
 * header is sliced out into a byte array, and a shorter type-3 frame is logged in hex. Unknown
 * types are logged with their type byte, and errors are logged and turned into UTF-8 bytes.
 */
package com.alipay.antrtc.websocket;

import com.alipay.antrtc.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import javax.net.ssl.SSLParameters;

import org.apache.commons.codec.binary.Hex;
import org.java_websocket.client.WebSocketClient;

public class AntRTCWebsocket extends WebSocketClient {

    public static final Logger logger = new Logger("AntRTCWebsocket");

    @Override
    public final void y() {
        Level level = Logger.level;
    }

    @Override
    public final void onMessage(ByteBuffer byteBuffer) {
        // from server
        // 将buffer的position设置为0，limit设置为capacity。通过这个方法，使得buffer可以被重复读取
        Level level = Logger.level;

        // After this, remaining() counts from index 0 up to the capacity, not up to the limit the
        // caller left, so the length checks below measure the whole backing buffer.
        byteBuffer.clear();

        // The absolute get(0) leaves the position at 0, so remaining() below still includes the
        // type byte.
        byte msgType = byteBuffer.get(0);
        // data message
        if (msgType == 3) {
            // Counting from index 0, at least 4 bytes means the 3-byte header plus at least one
            // data byte.
            if (byteBuffer.remaining() >= 4) {
                // skip the header, then get the data field
                byteBuffer.position(3);
                // The slice shares content from index 3 to the limit, so a 10-byte frame gives a
                // 7-byte data array.
                ByteBuffer dataByteBuffer = byteBuffer.slice();

                byte[] buffer = new byte[dataByteBuffer.remaining()];
                dataByteBuffer.get(buffer);
                throw null;
            } else {
                String msgInHex = "";
                // The copy is capped at 60 bytes so the log line stays bounded.
                byte[] bytes = new byte[Math.min(byteBuffer.remaining(), 60)];
                byteBuffer.get(bytes);
                if (bytes.length > 0) {
                    if (bytes.length > 60) {
                        byte[] dataByteBuffer = new byte[60];
                        System.arraycopy(bytes, 0, dataByteBuffer, 0, 60);
                        bytes = dataByteBuffer;
                    }
                    // Encodes lowercase hex after a "0x" prefix, for example bytes 0x03 0x0A
                    // become "0x030a".
                    msgInHex = "0x" + Hex.encodeHexString(bytes);
                }
                logger.log("empty DATA received : " + msgInHex);
            }
        } else if (msgType == 1) {
            // A type-1 frame of exactly three bytes carries a key byte at offset 1 and a reason
            // byte at offset 2.
            if (byteBuffer.remaining() == 3) {
                byte keyCode = byteBuffer.get(1);
                byte reasonCode = byteBuffer.get(2);
            }
            throw null;
        } else if (msgType == 2) {
            throw null;
        } else if (msgType == 0) {
            throw null;
        } else if (msgType == -16) {
            throw null;
        } else {
            // %02X prints the byte as two uppercase hex digits, for example 0x7F gives "0x7F ",
            // and the format keeps a trailing space.
            logger.log("UNKNOW_MSG_TYPE : unknow message type received from server , msgType=" + String.format("0x%02X ", msgType));
            throw null;
        }
    }

    @Override
    public final void onError(Exception e) {
        logger.log("EXCEPTION occurred in websocket client : " + e);
        Level level = Logger.level;
        byte[] errorData = e.toString().getBytes(StandardCharsets.UTF_8);
        throw null;
    }

    @Override
    public final void u() {
        throw null;
    }

    @Override
    public final void w() {

    }

    @Override
    public final void onSetSSLParameters(SSLParameters parameters) {
        // Passes straight through to the superclass, so its SSL setup is kept unchanged.
        super.onSetSSLParameters(parameters);
    }

}
