/*
 * Shows a dialog that unlocks the gold shop once three tasks are done: logging in, reaching a big
 * turntable count and passing a level. It reads uiState from UnlockGoldShopViewModel. It
 * dispatches Init once when the dialog first composes, and dispatches Unlock only when the
 * purchase button is pressed while every task is complete and nothing is loading. A
 * ConstraintLayout places a header, a banner and a container panel, with a title row and two task
 * rows chained inside the panel. UnlockGoldShopItemButton gives each row either a go button or a
 * completed image. The dialog closes itself through onDismissCallback when the state reports
 * isUnlocked.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordator.robotblast.R
import com.dordator.robotblast.ui.goldShop.UnlockGoldShopViewModel

@Composable
fun UnlockGoldShopDialog(
    model: UnlockGoldShopViewModel = hiltViewModel(),
    onDismissCallback:()->Unit,
    onLoginClick:()->Unit,
    onLuckyDrawClick:()->Unit,
    onGameLevelClick:()->Unit
) {

    // The reference is taken from the model on first composition and reused on every
    // recomposition, so the reads of uiState.value below all go through this one object.
    val uiState = remember{
        model.uiState
    }

    // close the dialog once the gold shop is unlocked
    LaunchedEffect(uiState.value.isUnlocked){
        // The effect also runs on first composition with isUnlocked false, so this check stops the
        // dialog from closing before the unlock happens.
        if(uiState.value.isUnlocked){
            onDismissCallback()
        }
    }

    val isUnlockEnabled = remember {
        derivedStateOf {
            // All three task flags must be true and isLoading false. For example, logged in and
            // turntable done but level not passed gives false, so the purchase button shows the
            // plain drawable and ignores clicks.
            uiState.value.isLogin && uiState.value.bigTurntableDone && uiState.value.passLevelDone && !uiState.value.isLoading
        }
    }

    //init
    LaunchedEffect(Unit){
        // The Unit key never changes, so Init is dispatched only once per time this dialog enters
        // composition, not on every recomposition.
        model.dispatch(UnlockGoldShopAction.Init)
    }

    ConstraintLayout(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The panel ref is attached to the container panel image, and the title, rows and buttons
        // are anchored to it.
        val (panel, unlockGoldShop, goldShopItemTitle, goldShopItem1, goldShopItem2) = createRefs()

        // The packed chain keeps the title row and the two task rows stacked with no spread
        // between them. Only the title row gets a top link, so it positions the whole group, and
        // the rows' top padding makes the gaps.
        createVerticalChain(goldShopItemTitle,goldShopItem1,goldShopItem2, chainStyle = ChainStyle.Packed)

        // background
        ComposeWidgets.image(
            painter = painterResource(id = R.drawable.scaledown_bg_11),
            modifier = Modifier.fillMaxSize().alpha(0.5f),
            contentScale = ContentScale.FillHeight
        )

        // header
        ComposeWidgets.image(
            painter = painterResource(id = R.drawable.go600),
            modifier = Modifier
                .width(167.dp)
                .height(101.dp)
                .constrainAs(createRef()){
                    centerHorizontallyTo(parent)
                    // The negative margin pushes the header 27dp below the banner's top edge, so
                    // the two images overlap.
                    bottom.linkTo(unlockGoldShop.top, margin = (-27).dp)
                }
        )

        Box(
            modifier = Modifier
                .width(279.dp)
                .height(35.dp)
                .constrainAs(unlockGoldShop) {
                    centerHorizontallyTo(parent)
                    // The banner sits directly on top of the panel, and the header and close
                    // button are placed relative to the banner, so moving the panel moves all of
                    // them.
                    bottom.linkTo(panel.top)
                }
                .paint(painter = painterResource(id = R.drawable.p_69), contentScale = ContentScale.FillBounds)
                .padding(horizontal = 10.dp)
                .padding(top = 3.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.unlock_game_level_info),
                fontSize = 16.sp,
                color = AppColors.infoTextColor()
            )
        }

        // close button
        val closeButtonModifier = ComposeWidgets.clickable(
            modifier = Modifier.size(30.dp),
            onClick = {
                onDismissCallback()
            },
        )
        CloseButton(
            modifier =  closeButtonModifier.constrainAs(createRef()) {
                // The close button sits 8dp above the banner and lines up with the banner's right
                // edge.
                bottom.linkTo(unlockGoldShop.top, margin = 8.dp)
                end.linkTo(unlockGoldShop.end)
            }
        )

        // container panel
        ComposeWidgets.image(
            painter = painterResource(id = R.drawable.p_52),
            modifier = Modifier.width(282.dp).height(277.dp)
                .constrainAs(panel) {
                    centerHorizontallyTo(parent)
                    // A vertical bias of 0.55 puts the panel slightly below the screen's center,
                    // which leaves room for the header and banner above it.
                    centerVerticallyTo(parent, 0.55f)
                }
        )

        // panel title
        Text(
            text = stringResource(id = R.string.unlock_game_level_actions),
            modifier = Modifier.constrainAs(createRef()) {
                start.linkTo(panel.start, margin = 15.dp)
                end.linkTo(panel.end, margin = 15.dp)
                top.linkTo(panel.top, margin = 7.dp)
                // fillToConstraints makes the text span the panel's width minus 15dp on each side,
                // so TextAlign.Center centers it within the panel rather than within its own
                // measured width.
                width = Dimension.fillToConstraints
            },
            color = Color.White,
            fontSize = 10.sp,
            textAlign = TextAlign.Center
        )

        // go_item_title
        UnlockGoldShopItem(
            modifier = Modifier.constrainAs(goldShopItemTitle){
                centerHorizontallyTo(panel)
                // This top link anchors the whole vertical chain 23dp below the panel's top edge.
                top.linkTo(panel.top, margin = 23.dp)
            },
            itemInfo = buildAnnotatedString {
                append(stringResource(R.string.unlock_game_level_go_title))
            }
        )

        // go_item_today_turntable
        UnlockGoldShopItem(
            modifier = Modifier.padding(top = 6.dp).constrainAs(goldShopItem1){
                centerHorizontallyTo(panel)
            },
            itemInfo = buildAnnotatedString{
                val award = uiState.value.unlockBean
                // The localized format string gets the required turntable count filled in.
                append(String.format(stringResource(R.string.unlock_game_level_go_1), award.requireBigTurntable))
                withStyle(
                    style = SpanStyle(
                        color = AppColors.progressColor()
                    )
                ){
                    // Progress is capped at the requirement. With requireBigTurntable 3, a current
                    // count of 5 shows "(3/3)" and a current count of 1 shows "(1/3)". The leading
                    // newline puts the count on a second line.
                    append("\n  (${if(award.currentBigTurntable > award.requireBigTurntable) award.requireBigTurntable else award.currentBigTurntable}/${award.requireBigTurntable})")
                }
            }
        )

        // go_item_pass
        UnlockGoldShopItem(
            modifier = Modifier.padding(top = 6.dp).constrainAs(goldShopItem2){
                centerHorizontallyTo(panel)
            },
            itemInfo = buildAnnotatedString{
                val award = uiState.value.unlockBean
                append(String.format(stringResource(R.string.unlock_game_level_go_2), award.requirePassLevel))
                withStyle(
                    style = SpanStyle(
                        color = AppColors.progressColor()
                    )
                ){
                    // Only the current level is shown, capped at the required level. With
                    // requirePassLevel 10, a current level of 12 shows "LEVEL 10".
                    append("\n  LEVEL ${if(award.currentPassLevel > award.requirePassLevel) award.requirePassLevel else award.currentPassLevel}")
                }
            }
        )


        // btn_go_login
        UnlockGoldShopItemButton(
            modifier = Modifier.constrainAs(createRef()){
                // Each go button is centered vertically on its row and flush with the row's right
                // edge, which is the area the row's 100dp end padding keeps free of text.
                centerVerticallyTo(goldShopItemTitle)
                end.linkTo(goldShopItemTitle.end)
            },
            isCompleted = uiState.value.isLogin,
            clickable = {
                onDismissCallback()
                onLoginClick()
            }
        )

        // btn_go_lucky_draw
        UnlockGoldShopItemButton(
            modifier = Modifier.constrainAs(createRef()){
                centerVerticallyTo(goldShopItem1)
                end.linkTo(goldShopItem1.end)
            },
            isCompleted = uiState.value.bigTurntableDone,
            clickable = {
                onDismissCallback()
                onLuckyDrawClick()
            }
        )

        // btn_go_game_level
        UnlockGoldShopItemButton(
            modifier = Modifier.constrainAs(createRef()){
                centerVerticallyTo(goldShopItem2)
                end.linkTo(goldShopItem2.end)
            },
            isCompleted = uiState.value.passLevelDone,
            clickable = {
                onDismissCallback()
                onGameLevelClick()
            }
        )

        // btn_purchase
        Box(
            modifier = ComposeWidgets.clickable(
                modifier =Modifier
                    .width(110.dp)
                    .height(55.dp)
                ,
                onClick = {
                    if(isUnlockEnabled.value){
                        // The click handler checks the flag again because the Box is always
                        // clickable. The dialog closes only later, when the model sets isUnlocked
                        // and the effect above reacts.
                        model.dispatch(UnlockGoldShopAction.Unlock)
                    }
                },
            )
            .paint(
                painter = painterResource(if(isUnlockEnabled.value) R.drawable.get_reward_green else R.drawable.get_reward),
                contentScale = ContentScale.FillBounds
            )
            .constrainAs(createRef()) {
                centerHorizontallyTo(panel)
                bottom.linkTo(panel.bottom, margin = 20.dp)
            }
            .padding(bottom = 5.dp)
            .padding(horizontal = 5.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.unlock_game_level_unlock),
                fontSize = 15.6.sp,
                color = if(isUnlockEnabled.value) AppColors.unlockTextColor() else AppColors.unlockDisabledTextColor()
            )
        }
    }
}


/**
 * Draws one 246x50dp row on the row background image, with its annotated text starting 17dp in and
 * vertically centered.
 */
