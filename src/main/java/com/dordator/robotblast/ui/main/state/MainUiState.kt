package com.dordator.robotblast.ui.main.state

/**
 * showGoldDialog shows the settings dialog, showDiamondDialog the user dialog (MainUI).
 */
data class MainUiState(
    val soundOn: Boolean = true,
    val vibrationOn: Boolean = true,
    val showGoldDialog: Boolean = false,
    val showDiamondDialog: Boolean = false
)
