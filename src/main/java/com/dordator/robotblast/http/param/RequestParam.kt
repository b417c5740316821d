/*
 * Builds encoded request strings: each function wraps its arguments in a Param, sets only the
 * matching fields and returns ParamEncoder's String. Login and device-auth requests also add
 * device data taken from the application context.
 */
package com.dordator.robotblast.http.param

import com.dordator.robotblast.app.App
import com.dordator.robotblast.utils.encryp.AndroidAdsParam

import unnamed.DeviceParamCollector
import unnamed.ParamEncoder

object RequestParam {
    /**
     * frequencies goes to frequency and luckyDrawsType goes to useType.
     */
    fun requestLuckyDrawRewardParam(frequencies: Int, luckyDrawsType: Int): String =
        ParamEncoder.encode(Param(frequency = frequencies, useType = luckyDrawsType))

    /**
     * propIds is optional; when omitted, it stays null.
     */
    fun requestPlayEntranceParam(levelId: Int, playNum: Int, propIds: String? = null): String =
        ParamEncoder.encode(Param(propIds = propIds, playLevel = levelId, playNum = playNum))

    /**
     * Collects device data anew on every call, using App.instance's application context.
     */
    private fun getDeviceInfo(): AndroidAdsParam =
        DeviceParamCollector.collect(App.instance.applicationContext)

    fun requestAuthDeviceParam(): String =
        ParamEncoder.encode(Param(device = getDeviceInfo()))

    fun requestBindWebAndGame(webId: String): String =
        ParamEncoder.encode(Param(wid = webId))

    /**
     * name is stored as userName and type as accountType, next to the device data.
     */
    fun requestLoginParam(account: String, avatar: String, name: String, type: Int): String =
        ParamEncoder.encode(
            Param(
                device = getDeviceInfo(),
                account = account,
                avatar = avatar,
                userName = name,
                accountType = type,
            )
        )

    fun requestPaymentVerifyParam(payload: String): String =
        ParamEncoder.encode(Param(payload = payload))

    /**
     * The Int goodsID is stored in vdoNum, while the String goodsId is stored in goodsId.
     */
    fun requestShopBuyParam(goodsID: Int, goodsId: String): String =
        ParamEncoder.encode(Param(goodsId = goodsId, vdoNum = goodsID))

    /**
     * signID is stored as idxSign.
     */
    fun requestSignInParam(signID: Int): String =
        ParamEncoder.encode(Param(idxSign = signID))

    /**
     * taskID is stored as aTaskId.
     */
    fun requestTaskRewardParam(taskID: Int): String =
        ParamEncoder.encode(Param(aTaskId = taskID))
}
