/*
 * Builds a shop screen: a logo, a tab bar image with four tab buttons laid over it, and a framed
 * content area that hosts the shop's nested navigation. ShopPage sends an Init event to the view
 * model, lays the pieces out with ConstraintLayout, and passes one NavHostController to both the
 * tabs and ShopNavHost, so tapping a tab drives the same host that draws the content. Each
 * ShopPageBarItem reads the controller's back stack to decide whether its route is current, shows
 * a selected or plain image from that, and navigates only when it is not already selected.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dordator.robotblast.R
import com.dordator.robotblast.ui.shop.viewmodel.ShopViewModel

@Composable
fun ShopPage(
    route: String,
    controller: NavHostController = rememberNavController(),
    model: ShopViewModel = hiltViewModel(),
) {
    // Keyed on Unit, this effect runs when ShopPage enters composition and is not relaunched by
    // recomposition, so Init is sent once per visit to the screen.
    LaunchedEffect(Unit) {
        model.sendEvent(ShopEvent.Init)
    }

    ConstraintLayout(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Create references for the composables to constrain
        val (logo, header, section, gold, diamond, battery, prop) = createRefs()

        // The packed chain holds logo, header and section together as one vertical group with no
        // spread space between them.
        createVerticalChain(logo, header, section, chainStyle = ChainStyle.Packed)

        ComposeWidgets.image(
            painter = painterResource(R.drawable.shop_page_logo_large),
            modifier = Modifier
                .width(292.dp)
                .height(22.dp)
                .constrainAs(logo) {
                    centerHorizontallyTo(parent)
                    top.linkTo(parent.top)
                },
        )

        ComposeWidgets.image(
            painter = painterResource(R.drawable.shop_page_bar),
            modifier = Modifier
                .width(292.dp)
                .height(41.dp)
                .constrainAs(header) {
                    centerHorizontallyTo(parent)
                    top.linkTo(logo.bottom)
                },
        )

        // Gold sits 6dp in from the bar's start and 5dp above its bottom; each later tab starts
        // 6dp after the previous one and shares gold's bottom, so all four form one row inside the
        // bar image.
        ShopPageBarItem(
            "gold",
            controller,
            Modifier
                .constrainAs(gold) {
                    start.linkTo(header.start, 6.dp)
                    bottom.linkTo(header.bottom, 5.dp)
                },
        )


        ShopPageBarItem(
            "diamond",
            controller,
            Modifier
                .constrainAs(diamond) {
                    start.linkTo(gold.end, 6.dp)
                    bottom.linkTo(gold.bottom, 0.dp)
                },
        )

        ShopPageBarItem(
            "battery",
            controller,
            Modifier
                .constrainAs(battery) {
                    start.linkTo(diamond.end, 6.dp)
                    bottom.linkTo(gold.bottom, 0.dp)
                },
        )

        ShopPageBarItem(
            "prop",
            controller,
            Modifier
                .constrainAs(prop) {
                    start.linkTo(battery.end, 6.dp)
                    bottom.linkTo(gold.bottom, 0.dp)
                },
        )


        // The 292dp width matches the logo and bar, so the three pieces line up as one column.
        Box(
            modifier = Modifier
                .width(292.dp)
                .height(425.dp)
                .paint(painterResource(R.drawable.shop_page_background), contentScale = ContentScale.FillBounds)
                .constrainAs(section) {
                    centerHorizontallyTo(parent)
                    top.linkTo(header.bottom)
                },
        ) {
            ShopNavHost(navController = controller, shopViewModel = model, route = route)

            // Drawn after ShopNavHost inside the same Box, the animation layers over the page
            // content while loading is reported.
            if(model.uiState.value.isLoading){
                LoadLottie(
                    Modifier.fillMaxSize(),
                    false
                )
            }
        }
    }
}

@Composable
fun ShopPageBarItem(
    route: String,
    navHostController: NavHostController,
    modifier: Modifier,
) {
    val backStackEntry by navHostController.currentBackStackEntryAsState()
    // Keying remember on the back stack entry rebuilds the derived state after each navigation. A
    // tab counts as selected when any destination in the current hierarchy has a normalized route
    // equal to its own, so a screen nested under a graph that normalizes to "diamond" lights the
    // diamond tab.
    val isSelected = remember(backStackEntry) {
        derivedStateOf {
            navHostController.currentBackStackEntry?.destination?.hierarchy?.let { hierarchy ->
                hierarchy.any {
                    it.route?.let { RouteHelper.normalize(it) } == route
                }
            }
                // Without a current destination the gold tab counts as selected
                ?: (route == "gold")
        }
    }

    // Any route other than gold, diamond or battery falls through to the prop images.
    val image = when (route) {
        "gold" -> if (isSelected.value) R.drawable.shop_page_gold_selected else R.drawable.shop_page_gold
        "diamond" -> if (isSelected.value) R.drawable.shop_page_diamond_selected else R.drawable.shop_page_diamond
        "battery" -> if (isSelected.value) R.drawable.shop_page_battery_selected else R.drawable.shop_page_battery
        else -> if (isSelected.value) R.drawable.shop_page_prop_selected else R.drawable.shop_page_prop
    }
    Box(
        modifier = modifier,
    ) {
        ComposeWidgets.image(
            painter = painterResource(image),
            modifier = Modifier
                .width(65.dp)
                .height(32.dp)
                .clickableArea {
                    // Tapping the tab that is already shown does nothing, so the same destination
                    // is not navigated to again.
                    if (!isSelected.value) {
                        NavigationHelper.navigate(navHostController, route)
                    }
                },
        )
    }

}
