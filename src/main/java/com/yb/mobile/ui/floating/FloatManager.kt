/*
 * Owns the single overlay window that shows KbdWindowContent. show() returns early unless the
 * companion preference is on and overlay permission is granted. It builds the window and its
 * ComposeView on first use, turns the keyboard offset into pixel positions stored in
 * KbdWindowViewModel, and attaches the window at x 0 and the anchor Y. hide() detaches the window
 * and sends ON_STOP, the reverse of the ON_START sent on attach, and keeps the window for the next
 * show().
 */
package com.yb.mobile.ui.floating

import android.annotation.SuppressLint
import android.provider.Settings
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.yb.ims.framework.MainPreference
import com.yb.mobile.R
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.AppManager
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class FloatManager {

    @SuppressLint("StaticFieldLeak")
    companion object {

        /**
         * Created on the first show() that passes both checks and kept afterwards; hide() only
         * detaches it.
         */
        @JvmField
        var _floatingWindow: ComposeFloatingWindow? = null


        @JvmField
        val stringArrayResIds: Array<Int> = arrayOf(
            R.array.hello_array,
            R.array.creep_array,
            R.array.black_array,
            R.array.sleepy_array,
            R.array.sleep_array,
            R.array.lay_array,
            R.array.laydown_array,
            R.array.ball_array
        )

        /**
         * Filled in the order of stringArrayResIds when the window is first built, so index i
         * holds resource i's strings.
         */
        @JvmField
        val stringArrays: ArrayList<Array<String>> = arrayListOf()

        /**
         * Does nothing unless the window exists and is showing; the view and its composition stay
         * for reuse.
         */
        fun hide() {
            _floatingWindow?.let {
                if (it.isShowing) {
                    it.isShowing = false
                    it.windowManager.removeViewImmediate(it.container)
                    it.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                }
            }
        }

        fun show(
            kbdType: String?,
            kbdScale: Float,
            offsetY: Float
        ) {
            // Checked on every call. When it is off, the method returns before anything changes,
            // so a window already on screen stays where it is.
            if (!MainPreference.getKv().decodeBool(
                    "PREF_ENABLE_COMPANION",
                    false
                )
            ) {
                return
            }
            // Stored before the permission check, so it is updated even when the window cannot be
            // drawn.
            KbdWindowViewModel.kbdType = kbdType

            if (!Settings.canDrawOverlays(AppManager.application)) {
                return
            }

            if (_floatingWindow == null) {
                for (stringArrayResId in stringArrayResIds) {
                    stringArrays.add(AppManager.resources.getStringArray(stringArrayResId))
                }

                _floatingWindow = ComposeFloatingWindow(AppManager.application)
                _floatingWindow?.let {
                    val composeView = ComposeView(AppManager.application).apply {
                        setContent {
                            CompositionLocalProvider(LocalFloatingWindow provides it) {
                                KbdWindowContent()
                            }
                        }

                        // These owners let the composition inside the view find the window's
                        // lifecycle, ViewModel store and saved state once it is attached.
                        setViewTreeLifecycleOwner(it)
                        setViewTreeViewModelStoreOwner(it)
                        setViewTreeSavedStateRegistryOwner(it)
                    }

                    // Leaves exactly one child, the ComposeView, which the private show() reads
                    // with getChildAt(0).
                    it.container.apply {
                        if (childCount > 0) {
                            removeAllViews()
                        }
                        addView(composeView)
                    }

                    it.update()
                }
            }

            //按floatwindow的尺寸（dp）决定其在屏幕上的位置（px）
            val widthDp = AppManager.resources.configuration.screenWidthDp
            val dpi = AppManager.resources.displayMetrics.density

            // Adds offsetY, the top padding and a height chosen by keyboard type, all in dp, then
            // converts to px and truncates: a 100 dp sum at density 2.75 gives 275.
            KbdWindowViewModel.anchorY =
                ((offsetY + Constants.KBD_TOP_PADDING_HEIGHT + when (KbdWindowViewModel.kbdType) {
                    Constants.BAR_CAND -> Constants.KBD_HANDWTING_HEIGHT
                    Constants.MPLUS_NUM, Constants.MPLUS_SYM -> Constants.KBD_MPLUS_HEIGHT
                    else -> Constants.KBD_SUGST_HEIGHT
                }) * dpi).toInt()
            // Both are offsets from anchorY scaled by kbdScale; with anchorY 275, kbdScale 1 and
            // density 2.75, collapsedY is 275 + 308 = 583.
            KbdWindowViewModel.expandedY =
                KbdWindowViewModel.anchorY + (Constants.EXPANDED_HEIGHT * kbdScale * dpi).toInt()
            // collapsed height is 112dp, scaled with the keyboard
            KbdWindowViewModel.collapsedY =
                KbdWindowViewModel.anchorY + (112 * kbdScale * dpi).toInt()

            (_floatingWindow
                ?: throw UninitializedPropertyAccessException("lateinit property kbdWindow has not been initialized"))
                .show(0, KbdWindowViewModel.anchorY)
        }

        /**
         * When the window is already showing, only update() runs and x and y are ignored.
         * Otherwise the view gets a fresh Recomposer and the container is added again at the given
         * position.
         */
        private fun ComposeFloatingWindow.show(
            x: Int,
            y: Int
        ) {
            require(container.childCount != 0) { "Content view cannot be empty" }
            if (isShowing) {
                update()
            } else {
                var tagView = container.getChildAt(0)
                if (tagView is ComposeView) {
//            ComposeView.setContent内部根据Recomposer是否为空来setTag(_viewCompositionContextId, recomposer)，
//            因不同地方的Recomposer会不一样，所以需要在此将Recomposer设为自己的
                    (tagView.getTag(androidx.compose.ui.R.id.androidx_compose_ui_view_composition_context) as? Recomposer)
                        ?.cancel()
                    val recomposer = Recomposer(AndroidUiDispatcher.Main)
                    // Set before the addView below, so the composition created when the view
                    // attaches uses this recomposer.
                    tagView.setTag(
                        androidx.compose.ui.R.id.androidx_compose_ui_view_composition_context,
                        recomposer
                    )
                    // A new Recomposer is made on every show, and the previous one is cancelled.
                    // Its loop runs in the window's lifecycleScope.
                    lifecycleScope.launch(AndroidUiDispatcher.Main) {
                        recomposer.runRecomposeAndApplyChanges()
                    }
                }
                // A container still attached to a window is removed first, because adding a view
                // that is already added fails.
                if (container.parent != null) {
                    windowManager.removeViewImmediate(container)
                }
                params.x = x
                params.y = y
                windowManager.addView(container, params)
                // ON_START is sent after the attach and isShowing is set last, matching the order
                // hide() reverses.
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                isShowing = true
            }
        }
    }
}
