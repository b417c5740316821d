/*
 * Top bar intents: the sound and vibration switches with their new value, and the user and
 * settings dialog toggles.
 */
package com.dordator.robotblast.ui.main.action

sealed class TopBarAction {
    data class Sound(val enabled: Boolean) : TopBarAction()
    data class Vibration(val enabled: Boolean) : TopBarAction()
    data class ToggleUserDialog(val show: Boolean) : TopBarAction()
    data class ToggleSettingDialog(val show: Boolean) : TopBarAction()
}
