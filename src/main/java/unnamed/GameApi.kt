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

typealias r30 = POST
typealias tk = FormUrlEncoded
typealias wi = Field
typealias do_ = QueryMap

/**
 * Every endpoint is a suspend function and must be called from a coroutine. Each takes a map of
 * query values. Endpoints annotated with tk also send a string under the name "param". The others
 * send only the query map.
 */
interface GameApi {

    @r30("/auth/device")
    @tk
    suspend fun authDevice(@wi("param")params: String,@do_ queryMap: Map<String, String>):ApiResult<UserBean>

    @r30("/magic/user/login")
    @tk
    suspend fun login(@wi("param")params: String,@do_ queryMap: Map<String, String>):ApiResult<LoginBean>

    /**
     * Returns BindApiResult instead of an ApiResult wrapping a bean, so callers handle this
     * response separately.
     */
    @r30("/magic/user/bindWebAndGame")
    @tk
    suspend fun bindWebAndGame(@wi("param")params: String,@do_ queryMap: Map<String, String>):BindApiResult

    @r30("/magic/box/getReward")
    suspend fun fetchBoxReward(@do_ queryMap: Map<String, String>):ApiResult<TreasureChestBean>

    @r30("/magic/box/boxCoolingTime")
    suspend fun boxCoolingTime(@do_ queryMap: Map<String, String>):ApiResult<TreasureChestBean>


    /**
     * Returns GameApiResult rather than ApiResult, unlike the endpoints around it.
     */
    @r30("/magic/play/entrance")
    @tk
    suspend fun playEntrance(@wi("param")params: String,@do_ queryMap: Map<String, String>):GameApiResult

    @r30("/magic/task/list")
    suspend fun taskList(@do_ queryMap: Map<String, String>):ApiResult<TaskListBean>

    /**
     * The task reward response uses PaymentVerifyBean, the same bean as verifyPayment.
     */
    @r30("/magic/task/reward")
    @tk
    suspend fun taskReward(@wi("param")params: String,@do_ queryMap: Map<String, String>):ApiResult<PaymentVerifyBean>

    @r30("/magic/bigTurntable/items")
    suspend fun bigTurntableItems(@do_ queryMap: Map<String, String>):ApiResult<LuckyDrawBean>

    @r30("/magic/bigTurntable/reward")
    @tk
    suspend fun bigTurntableReward(@wi("param")params: String,@do_ queryMap: Map<String, String>):ApiResult<LuckyDrawRewardBean>

    /**
     * The path starts with /game rather than /magic like most endpoints here.
     */
    @r30("/game/ad/getAd")
    suspend fun fetchAd(@do_ queryMap: Map<String, String>):ApiResult<GameAdBean>

    @r30("/magic/physicalStrength/recovery")
    suspend fun recoverPhysicalStrength(@do_ queryMap: Map<String, String>):ApiResult<RecoveryStaminaBean>

    @r30("/magic/shop/shopList")
    suspend fun shopList(@do_ queryMap: Map<String, String>):ApiResult<ShopBean>

    @r30("/magic/shop/buyGoods")
    @tk
    suspend fun buyGoods(@wi("param")params: String,@do_ queryMap: Map<String, String>):ApiResult<ShopResultBean>

    @r30("/payment/transaction/verify")
    @tk
    suspend fun verifyPayment(@wi("param")params: String,@do_ queryMap: Map<String, String>):ApiResult<PaymentVerifyBean>


    @r30("/magic/index/sign/signInInfo")
    suspend fun signInInfo(@do_ queryMap: Map<String, String>):ApiResult<SignInBean>

    @r30("/magic/index/sign/signIn")
    @tk
    suspend fun signIn(@wi("param")params: String,@do_ queryMap: Map<String, String>):ApiResult<SignInResult>

    @r30("/magic/user/activationInfo")
    suspend fun activationInfo(@do_ queryMap: Map<String, String>):ApiResult<GoldShopUnlockBean>

    /**
     * Responds with LoginBean, the same type as login, but takes only the query map and no "param"
     * string.
     */
    @r30("/magic/user/activation")
    suspend fun activate(@do_ queryMap: Map<String, String>):ApiResult<LoginBean>
}
