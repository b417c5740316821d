/*
 * Holds the optional fields that RequestParam fills in and hands to ParamEncoder; each request
 * sets only the fields it needs.
 */
package com.dordator.robotblast.http.param

import com.dordator.robotblast.utils.encryp.AndroidAdsParam

/**
 * Every property defaults to null, so call sites name just the arguments they set.
 */
class Param(
    val device: AndroidAdsParam? = null,
    val payload: String? = null,
    val account: String? = null,
    val avatar: String? = null,
    val userName: String? = null,
    val goodsId: String? = null,
    val propIds: String? = null,
    val accountType: Int? = null,
    val aTaskId: Int? = null,
    val vdoNum: Int? = null,
    val frequency: Int? = null,
    val useType: Int? = null,
    val idxSign: Int? = null,
    val playLevel: Int? = null,
    val playNum: Int? = null,
    val wid: String? = null
) : BaseParam()