@Composable
fun UnlockGoldShopItem(
    modifier: Modifier,
    itemInfo: AnnotatedString
){

    Box(
        modifier = modifier
            .width(246.dp)
            .height(50.dp)
            .paint(painter = painterResource(id = R.drawable.p_41), contentScale =  ContentScale.FillBounds)
            .padding(end = 100.dp),
        contentAlignment = Alignment.TopStart
    ){
        Text(
            text = itemInfo,
            modifier = Modifier.align(Alignment.CenterStart).padding(start = 17.dp),
            color = Color.White,
            fontSize = 10.sp,
        )
    }
}


@Composable
fun UnlockGoldShopItemButton(
    modifier: Modifier,
    isCompleted:Boolean,
    clickable:()->Unit
){
    // A finished task shows a plain image with no click handler, so its go action can no longer be
    // triggered.
    if(isCompleted){
        ComposeWidgets.image(
            painter = painterResource(id = R.drawable.go600_2),
            modifier = modifier
                .padding(end = 17.dp, bottom = 5.dp)
                .width(35.dp)
                .height(34.dp),
        )
    }else{
        // The caller's modifier, which carries the constrainAs placement, is applied first. The
        // padding and size are added after it, inside the clickable wrapper.
        Box(
            modifier = ComposeWidgets.clickable(
                modifier =modifier
                    .padding(top = 10.dp)
                    .height(55.dp)
                    .width(110.dp)
                ,
                onClick = {
                    clickable()
                },
            )
            .paint(
                painter = painterResource(id = R.drawable.reward),
                contentScale = ContentScale.FillBounds
            )
            .padding(horizontal = 15.dp)
            .padding(bottom = 5.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.unlock_game_level_go),
                fontSize = 15.6.sp,
                color = AppColors.goTextColor()
            )
        }
    }
}
