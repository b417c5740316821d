/*
 * Calls the game API endpoints directly against the local server rule and checks the beans they
 * return, along with the server's rules. Each purchase verifies once, and only after the store
 * confirms it. Sign-in works once a day. Activation needs its tasks done. A play without energy
 * answers code 3.
 */
package com.dordator.robotblast.api

import com.dordator.robotblast.base.bean.shop.PurchaseBean
import com.dordator.robotblast.base.exception.ApiException
import com.dordator.robotblast.http.param.RequestParam
import com.dordator.robotblast.server.GameServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiClient
import unnamed.CommonParams
import unnamed.JsonUtils
import unnamed.PrefsConfig

@RunWith(RobolectricTestRunner::class)
class GameApiTest {
    @get:Rule
    val server = GameServerRule()

    /**
     * A getter, so every use asks ApiClient for the API afresh.
     */
    private val api get() = ApiClient.gameApi()

    /**
     * Signs the device in and stores the token, so CommonParams.build puts it into later requests,
     * then returns the whole auth bean.
     */
    private fun signedIn() = runBlocking {
        val bean = api.authDevice(RequestParam.requestAuthDeviceParam(), CommonParams.build()).apiResult().data!!
        PrefsConfig.setUserToken(bean.token)
        bean
    }

    /**
     * Runs a suspending call to completion and passes only if it throws ApiException, which is
     * what apiResult is expected to raise for a refused request.
     */
    private fun refused(call: suspend () -> Unit) = assertThrows(ApiException::class.java) { runBlocking { call() } }

    @Test
    fun everyEndpointAnswersItsBean() = runBlocking<Unit> {
        val user = signedIn()
        assertEquals(5, user.appInfo!!.physicalStrengthInfo!!.currentNum)
        val params = CommonParams.build()
        assertEquals(user.token, params["token"])
        // The login answers status 1, the stored value UserState reads as signed in.
        assertEquals(1, api.login(RequestParam.requestLoginParam("id-token", "", "Ann", 2), params).apiResult().data!!.userInfo!!.status)
        assertEquals(77, api.bindWebAndGame(RequestParam.requestBindWebAndGame("77"), params).apiResult().data!!.userInfo!!.wid)
        assertEquals(0L, api.boxCoolingTime(params).apiResult().data!!.remainTime)
        val chest = api.fetchBoxReward(params).apiResult().data!!
        // The chest's reward is added to the sign-in gold: with gold g and reward r the assets
        // show g + r. The cooling time is positive afterwards.
        assertEquals(user.userInfo!!.goldNum + chest.reward, chest.assetsVO!!.goldNum)
        assertTrue(api.boxCoolingTime(params).apiResult().data!!.remainTime > 0)
        // One play answers code 1, costs one energy (5 down to 4) and spends one prop 10001,
        // leaving 1 of the 2 a new device has.
        val play = api.playEntrance(RequestParam.requestPlayEntranceParam(3, 0, "10001"), params).apiResult()
        assertEquals(1, play.code)
        assertEquals(4, play.data!!.physicalStrengthInfo!!.currentNum)
        assertEquals(1, play.data!!.userPropVO!!.first { it.propId == 10001 }.propNum)
        val tasks = api.taskList(params).apiResult().data!!
        assertEquals(1, tasks.dayTasks.first { it.taskId == 103 }.currentNum)
        assertTrue(tasks.achievementTasks.isNotEmpty())
        assertNotNull(api.taskReward(RequestParam.requestTaskRewardParam(103), params).apiResult().data!!.assetsVO)
        assertEquals(8, api.bigTurntableItems(params).apiResult().data!!.items.size)
        assertEquals(1, api.bigTurntableReward(RequestParam.requestLuckyDrawRewardParam(0, 1), params).apiResult().data!!.todayNum)
        assertNotNull(api.fetchAd(params).apiResult().data!!.ad)
        assertTrue(api.recoverPhysicalStrength(params).apiResult().data!!.physicalStrengthInfo!!.nextRecoveryCountDown > 0)
        assertEquals(7, api.shopList(params).apiResult().data!!.propList.size)
        // Buying energy_5 adds 5 to the 4 left after the play, giving 9.
        val bought = api.buyGoods(RequestParam.requestShopBuyParam(-1, "energy_5"), params).apiResult().data!!
        assertEquals(9, bought.physicalStrengthInfo!!.currentNum)
        assertEquals(7, api.signInInfo(params).apiResult().data!!.signInCfgVos.size)
        assertEquals(100, api.signIn(RequestParam.requestSignInParam(0), params).apiResult().data!!.signReward)
        assertTrue(api.activationInfo(params).apiResult().data!!.currentIsLogin)
        assertEquals(2, api.activationInfo(params).apiResult().data!!.currentPassLevel)
    }

