/*
 * Declares an empty class that has no members or behavior.
 */
package com.yb.ims.ui

class YBoardPopupContainer
