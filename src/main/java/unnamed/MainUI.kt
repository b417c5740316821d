/*
 * Builds the main screen as a full-size box holding two background images, the award list, a
 * bottom bar, a top bar and a dialog layer, drawn in that order so later items sit on top. Four
 * LaunchedEffects watch the boolean triggers in MainUiStates and act only when a trigger becomes
 * true. The award trigger sends Init to the award view model, the home and shop triggers navigate
 * to "home", and the reward trigger navigates to "award". Top bar clicks either dispatch dialog
 * toggles to TopBarViewModel or call navigateTo with "shop" and a props value. The dialogs open
 * from that view model's state and dispatch a hide action when dismissed.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dordator.robotblast.R
import com.dordator.robotblast.app.App
import com.dordator.robotblast.ui.award.viewmodel.AwardViewModel
import com.dordator.robotblast.ui.main.action.TopBarAction
import com.dordator.robotblast.ui.main.viewmodel.TopBarViewModel
import kotlinx.coroutines.delay

@Composable
fun MainUI(awardViewModel: AwardViewModel = hiltViewModel(), navController: NavHostController = rememberNavController(),topBarViewModel: TopBarViewModel= hiltViewModel()) {

    val triggerModel = MainUiStates

    // The effect restarts whenever the key changes, including a change to false, and the if skips
    // that pass. Nothing here resets the trigger, so Init runs again only after the value goes
    // false and then true.
    LaunchedEffect(triggerModel.awardTrigger.value) {
        if (triggerModel.awardTrigger.value){

            awardViewModel.onAction(AwardEvent.Init)
        }

    }

    LaunchedEffect(triggerModel.homeTrigger.value) {
        if (triggerModel.homeTrigger.value){
         // navigate home only when the current destination is not already inside it
         val inHome = navController.currentDestination?.hierarchy?.any {
             it.route == "home"
        }
            // inHome is null while there is no current destination, and null is not false, so
            // nothing is navigated then.
            if (inHome == false){
                navController.navigateTo("home")
            }


        }

    }

    // Unlike the button clicks below, this trigger does not go to "shop". It takes the same path
    // as the home trigger and navigates to "home" only when the current destination is outside
    // that route.
    LaunchedEffect(triggerModel.shopTrigger.value) {
        if (triggerModel.shopTrigger.value){
            val inHome = navController.currentDestination?.hierarchy?.any {
                it.route == "home"
            }
            if (inHome == false){
                navController.navigateTo("home")

            }

        }

    }


        LaunchedEffect(triggerModel.rewardTrigger.value) {
            if (triggerModel.rewardTrigger.value){

                navController.navigateTo("award")
                // After 500 ms the trigger is reset to false. That change restarts the effect once
                // more, and the false pass does nothing, so a later true navigates to "award"
                // again.
                delay(500)
                triggerModel.rewardTrigger.value = false
            }

        }


    Box(Modifier.fillMaxSize()) {


        //background img
        ComposeWidgets.image(
            painter = painterResource(id = R.drawable.bg_img_size_big),
            modifier = Modifier.fillMaxSize()
        )
        // The strip is 136 dp high and pinned to the bottom edge over the full-screen background.
        ComposeWidgets.image(
            painter = painterResource(id = R.drawable.bottom_bg),
            modifier = Modifier.fillMaxWidth().height(136.dp).align(Alignment.BottomCenter)
        )
        // The top padding is the top inset plus 62 dp, so an inset of 24 gives 86 dp. The bottom
        // padding is a fixed 86 dp.
        AwardListContent(navController,topBarViewModel, modifier = Modifier
            .padding(
                top = (App.instance.topInset + 62).dp,
                bottom = 86.dp
            ).fillMaxSize())
        //bottom navigator
        BottomBar(navHostController = navController, modifier = Modifier.align(Alignment.BottomCenter))
        //top bar
        TopBar(modifier = Modifier.padding(
            top = App.instance.topInset.dp
        ).fillMaxWidth().align(Alignment.TopCenter), clickAvatar = {
            topBarViewModel.dispatch(TopBarAction.ToggleUserDialog(true))

        }, clickSetting = {topBarViewModel.dispatch(TopBarAction.ToggleSettingDialog(true))}, goldClick = {
            navController.navigateTo("shop","?toProps=", "gold")
        }, diamondClick = {
            navController.navigateTo("shop","?toProps=", "diamond")
        }, batteryClick = {
            navController.navigateTo("shop","?toProps=", "battery")
        } )


        // This layer comes last in the outer Box, so the dialogs draw over both bars. If both
        // flags are true, the user dialog sits above the setting dialog.
        Box(modifier = Modifier.fillMaxSize()){
            // Reading the state through the delegate makes this block recompose whenever a
            // dispatched action changes the dialog flags.
            val uiState by topBarViewModel.state

            if(uiState.showSettingDialog){
                SettingDialog {
                    topBarViewModel.dispatch(TopBarAction.ToggleSettingDialog(show = false))
                }
            }
            if(uiState.showUserDialog){
                UserDialog {
                    topBarViewModel.dispatch(TopBarAction.ToggleUserDialog(show = false))
                }
            }

        }




    }



}
