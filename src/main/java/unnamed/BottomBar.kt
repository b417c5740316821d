/*
 * Draws a centered bottom row of three tab buttons (shop, home, award) and handles tab navigation.
 * Each button keeps its own selected flag, recomputed whenever the current back stack entry
 * changes. A button navigates only when tapped while unselected. Only the award button receives a
 * red-dot flag, taken from MainUiStates.awardRedDot. Icon, label and icon padding are all chosen
 * by the route string, and any route other than "shop" or "home" gets the award assets.
 */
package unnamed

import com.dordator.robotblast.R
import androidx.compose.material.Text
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

@Composable
fun BottomBar(
    navHostController: NavHostController, modifier: Modifier
) {

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 11.dp).padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Buttons appear left to right in call order; the first two keep the default visible =
        // false, so only award can show a dot.
        MainBottomBtn(
            "shop",
            navHostController
        )
        MainBottomBtn(
            "home",
            navHostController
        )
        MainBottomBtn(
            "award",
            navHostController,
            MainUiStates.awardRedDot.value
        )


    }
}


@Composable
fun MainBottomBtn(
    route: String,
    navHostController: NavHostController,
    visible: Boolean = false
) {


    // Starts false, so every tab draws unselected until the effect below first runs.
    val selected = remember { mutableStateOf(false) }

    // Marks the button as selected when the current destination's hierarchy contains this route
    LaunchedEffect(navHostController.currentBackStackEntryAsState().value) {
        // hierarchy holds the destination and its parent graphs, so a screen nested in a graph
        // routed "home" still selects the home tab; a null entry or destination gives false.
        selected.value = navHostController
            .currentBackStackEntry
            ?.destination?.hierarchy?.any {
                it.route?.let { r ->
                    RouteHelper.normalize(r)
                } == route
            } ?: false
    }

    // Background drawable: selected / unselected
    val background = remember {
        derivedStateOf { if (selected.value) R.drawable.bottom_tab_bg_selected else R.drawable.bottom_tab_bg_unselected }
    }

     // Remembered without a key, so the per-route size and padding are fixed for the life of this
     // button; the else branch is the award layout.
     val iconModifier =  remember {
         when(route) {
             "shop" -> Modifier.padding(start = 12.dp, top = 4.dp, bottom = 2.dp).size(33.dp)
             "home" -> Modifier.padding(start = 6.dp, top = 3.dp, bottom = 2.dp).width(40.dp).height(34.dp)
             else -> Modifier.padding(start = 11.dp, top = 4.dp, bottom = 2.dp).width(37.dp).height(32.dp)
         }
     }

    // Icon drawable for the route
    val iconRes = remember {
        if (route == "shop") R.drawable.bottom_tab_shop else if (route == "home") R.drawable.bottom_tab_home else R.drawable.bottom_tab_award
    }

    val iconText = remember {
      if (route == "shop") R.string.shop else if (route == "home") R.string.home else R.string.award
    }

    Box(
        modifier = Modifier
            .padding(end = 2.dp)
            .width(112.dp)

    ) {

        // The 110 dp clickable area sits at the bottom of the 112 dp outer box, and its 9 dp top
        // padding leaves room above it for the red dot.
        Box(
            modifier = ComposeWidgets.clickable(
                Modifier
                    .padding(top = 9.dp, bottom = 0.dp)
                    .width(110.dp)
                    .height(39.dp)
                    .align(Alignment.BottomStart),
                onClick = {
                    if (!selected.value) {
                        // The selected check stops a tap on the current tab from pushing the same
                        // route again.
                        NavigationHelper.navigate(navHostController, route)
                    }
                }
            ).paint(
                painterResource(background.value),
                contentScale = ContentScale.FillBounds
            )
        ) {

            ComposeWidgets.image(
                painterResource(iconRes),
                iconModifier,
            )

            // The 45 dp start padding places the label to the right of the icon, which ends within
            // that space for each route.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 45.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = stringResource(iconText),
                    fontSize = 20.sp,
                    color = Color.White
                )

            }

        }

        // With no transitions, the dot appears and disappears instantly when visible changes; it
        // is drawn over the tab, near the outer box's top end.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.align(Alignment.TopEnd),
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            ComposeWidgets.image(
                painterResource(R.drawable.red_point),
                Modifier
                    .padding(
                        start = 45.dp,
                        top = 12.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                    .width(11.dp)
                    .height(11.dp),
            )
        }
    }
}
