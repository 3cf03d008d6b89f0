/*
 * Sample subclass of AntRTCWebsocketService whose callbacks only log what they receive through
 * their own Logger. Error codes are mapped to labels, and data payloads are printed as hex.
 */
package com.alipay.antrtc;

import com.alipay.antrtc.utils.Logger;

import java.nio.charset.StandardCharsets;

public class Main {



     public static class SampleClient extends AntRTCWebsocketService {


         public final Logger logger = new Logger("SampleClient@SDK");

         @Override
         public final void onConnected(String appId, String server) {
             logger.info("SampleClient : OnConnected , channelId=" + appId + " , server=" + server);
         }
         @Override
         public final void onDisconnected() {
             logger.info("SampleClient : OnDisconnected");
         }
         @Override
         public final void onError(int errOrCode, byte[] data) {
            // Codes 0, 2 and 100 are given names. Only 100, the value of
            // ASRErrorCode.ASR_SDK_ERROR, reads its payload, decoding it as UTF-8 text. Any other
            // code is ignored without logging.
            switch (errOrCode) {
               case 0:
                  logger.info("SampleClient : auth_failed");
                  break;
               case 2:
                  logger.info("SampleClient : waiting_timeout");
                  break;
               case 100:
                  logger.info("SampleClient : SDK Error , msg=" + new String(data, StandardCharsets.UTF_8));
                  break;
            default:
               break;
            }
         }

         @Override
         public final void onWaiting(int msgId) {
             logger.info("SampleClient : OnWaiting , lastTransferredMessageId=" + msgId);
         }

         @Override
         public final void onReady() {
             logger.info("SampleClient : OnReady");
         }

         @Override
         public final void onData(byte[] data) {
             //截取前60个字节进行输出
             final int len =  Math.min(data.length , 60);
             // For a 100-byte payload, this prints the first 60 bytes as two-digit hex values with
             // a space after each, then "..."; a payload of 60 bytes or fewer prints in full with
             // no marker.
             StringBuilder sb = new StringBuilder("SampleClient : OnData , data=0x");
             for (int i=0;i<len;i++) {
                 sb.append(String.format("%02X ",data[i]));
             }
             if (data.length>60) {
                 sb.append("...");
             }
             logger.info(sb.toString());
         }
     }
}
