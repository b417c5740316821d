package com.dordator.robotblast.ui.main.state

/**
 * showSettingDialog shows the settings dialog, showUserDialog the user dialog (MainUI).
 */
data class MainUiState(
    val soundOn: Boolean = true,
    val vibrationOn: Boolean = true,
    val showSettingDialog: Boolean = false,
    val showUserDialog: Boolean = false
)
