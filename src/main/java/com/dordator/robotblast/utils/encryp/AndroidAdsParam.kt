package com.dordator.robotblast.utils.encryp

/**
 * The device as the server sees it on device sign-in and login.
 */
data class AndroidAdsParam(
    val deviceId: String = "",
    val brand: String = "",
    val model: String = "",
    val osVersion: Int = 0,
    val appVersion: Long = 0L,
    val language: String = "",
)
