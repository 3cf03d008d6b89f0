/*
 * Builds the main screen as a gradient-filled column that holds the navigation host, the bottom
 * navigation bar and, when the view model's state asks for it, the name-input dialog. It creates a
 * navigation controller and stores it in NavigationUtils through a weak reference. System back
 * presses go to NavigationUtils.navigateUp. The view model's current route sets the start
 * destination.
 */
package com.yb.mobile.activity

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.yb.mobile.navigation.AppNavHost
import com.yb.mobile.navigation.BottomNavigationBar
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.ui.main.InputNameDialog
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.viewmodel.MobileViewModel
import java.lang.ref.WeakReference

@Composable
fun MainScreen(viewModel: MobileViewModel = viewModel()) {
    val navController = rememberNavController()
    // This runs on every recomposition, and the weak reference does not keep the controller alive
    // once the screen leaves composition.
    NavigationUtils.controllerRef = WeakReference(navController)

    val state by viewModel.mainState.collectAsState()
    val route by viewModel.currentRoute.collectAsState()

    // Because it is always enabled, the default back behaviour never runs while this screen is
    // composed.
    BackHandler(enabled = true) {
        NavigationUtils.navigateUp()
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(
                        *C.gradientStops
                    )
                )
        ) {

            // A Box draws its children in order, so the bottom bar sits over the navigation host,
            // aligned to the bottom centre.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.BottomCenter
            ) {
                // 1. 主内容区域 (NavHost)
                AppNavHost(
                    navController = navController,
                    startDestination = route
                )

                // 2. 底部导航栏
                BottomNavigationBar(navController = navController)

                // 3. 输入名称对话框
                if (state.dialogStatus == 1) {
                    // The dialog is composed only while dialogStatus equals 1; any other value
                    // removes it.
                    InputNameDialog(viewModel)
                }

            }
        }
    }
}
