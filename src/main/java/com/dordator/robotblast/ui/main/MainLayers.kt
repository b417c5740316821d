package com.dordator.robotblast.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dordator.robotblast.app.App
import unnamed.AppContextHolder
import unnamed.GameBridge
import unnamed.GameTopBar
import unnamed.MainUiStates

/**
 * The theme around the main screen.
 */
@Composable
fun MainContainer(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

/**
 * Stacks the main screen and its layers; later children draw on top.
 */
@Composable
fun MainWrapper(content: @Composable () -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) { content() }
}

/**
 * Calls onInit when the privacy consent is given (SetPrivacyAgreed(true) stores it), so the ad SDKs
 * start after the consent dialog.
 */
@Composable
fun InitAdSdkEffect(onInit: () -> Unit) {
    val agreed = AppContextHolder.globalViewModel().observeState.value.privacyAgreed
    LaunchedEffect(agreed) {
        if (agreed) onInit()
    }
}

/**
 * The Unity player's view, while a level runs.
 */
@Composable
fun BackgroundLayer() {
    val unityState = MainUiStates.unityState.value
    if (unityState.isUnityStarted || unityState.isUnityPending) {
        AndroidView(factory = { App.instance.mUnityPlayer }, modifier = Modifier.fillMaxSize())
    }
}

/**
 * The in-game bar over the Unity player; its back button leaves the level.
 */
@Composable
fun OverlayLayer() {
    if (MainUiStates.unityState.value.isUnityStarted) {
        GameTopBar(
            modifier = Modifier
                .padding(top = App.instance.topInset.dp)
                .fillMaxWidth()
        ) { GameBridge.finishGame() }
    }
}
