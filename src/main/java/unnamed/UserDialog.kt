/*
 * Builds the user dialog in Compose: a centered button whose label and inner content switch on the
 * view model's loggedIn state, showing either account details or a Google sign-in image. Tapping
 * the Google image turns loading on and launches the sign-in activity. Its result either sends a
 * Login action with the account's ID token, photo URL and name, or turns loading off and shows a
 * toast. Account details read stored user values and the shared webId state, and both dismissing
 * the dialog and clicking the button call onDismissRequest.
 */
package unnamed

import com.dordator.robotblast.R
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordator.robotblast.ui.user.viewmodel.UserViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.delay

@Composable
fun GoogleLogin(context: Context, userViewModel: UserViewModel) {
    // The launcher is registered during composition, so it exists before any click. Its callback
    // receives every result of the sign-in activity, including a cancelled one.
    val launcher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)

            // An unsuccessful task is reported with the cancel message, not the failure message,
            // so a user backing out of the chooser sees "cancel".
            if (task.isSuccessful) {
                // getResult(ApiException) throws when the result holds an error. runCatching sends
                // that throw, or any other thrown in the block, to onFailure, which shows the
                // failure toast.
                runCatching {
                    val account = task.getResult(ApiException::class.java)
                    val idToken = account.idToken
                    // Both a null and an empty token count as a failed login, because Login needs
                    // a usable token.
                    if (!idToken.isNullOrEmpty()) {
                        // A missing photo URL or display name becomes an empty string, so Login
                        // always receives non-null text.
                        val photoUrl = account.photoUrl?.toString() ?: ""
                        val name = account.displayName ?: ""
                        userViewModel.onAction(UserAction.Login(idToken, photoUrl, name, 2))
                    } else {
                        userViewModel.onAction(UserAction.Loading(false))
                        ToastUtils.show(context, context.getString(R.string.user_login_fail))
                    }
                }.onFailure {
                    userViewModel.onAction(UserAction.Loading(false))
                    ToastUtils.show(context, context.getString(R.string.user_login_fail))
                }
            } else {
                userViewModel.onAction(UserAction.Loading(false))
                ToastUtils.show(context, context.getString(R.string.user_login_cancel))
            }
        }

    ComposeWidgets.image(
        painter = painterResource(id = R.drawable.google_login),
        modifier = Modifier
            .width(width = 126.dp)
            .height(height = 47.dp)
            .clickableArea(false) {
                // Loading is set before the intent launches, so the busy state covers the whole
                // time the sign-in screen is open.
                userViewModel.onAction(UserAction.Loading(true))
                val signInIntent = GoogleSignInHelper.signInClient(context).signInIntent
                launcher.launch(signInIntent)
            }
    )
}

/**
 * The view model and context default to the Hilt-provided instance and the current composition
 * context, so callers usually pass only onDismissRequest.
 */
@Composable
fun UserDialog(
    model: UserViewModel = hiltViewModel(),
    context: Context = LocalContext.current,
    onDismissRequest: () -> Unit
) {
    Dialogs(
        onDismissRequest = {
            onDismissRequest.invoke()
        },
        content = {
            ConstraintLayout(
                modifier = Modifier.fillMaxSize(),
                content = {
                    val (dialogButton) = createRefs()
                    val textId =
                        if (model.state.value.loggedIn) R.string.user_logout else R.string.user_login
                    ActionButton(
                        modifier = Modifier
                            .constrainAs(dialogButton) {
                                // Centering the button in the full-size layout makes it the anchor
                                // for the logged-in overlay placed below.
                                centerHorizontallyTo(parent)
                                centerVerticallyTo(parent)
                            },
                        text = stringResource(textId),
                        onClick = {
                            onDismissRequest.invoke()
                        },
                        content = {
                            AnimatedVisibility(
                                visible = model.state.value.loggedIn,
                                enter = fadeIn(animationSpec = tween(durationMillis = 600)),
                                content = {
                                    UserInfo()
                                }
                            )
                            AnimatedVisibility(
                                visible = !model.state.value.loggedIn,
                                enter = fadeIn(animationSpec = tween(durationMillis = 600)),
                                exit = fadeOut(animationSpec = tween(durationMillis = 600)),
                                content = {
                                    UserLogin(model, context)
                                }
                            )
                        }
                    )
                    val loggedInfo = createRef()
                    AnimatedVisibility(
                        modifier = Modifier.constrainAs(loggedInfo) {
                            // The overlay's bottom is tied to the button's bottom with a 39dp
                            // margin, and its start to the button's start with a -39dp margin.
                            // This places it relative to the button's lower-left corner rather
                            // than to the dialog.
                            bottom.linkTo(dialogButton.bottom, margin = 39.dp)
                            start.linkTo(dialogButton.start, margin = (-39).dp)
                        },
                        visible = model.state.value.loggedIn,
                        enter = fadeIn(animationSpec = tween(durationMillis = 600)),
                        content = {
                            ConstraintContent()
                        }
                    )
                }
            )
        }
    )
}

/**
 * Shows the diamond count, the UID and, when set, the WID. Values come from PrefsConfig and
 * GameHudState as they are read during composition.
 */
@Composable
fun UserInfo() {
    // The 90dp start padding and 50dp bottom padding keep the text clear of the left and lower
    // parts of the button area it is drawn in.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 90.dp, top = 0.dp, end = 0.dp, bottom = 50.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                stringResource(id = R.string.user_info_label),
                color = Color.White,
                fontSize = 12.sp
            )
            Text(
                text = PrefsConfig.getUserDiamond().toString(),
                fontSize = 12.sp,
                color = Color.White
            )
        }
        Spacer(
            modifier = Modifier.requiredHeight(height = 10.dp)
        )
        // The UID line appears here and again in UserLogin, so it is visible whether or not the
        // user is logged in.
        Text(
            text = "UID:${PrefsConfig.getUserId()}",
            color = Color.White,
            fontSize = 12.sp
        )
        Spacer(
            modifier = Modifier.requiredHeight(height = 10.dp)
        )
        // A webId of -1 hides the WID line completely.
        if (GameHudState.webId.value != -1) {
            Text(
                text = "WID:${GameHudState.webId.value}",
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}

@Composable
fun UserLogin(userViewModel: UserViewModel, context: Context) {
    // isVisible starts false each time this content enters composition, so the Google button is
    // hidden at first.
    val isVisible = remember { mutableStateOf(false) }
    // With key Unit, the effect runs once per entry into composition. After 200ms it flips
    // visibility, which starts the enter animation.
    LaunchedEffect(Unit) {
        delay(200)
        isVisible.value = true
    }
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            modifier = Modifier
                .padding(top = 6.dp)
                .align(Alignment.TopCenter),
            text = "UID:${PrefsConfig.getUserId()}",
            color = Color.White
        )
        // initialOffsetX = { it } starts the content one full width to its right, so it slides in
        // from the right while fading in over 400ms.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.Center),
            visible = isVisible.value,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = 400,
                    delayMillis = 0
                )
            ) + slideInHorizontally(initialOffsetX = { it }),
            content = {
                Column {
                    GoogleLogin(context = context, userViewModel = userViewModel)
                }
            }
        )
    }
}
