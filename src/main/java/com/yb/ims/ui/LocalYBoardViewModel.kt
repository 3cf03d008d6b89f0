package com.yb.ims.ui

/**
 * 键盘 ViewModel 的 CompositionLocal：与 RootView 提供的 LocalVm 是同一个
 */
val LocalYBoardViewModel = LocalVm

/**
 * 工具栏等处按键盘面板取 ViewModel 时使用，同样是 LocalVm
 */
val LocalImsBoard = LocalVm
