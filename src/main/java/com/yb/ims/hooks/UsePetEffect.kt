/*
 * Links the event bus to the view model's addition mode. One effect collects KbdPetClicked events,
 * turns their state code into an addition mode and switches the page to the keyboard. The other
 * effect publishes YBoardBarClicked with a code for the current mode each time the selected mode
 * changes. So a pet click that changes the mode, once the selector reports it, is echoed as a bar
 * event.
 */
package com.yb.ims.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

import com.yb.ims.eventbus.EventBus
import com.yb.ims.eventbus.KbdPetClicked
import com.yb.ims.eventbus.YBoardBarClicked
import com.yb.ims.ui.LocalVm
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

@Composable
fun usePetEffect(modifier: Modifier= Modifier){
    val viewModel = LocalVm.current
    val additionMode by viewModel.useSelector { it.additionMode }

    val scope = rememberCoroutineScope()
    // The remembered scope stays the same across recompositions, so this collector starts once
    // while the composable stays in composition.
    LaunchedEffect(scope) {
        scope.launch {
            // The collector runs in the composition's scope on the main thread.
            // 用于监听事件的协程
            scope.launch {
                // 监听键盘宠物点击事件
                EventBus.flow.filterIsInstance<KbdPetClicked>().collectLatest { event ->
                    // 检查协程是否被取消
                    this@launch.coroutineContext.ensureActive() // 如果协程被取消，则抛出CancellationException
                    LogUtils.logInfo("KbdPetClicked ${event.state}")
                    viewModel.update {
                        it.copy(
                            additionMode = when (event.state) {
                                1 -> AdditionMode.Emoticons()
                                2 -> AdditionMode.Characters()
                                else -> AdditionMode.None
                            },
                            imsPage = YBoardImsPage.Keyboard
                        )
                    }
                }
            }
        }
    }
    // This effect restarts whenever additionMode differs from its last value. Emoticons publishes
    // 1, a mode matching Characters() publishes 2, and anything else publishes 0.
    LaunchedEffect(scope, additionMode) {
        scope.launch {
            // 发送 YBoardBarClicked 事件
            EventBus.publish(
                YBoardBarClicked(
                    when (additionMode) {
                        is AdditionMode.Emoticons -> 1
                        AdditionMode.Characters() -> 2
                        else -> 0
                    }
            ))
        }
    }

}
