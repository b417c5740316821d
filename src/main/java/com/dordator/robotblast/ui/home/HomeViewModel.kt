/*
 * Holds the home screen's Compose UI state and a first-launch flag that starts as true.
 */
package com.dordator.robotblast.ui.home

import androidx.compose.runtime.mutableStateOf

import com.dordator.robotblast.base.viewmodel.BaseViewModel

import unnamed.HomeUiState

class HomeViewModel : BaseViewModel() {
    val uiState = mutableStateOf(HomeUiState())
    var firstLaunch = true
}
