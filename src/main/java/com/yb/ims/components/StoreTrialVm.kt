/*
 * View model whose store starts from a default S instance.
 */
package com.yb.ims.components

import com.yb.ims.util.compose.StoreViewModel

class StoreTrialVm : StoreViewModel<S>(S()) {
}
