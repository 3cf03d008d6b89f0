package com.yb.ims.framework.util.secrets

/**
 * 机密信息处理类
 *
 * @className: Secrets
 */
class Secrets {
  /**
   * An empty companion lets extension members be called as Secrets.name.
   */
  companion object
}
