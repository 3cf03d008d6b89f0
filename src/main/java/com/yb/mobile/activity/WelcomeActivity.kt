/*
 * Picks the first screen of the welcome flow from the launching intent and the privacy-agreement
 * state, fills the shared WelcomeViewModel lists once, then hosts the Compose navigation graph.
 * The start route is settled before the lists are filled, and the lists are filled before
 * setContent, so the graph starts with both. The navigation controller is also published through
 * NavigationUtils so code outside this composition can reach it.
 */
package com.yb.mobile.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.navigation.compose.rememberNavController
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.store.character.Character
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.YoungBoardTheme
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.activity.applyActivityStyle
import com.yb.mobile.utils.permission.PermissionReceiver
import com.yb.mobile.utils.permission.YPermissionHandler
import com.yb.mobile.viewmodel.WelcomeViewModel
import unnamed.WelcomeNavHost
import java.lang.ref.WeakReference

class WelcomeActivity : ComponentActivity(), PermissionReceiver {
    /**
     * Built once with this activity; the handler getter returns this same instance on every read
     * to satisfy PermissionReceiver.
     */
    private val permissionHandler = YPermissionHandler(this)
    override val handler get() = permissionHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyActivityStyle(this)

        // Default start route, kept when the intent carries neither a matching URI path nor a
        // non-empty route extra.
        var startSlide = NavigationItem.Welcome1.route
        if (intent != null) {
            val uriData = intent.data

            // A data URI whose path starts with "/5" wins over any extra. A null URI or path makes
            // the safe-call chain null, which is not true, so control falls to the extras branch.
            if (uriData?.path?.startsWith("/5") == true) {
                startSlide = NavigationItem.WelcomeImsEnable.route
            }
            else {
                val routeFlag = intent.extras?.getString(Constants.ROUTE_EXTRA)
                // An empty or missing extra leaves the default route; any other string is used as
                // the start route as it stands.
                if (!routeFlag.isNullOrEmpty()) {
                    startSlide = intent.extras?.getString(Constants.ROUTE_EXTRA) ?: NavigationItem.Welcome1.route
                }
            }
        }

        // Agreement overrides every earlier choice unless privacyAgreed is exactly true, so null
        // and false both count. For example, an intent with path "/5" and no recorded agreement
        // still starts at Agreement.
        startSlide = if (AppManager.privacyAgreed.value != true) NavigationItem.Agreement.route else startSlide

        // The view model is scoped to this activity, so the same instance, lists included, comes
        // back after a configuration change.
        val welcomeViewModel: WelcomeViewModel by viewModels()

        LogUtils.e("WelcomeViewModel.onCreate")

        // The view model outlives recreation, so the lists are seeded only while both are empty.
        if (welcomeViewModel.pendingItems.isEmpty() && welcomeViewModel.selectedItems.isEmpty()) {
            //populate character items
            val mbti = AppManager.resources.getStringArray(R.array.mbti_array)
            // Index i of mbti_array is paired with a fixed drawable in this order. The array needs
            // at least 16 entries, or the lookup throws ArrayIndexOutOfBoundsException.
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_intj, mbti[0], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_intp, mbti[1], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_entj, mbti[2], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_entp, mbti[3], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_infj, mbti[4], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_infp, mbti[5], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_enfj, mbti[6], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_enfp, mbti[7], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_istj, mbti[8], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_isfj, mbti[9], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_estj, mbti[10], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_esfj, mbti[11], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_istp, mbti[12], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_isfp, mbti[13], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_estp, mbti[14], mbti = true))
            welcomeViewModel.pendingItems.add(Character(R.drawable.char_esfp, mbti[15], mbti = true))

            //populate star items
            val star = AppManager.resources.getStringArray(R.array.star_array)
            // Star entries go into selectedItems with mbti = false. star_array needs at least 12
            // entries.
            welcomeViewModel.selectedItems.add(Character(R.drawable.star1, star[0], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star2, star[1], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star3, star[2], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star4, star[3], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star5, star[4], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star6, star[5], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star7, star[6], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star8, star[7], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star9, star[8], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star10, star[9], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star11, star[10], mbti = false))
            welcomeViewModel.selectedItems.add(Character(R.drawable.star12, star[11], mbti = false))
        }

        setContent {
            YoungBoardTheme {
                val navController = rememberNavController()
                // Reassigned whenever this block recomposes; the weak reference lets the
                // controller be collected once this activity's composition is gone.
                NavigationUtils.rootControllerRef = WeakReference(navController)
                // startSlide is captured from onCreate, so the start destination stays fixed for
                // this activity instance.
                WelcomeNavHost(navController, startDestination = startSlide)
            }
        }
    }
}