    @Test
    fun verifyRefusesAPurchaseNoStoreConfirmed() = runBlocking<Unit> {
        val diamonds = signedIn().userInfo!!.diamondNum
        val payload = RequestParam.requestPaymentVerifyParam(
            JsonUtils.toJson(PurchaseBean("""{"productId":"diamond_60","purchaseToken":"tok-1"}""", "signature"))
        )
        // Before tok-1 is confirmed the verification is refused. After confirmation it adds 60
        // diamonds once. A second verification of the same token is refused, and so is buying
        // diamond_60 through buyGoods.
        refused { api.verifyPayment(payload, CommonParams.build()).apiResult() }
        GameServer.confirmPurchase("tok-1")
        assertEquals(diamonds + 60, api.verifyPayment(payload, CommonParams.build()).apiResult().data!!.assetsVO!!.diamondNum)
        refused { api.verifyPayment(payload, CommonParams.build()).apiResult() }
        refused { api.buyGoods(RequestParam.requestShopBuyParam(-1, "diamond_60"), CommonParams.build()).apiResult() }
    }

    @Test
    fun signInOnlyOnceADay() = runBlocking<Unit> {
        signedIn()
        // The first sign-in succeeds. A second on the same day is refused even with another
        // argument, and the info then shows one sign-in with signStatus set.
        api.signIn(RequestParam.requestSignInParam(0), CommonParams.build()).apiResult()
        refused { api.signIn(RequestParam.requestSignInParam(1), CommonParams.build()).apiResult() }
        val info = api.signInInfo(CommonParams.build()).apiResult().data!!
        assertEquals(1, info.signInInfo)
        assertTrue(info.signStatus)
    }

    @Test
    fun goldShopUnlocksOnlyWhenItsThreeTasksAreDone() = runBlocking<Unit> {
        signedIn()
        val params = CommonParams.build()
        // Activation is refused at first, and still after a login and six turntable draws. Only
        // after the play with first argument 11 does the info show 6 draws and pass level 10, and
        // activation then succeeds.
        refused { api.activate(params).apiResult() }
        api.login(RequestParam.requestLoginParam("id-token-2", "", "Bo", 2), params).apiResult()
        repeat(6) { api.bigTurntableReward(RequestParam.requestLuckyDrawRewardParam(it, 1), params).apiResult() }
        refused { api.activate(params).apiResult() }
        api.playEntrance(RequestParam.requestPlayEntranceParam(11, 0), params).apiResult()
        val info = api.activationInfo(params).apiResult().data!!
        assertEquals(listOf(6, 10), listOf(info.currentBigTurntable, info.currentPassLevel))
        assertTrue(api.activate(params).apiResult().data!!.userInfo!!.isActivation)
    }

    @Test
    fun playWithoutEnergyAnswersCode3() = runBlocking<Unit> {
        signedIn()
        // A new device has 5 energy, so five plays answer code 1 and the sixth answers 3.
        repeat(5) { assertEquals(1, api.playEntrance(RequestParam.requestPlayEntranceParam(1, it), CommonParams.build()).apiResult().code) }
        val noEnergy = api.playEntrance(RequestParam.requestPlayEntranceParam(1, 5), CommonParams.build()).apiResult()
        assertEquals(3, noEnergy.code)
    }
}
