/*
 * Adapts a java.util.logging logger into a Consumer<String> that writes each message at a level
 * fixed at construction; Logger.post runs these consumers on its executor.
 */
package com.alipay.antrtc.utils;

import java.util.function.Consumer;

public final class LogLevelConsumer implements Consumer<String> {

   /**
    * 0 = fine, 1 = info, any other value = warning
    */
   public final int              level;
   public final java.util.logging.Logger logger;

   public LogLevelConsumer(java.util.logging.Logger logger, int level) {
      this.level  = level;
      this.logger = logger;
   }

   @Override
   public final void accept(String s) {
      // Logger.warn passes level 2, which falls to the default branch and is logged as a warning.
      switch (level) {
      case 0:
         logger.fine(s);
         break;
      case 1:
         logger.info(s);
         break;
      default:
         logger.warning(s);
         break;
      }
   }
}
