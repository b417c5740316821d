/*
 * Builds and remembers a Compose navigation controller that survives saved state.
 * createNavHostController registers the Compose and dialog navigators. The saver rebuilds a
 * controller through createDefaultController before restoring its bundle, and
 * rememberNavHostController then adds any extra navigators.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator

fun createNavHostController(context: Context): NavHostController {
    return NavHostController(context).apply {
        navigatorProvider.addNavigator(ComposeNavigator())
        navigatorProvider.addNavigator(DialogNavigator())
    }
}

@Composable
fun rememberNavHostController(vararg navigators: Navigator<out NavDestination>): NavHostController {
    val context = LocalContext.current
    // The navigators are keys of rememberSaveable, so passing a different set discards the stored
    // controller and builds a new one.
    val controller = rememberSaveable(*navigators, saver = navHostControllerSaver(context)) {
        createDefaultController(context)
    }
    // This loop runs on every composition and also after a restore, because the saver installs
    // only the Compose and dialog navigators.
    for (navigator in navigators) {
        controller.navigatorProvider.addNavigator(navigator)
    }
    return controller
}

fun navHostControllerSaver(context: Context): Saver<NavHostController, *> {
    return Saver(save = {it.saveState()}, restore = {bundle ->
        createDefaultController(context).apply {
            restoreState(bundle)
        }
    })
}

fun createDefaultController(context: Context): NavHostController = createNavHostController(context)
