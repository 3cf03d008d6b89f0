package com.yb.ims.ui.float_.hooks

/** 气泡相对锚点的方位 */
enum class PopupPosition { Top, Bottom, Start, End }
