package com.yb.ims.ui.imspage.toolbar

// 标记可拖拽项
data class DraggableItem(val index: Int)
