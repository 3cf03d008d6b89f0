/*
 * Empty object with no constants or members declared.
 */
package com.yb.ims.framework.share

object ShareContentType
