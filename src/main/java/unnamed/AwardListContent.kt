package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dordator.robotblast.ui.main.viewmodel.TopBarViewModel

/**
 * The main screen's pages: home, shop (on the tab of "shop?toProps=<tab>", gold by default) and
 * award. An OpenShopEvent (home's gift tile, the game's store button) or an unlocked gold shop opens
 * the shop.
 */
@Composable
fun AwardListContent(navController: NavHostController, topBarViewModel: TopBarViewModel, modifier: Modifier) {
    LaunchedEffect(Unit) {
        EventDispatcher.getInstance().events.collect { event ->
            if (event is AppEvent.OpenShopEvent || event is AppEvent.ShopUnlock) {
                navController.navigateTo("shop")
            }
        }
    }
    NavHost(navController, startDestination = "home", modifier = modifier) {
        composable("home") {
            HomePage(topBarViewModel) { route, toProps, tab ->
                navController.navigateTo(route, toProps, tab.toString())
            }
        }
        composable(
            "shop?toProps={toProps}",
            arguments = listOf(navArgument("toProps") {
                type = NavType.StringType
                defaultValue = "gold"
            })
        ) { entry ->
            ShopPage(route = entry.arguments?.getString("toProps") ?: "gold")
        }
        composable("award") {
            AwardPage()
        }
    }
}
