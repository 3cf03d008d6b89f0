/*
 * Binds each onboarding screen to a navigation destination body. Every value is a composable
 * lambda with an AnimatedContentScope receiver and a NavBackStackEntry argument, the shape that
 * navigation-compose destinations take as content. Each body ignores both the scope and the back
 * stack entry and calls one screen with no arguments, so no route arguments reach these screens.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.yb.mobile.ui.welcome.AgreementScreen
import com.yb.mobile.ui.welcome.Welcome1Screen
import com.yb.mobile.ui.welcome.Welcome2Screen
import com.yb.mobile.ui.welcome.Welcome3Screen
import com.yb.mobile.ui.welcome.Welcome4Screen
import com.yb.mobile.ui.welcome.Welcome5Screen
import com.yb.mobile.ui.welcome.WelcomeMBTIScreen
import com.yb.mobile.ui.welcome.WelcomeStarScreen

val agreementScreenItem: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    AgreementScreen()
}

val welcomeScreenItem: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    Welcome1Screen()
}
val welcomeMBTIItem: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    WelcomeMBTIScreen()
}
val welcomeStarItem: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    WelcomeStarScreen()
}
val welcomeScreenSecondItem: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    Welcome2Screen()
}
val welcomeScreenThirdItem: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    Welcome3Screen()
}
val welcomeScreenFourthItem:@Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    Welcome4Screen()
}

val welcomeScreenFifthItem: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    {
        Welcome5Screen()
    }
