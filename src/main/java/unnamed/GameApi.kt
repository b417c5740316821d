/*
 * Declares the Retrofit endpoints of a game backend: device auth and login, account binding,
 * treasure boxes, play entry, tasks, a turntable draw, ads, stamina recovery, shop purchases,
 * payment verification, daily sign-in and activation. Callers build the query map, and for form
 * calls also the param string, and get back a result wrapper typed by the bean that call decodes.
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path the base URL carries. Most calls return ApiResult, while bindWebAndGame and
 * playEntrance return their own result types.
 */
package unnamed

import com.dordator.robotblast.base.bean.game.GameAdBean
import com.dordator.robotblast.base.bean.game.RecoveryStaminaBean
import com.dordator.robotblast.base.bean.goldshop.GoldShopUnlockBean
import com.dordator.robotblast.base.bean.goldshop.LoginBean
import com.dordator.robotblast.base.bean.luckydraw.LuckyDrawBean
import com.dordator.robotblast.base.bean.luckydraw.LuckyDrawRewardBean
import com.dordator.robotblast.base.bean.shop.PaymentVerifyBean
import com.dordator.robotblast.base.bean.shop.ShopBean
import com.dordator.robotblast.base.bean.shop.ShopResultBean
import com.dordator.robotblast.base.bean.sign.SignInBean
import com.dordator.robotblast.base.bean.sign.SignInResult
import com.dordator.robotblast.base.bean.task.TaskListBean
import com.dordator.robotblast.base.bean.treasurechest.TreasureChestBean
import com.dordator.robotblast.base.bean.user.UserBean
import com.dordator.robotblast.base.result.ApiResult
import com.dordator.robotblast.base.result.BindApiResult
import com.dordator.robotblast.base.result.GameApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Every endpoint is a suspend function and must be called from a coroutine. Each takes a map of
 * query values. Endpoints annotated with @FormUrlEncoded also send a string under the name "param". The others
 * send only the query map.
 */
interface GameApi {

    @POST("/auth/device")
    @FormUrlEncoded
    suspend fun authDevice(@Field("param")params: String,@QueryMap queryMap: Map<String, String>):ApiResult<UserBean>

    @POST("/magic/user/login")
    @FormUrlEncoded
    suspend fun login(@Field("param")params: String,@QueryMap queryMap: Map<String, String>):ApiResult<LoginBean>

    /**
     * Unlike the other form endpoints, this one returns BindApiResult, which takes no bean type
     * parameter.
     */
    @POST("/magic/user/bindWebAndGame")
    @FormUrlEncoded
    suspend fun bindWebAndGame(@Field("param")params: String,@QueryMap queryMap: Map<String, String>):BindApiResult

    /**
     * fetchBoxReward and boxCoolingTime both decode into TreasureChestBean, so a change to that
     * bean affects both calls.
     */
    @POST("/magic/box/getReward")
    suspend fun fetchBoxReward(@QueryMap queryMap: Map<String, String>):ApiResult<TreasureChestBean>

    @POST("/magic/box/boxCoolingTime")
    suspend fun boxCoolingTime(@QueryMap queryMap: Map<String, String>):ApiResult<TreasureChestBean>


    /**
     * playEntrance returns GameApiResult rather than ApiResult, so its response is handled apart
     * from the others.
     */
    @POST("/magic/play/entrance")
    @FormUrlEncoded
    suspend fun playEntrance(@Field("param")params: String,@QueryMap queryMap: Map<String, String>):GameApiResult

    @POST("/magic/task/list")
    suspend fun taskList(@QueryMap queryMap: Map<String, String>):ApiResult<TaskListBean>

    /**
     * taskReward decodes into PaymentVerifyBean, the same bean as verifyPayment, so the two share
     * one response shape.
     */
    @POST("/magic/task/reward")
    @FormUrlEncoded
    suspend fun taskReward(@Field("param")params: String,@QueryMap queryMap: Map<String, String>):ApiResult<PaymentVerifyBean>

    @POST("/magic/bigTurntable/items")
    suspend fun bigTurntableItems(@QueryMap queryMap: Map<String, String>):ApiResult<LuckyDrawBean>

    @POST("/magic/bigTurntable/reward")
    @FormUrlEncoded
    suspend fun bigTurntableReward(@Field("param")params: String,@QueryMap queryMap: Map<String, String>):ApiResult<LuckyDrawRewardBean>

    @POST("/game/ad/getAd")
    suspend fun fetchAd(@QueryMap queryMap: Map<String, String>):ApiResult<GameAdBean>

    @POST("/magic/physicalStrength/recovery")
    suspend fun recoverPhysicalStrength(@QueryMap queryMap: Map<String, String>):ApiResult<RecoveryStaminaBean>

    @POST("/magic/shop/shopList")
    suspend fun shopList(@QueryMap queryMap: Map<String, String>):ApiResult<ShopBean>

    @POST("/magic/shop/buyGoods")
    @FormUrlEncoded
    suspend fun buyGoods(@Field("param")params: String,@QueryMap queryMap: Map<String, String>):ApiResult<ShopResultBean>

    @POST("/payment/transaction/verify")
    @FormUrlEncoded
    suspend fun verifyPayment(@Field("param")params: String,@QueryMap queryMap: Map<String, String>):ApiResult<PaymentVerifyBean>


    @POST("/magic/index/sign/signInInfo")
    suspend fun signInInfo(@QueryMap queryMap: Map<String, String>):ApiResult<SignInBean>

    @POST("/magic/index/sign/signIn")
    @FormUrlEncoded
    suspend fun signIn(@Field("param")params: String,@QueryMap queryMap: Map<String, String>):ApiResult<SignInResult>

    @POST("/magic/user/activationInfo")
    suspend fun activationInfo(@QueryMap queryMap: Map<String, String>):ApiResult<GoldShopUnlockBean>

    /**
     * activate returns LoginBean like login but sends only the query map, with no param field.
     */
    @POST("/magic/user/activation")
    suspend fun activate(@QueryMap queryMap: Map<String, String>):ApiResult<LoginBean>
}
