/*
 * Declares an empty class with an empty companion object, which extension members can target.
 */
package com.yb.ims.framework

class AppState {
    companion object
}
