package unnamed

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

/**
 * Moves a NavHost to a route: the back stack is cut back to the start destination and the route
 * is not pushed twice.
 */
object NavigationHelper {
    fun navigate(navHostController: NavHostController, route: String) {
        navHostController.navigate(route) {
            popUpTo(navHostController.graph.findStartDestination().id)
            launchSingleTop = true
        }
    }
}

/** Navigates to [route], optionally followed by [separator] and [argument] ("shop", "?toProps=", "gold"). */
fun NavHostController.navigateTo(route: String, separator: String = "", argument: String = "") {
    NavigationHelper.navigate(this, route + separator + argument)
}

/** Route names without their arguments, so "shop?toProps={toProps}" compares as "shop". */
object RouteHelper {
    fun normalize(route: String): String? = route.substringBefore('?').substringBefore('/')
}
