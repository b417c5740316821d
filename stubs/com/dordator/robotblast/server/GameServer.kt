/*
 * A stand-in for the game's server (the real one can't be had): a plain HTTP server on loopback that
 * answers the 19 GameApi endpoints with the JSON the app's beans read, computed from each request
 * (form field "param" as ParamEncoder encodes it, the common map's "token") and from per-user state
 * kept in memory. Days follow the clock in UTC; a purchase is verified only after the store
 * confirmed it (confirmPurchase, which stands for the store's answer and which only a test calls).
 */
package com.dordator.robotblast.server

import com.dordator.robotblast.base.bean.game.GameAdBean
import com.dordator.robotblast.base.bean.game.GameAdInfo
import com.dordator.robotblast.base.bean.game.RecoveryStaminaBean
import com.dordator.robotblast.base.bean.goldshop.GoldShopUnlockBean
import com.dordator.robotblast.base.bean.goldshop.LoginBean
import com.dordator.robotblast.base.bean.luckydraw.LuckyDrawBean
import com.dordator.robotblast.base.bean.luckydraw.LuckyDrawInfo
import com.dordator.robotblast.base.bean.luckydraw.LuckyDrawRewardBean
import com.dordator.robotblast.base.bean.props.PropsBean
import com.dordator.robotblast.base.bean.shop.PaymentVerifyBean
import com.dordator.robotblast.base.bean.shop.PurchaseBean
import com.dordator.robotblast.base.bean.shop.ShopBean
import com.dordator.robotblast.base.bean.shop.ShopItem
import com.dordator.robotblast.base.bean.shop.ShopResultBean
import com.dordator.robotblast.base.bean.sign.SignInBean
import com.dordator.robotblast.base.bean.sign.SignInCfgVo
import com.dordator.robotblast.base.bean.sign.SignInResult
import com.dordator.robotblast.base.bean.task.TaskItem
import com.dordator.robotblast.base.bean.task.TaskListBean
import com.dordator.robotblast.base.bean.bind.BindWebBean
import com.dordator.robotblast.base.bean.treasurechest.TreasureChestBean
import com.dordator.robotblast.base.bean.user.AppInfo
import com.dordator.robotblast.base.bean.user.PhysicalStrengthInfo
import com.dordator.robotblast.base.bean.user.User
import com.dordator.robotblast.base.bean.user.UserAssets
import com.dordator.robotblast.base.bean.user.UserBean
import com.dordator.robotblast.http.param.Param
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.UUID
import kotlin.random.Random
import unnamed.ApiClient

object GameServer {
    const val MAX_ENERGY = 5
    const val ENERGY_RECOVERY_MILLIS = 20 * 60_000L
    const val CHEST_COOLDOWN_MILLIS = 2 * 60 * 60_000L
    const val WHEEL_DAILY_LIMIT = 10
    private const val DAY_MILLIS = 86_400_000L

    /** The newest app version published (none by default); a device sending an older one is told to update. */
    var latestAppVersion = 0L

    private class Player(val uid: Int, val token: String, val deviceId: String) {
        var status = 0
        var gold = 1000
        var diamond = 20
        var passLevel = 0
        var level = 1
        var activated = false
        var account: String? = null
        var userName: String? = null
        var avatar: String? = null
        var wid: Int? = null
        var energy = MAX_ENERGY
        var energySince = 0L
        var infiniteUntil = 0L
        val props = (10001..10007).associateWith { 2 }.toMutableMap()
        var signCount = 0
        var signedDay = -1L
        var chestReadyAt = 0L
        var wheelTotal = 0
        var day = -1L
        var wheelToday = 0
        var chestToday = 0
        var playsToday = 0
        val videosToday = mutableMapOf<String, Int>()
        val claimedToday = mutableSetOf<Int>()
        val claimed = mutableSetOf<Int>()
    }

    private class Refused(val code: Int, override val message: String) : Exception(message)

    private class Task(val id: Int, val bigType: Int, val title: String, val condition: Int, val gold: Int, val progress: (Player) -> Int)

    private val gson = Gson()
    private var server: HttpServer? = null
    private val players = mutableListOf<Player>()
    private val confirmedPurchases = mutableSetOf<String>()
    private val usedPurchases = mutableSetOf<String>()

    private val signRewards = listOf(100, 150, 200, 250, 300, 400, 1000)
    private val wheelItems = listOf(
        LuckyDrawInfo(1, 100, 1), LuckyDrawInfo(2, 5, 2), LuckyDrawInfo(3, 1, 10001), LuckyDrawInfo(4, 200, 1),
        LuckyDrawInfo(5, 1, 10002), LuckyDrawInfo(6, 10, 2), LuckyDrawInfo(7, 1, 10003), LuckyDrawInfo(8, 500, 1),
    )
    private val tasks = listOf(
        Task(101, 1, "Sign in today", 1, 50) { if (it.signedDay == today()) 1 else 0 },
        Task(102, 1, "Spin the lucky wheel 3 times", 3, 100) { it.wheelToday },
        Task(103, 1, "Open the treasure chest", 1, 100) { it.chestToday },
        Task(104, 1, "Play 3 levels", 3, 150) { it.playsToday },
        Task(201, 2, "Pass level 5", 5, 300) { it.passLevel },
        Task(202, 2, "Pass level 10", 10, 600) { it.passLevel },
        Task(203, 2, "Spin the lucky wheel 20 times", 20, 500) { it.wheelTotal },
    )

    /** Starts listening on loopback (by default on the port of ApiClient.baseUrl); does nothing if already running. */
    @Synchronized
    fun start(port: Int = URI(ApiClient.baseUrl).port) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange -> answer(exchange) }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        players.clear()
        confirmedPurchases.clear()
        usedPurchases.clear()
    }

    /** What the store tells the server: this purchase token was paid. */
    @Synchronized
    fun confirmPurchase(purchaseToken: String) {
        confirmedPurchases += purchaseToken
    }

    private fun now() = System.currentTimeMillis()

    private fun today() = Math.floorDiv(now(), DAY_MILLIS)

    private fun fields(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val query = fields(exchange.requestURI.rawQuery)
        val path = exchange.requestURI.path
        val result = try {
            val param = fields(body)["param"]?.let { gson.fromJson(it, Param::class.java) } ?: Param()
            val data: Any? = if (path == "/auth/device") {
                authDevice(param, query["token"])
            } else {
                val player = players.firstOrNull { it.token == query["token"] } ?: throw Refused(401, "Please sign in again")
                refresh(player)
                route(path, player, param, exchange.requestHeaders.getFirst("Host")) ?: run {
                    exchange.sendResponseHeaders(404, -1)
                    exchange.close()
                    return
                }
            }
            data as? JsonObject ?: envelope(1, "success", data)
        } catch (refused: Refused) {
            envelope(refused.code, refused.message, null)
        } catch (e: RuntimeException) {
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
            return
        }
        val bytes = gson.toJson(result).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun envelope(code: Int, message: String, data: Any?) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        if (data != null) add("data", gson.toJsonTree(data))
    }

    private fun route(path: String, p: Player, param: Param, host: String?): Any? = when (path) {
        "/magic/user/login" -> login(p, param)
        "/magic/user/bindWebAndGame" -> bindWeb(p, param)
        "/magic/box/boxCoolingTime" -> TreasureChestBean(remainTime = maxOf(0L, p.chestReadyAt - now()))
        "/magic/box/getReward" -> openChest(p)
        "/magic/play/entrance" -> playEntrance(p, param)
        "/magic/task/list" -> TaskListBean(
            achievementTasks = tasks.filter { it.bigType == 2 && it.id !in p.claimed }.map { taskItem(it, p) },
            dayTasks = tasks.filter { it.bigType == 1 && it.id !in p.claimedToday }.map { taskItem(it, p) },
        )
        "/magic/task/reward" -> taskReward(p, param)
        "/magic/bigTurntable/items" -> LuckyDrawBean(wheelItems, WHEEL_DAILY_LIMIT, p.wheelToday)
        "/magic/bigTurntable/reward" -> spin(p)
        "/game/ad/getAd" -> GameAdBean(GameAdInfo("http://$host/game/ad/banner.png", "http://$host/", 1))
        "/magic/physicalStrength/recovery" -> RecoveryStaminaBean(strength(p))
        "/magic/shop/shopList" -> shopList(p)
        "/magic/shop/buyGoods" -> buy(p, param)
        "/payment/transaction/verify" -> verify(p, param)
        "/magic/index/sign/signInInfo" -> SignInBean(
            signRewards.mapIndexed { i, reward -> SignInCfgVo(i + 1, reward) },
            if (p.signCount == 7 && p.signedDay != today()) 0 else p.signCount,
            p.signedDay == today(),
        )
        "/magic/index/sign/signIn" -> signIn(p)
        "/magic/user/activationInfo" -> unlockInfo(p)
        "/magic/user/activation" -> activate(p)
        else -> null
    }

    private fun user(p: Player) = User(p.uid, p.status, p.gold, p.diamond, p.passLevel, p.activated, p.token, p.userName, p.avatar, p.wid)

    private fun assets(p: Player) = UserAssets(p.gold, p.diamond)

    private fun props(p: Player) = p.props.map { PropsBean(it.key, it.value) }

    /** Recovers energy by the clock and starts a new day's counters. */
    private fun refresh(p: Player) {
        if (p.energy < MAX_ENERGY) {
            val recovered = ((now() - p.energySince) / ENERGY_RECOVERY_MILLIS).toInt()
            p.energy = minOf(MAX_ENERGY, p.energy + recovered)
            p.energySince += recovered * ENERGY_RECOVERY_MILLIS
        }
        if (p.day != today()) {
            p.day = today()
            p.wheelToday = 0
            p.chestToday = 0
            p.playsToday = 0
            p.videosToday.clear()
            p.claimedToday.clear()
        }
    }

    private fun strength(p: Player) = PhysicalStrengthInfo(
        p.energy,
        maxOf(0L, p.infiniteUntil - now()),
        if (p.energy < MAX_ENERGY) ENERGY_RECOVERY_MILLIS - (now() - p.energySince) else 0L,
    )

    private fun appInfo(p: Player, nextPlayNum: Int = 0) = AppInfo(p.level, nextPlayNum, strength(p), props(p).toMutableList())

    private fun authDevice(param: Param, token: String?): UserBean {
        val deviceId = param.device?.deviceId.orEmpty()
        val p = players.firstOrNull { it.token == token }
            ?: players.firstOrNull { deviceId.isNotEmpty() && it.deviceId == deviceId }
            ?: Player(100001 + players.size, UUID.randomUUID().toString(), deviceId).also { players += it }
        refresh(p)
        val appVersion = param.device?.appVersion ?: 0L
        return UserBean(
            hasUpdate = appVersion < latestAppVersion,
            updateUrl = "https://play.google.com/store/apps/details?id=com.dordator.robotblast",
            token = p.token,
            userInfo = user(p),
            appInfo = appInfo(p),
        )
    }

    private fun login(p: Player, param: Param): LoginBean {
        val account = param.account?.takeIf { it.isNotEmpty() } ?: throw Refused(0, "Sign-in failed")
        players.firstOrNull { it.account == account && it !== p }?.let { return LoginBean(user(it), true) }
        p.account = account
        p.status = 1
        p.userName = param.userName
        p.avatar = param.avatar
        return LoginBean(user(p), false)
    }

    private fun bindWeb(p: Player, param: Param): JsonObject {
        val wid = param.wid?.trim()?.toIntOrNull() ?: throw Refused(0, "Invalid web account")
        players.firstOrNull { it.wid == wid && it !== p }?.let {
            return envelope(2, "This web account is bound to another player", BindWebBean(uid = it.uid))
        }
        p.wid = wid
        return envelope(1, "success", BindWebBean(user(p), p.uid))
    }

    private fun openChest(p: Player): TreasureChestBean {
        if (p.chestReadyAt > now()) throw Refused(0, "The chest is not ready yet")
        val reward = Random.nextInt(50, 201)
        p.gold += reward
        p.chestToday++
        p.chestReadyAt = now() + CHEST_COOLDOWN_MILLIS
        return TreasureChestBean(reward, CHEST_COOLDOWN_MILLIS, assets(p))
    }

    private fun playEntrance(p: Player, param: Param): JsonObject {
        val level = param.playLevel?.takeIf { it > 0 } ?: return envelope(2, "Invalid level", null)
        val propIds = param.propIds.orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
        if (propIds.any { (p.props[it] ?: 0) < 1 }) return envelope(4, "Not enough props", appInfo(p))
        val infinite = p.infiniteUntil > now()
        if (!infinite && p.energy < 1) {
            return envelope(3, "Not enough energy", appInfo(p, ((strength(p).nextRecoveryCountDown + 999) / 1000).toInt()))
        }
        if (!infinite) {
            if (p.energy == MAX_ENERGY) p.energySince = now()
            p.energy--
        }
        propIds.forEach { p.props[it] = p.props.getValue(it) - 1 }
        p.level = level
        p.passLevel = maxOf(p.passLevel, level - 1)
        p.playsToday++
        return envelope(1, "success", appInfo(p))
    }

    private fun taskItem(t: Task, p: Player) = TaskItem(t.progress(p), t.condition, t.id, t.gold, t.title, t.bigType)

    private fun taskReward(p: Player, param: Param): PaymentVerifyBean {
        val task = tasks.firstOrNull { it.id == param.aTaskId } ?: throw Refused(0, "No such task")
        val claimed = if (task.bigType == 1) p.claimedToday else p.claimed
        if (task.id in claimed) throw Refused(0, "Reward already claimed")
        if (task.progress(p) < task.condition) throw Refused(0, "The task is not done yet")
        claimed += task.id
        p.gold += task.gold
        return PaymentVerifyBean(assets(p))
    }

    private fun grant(p: Player, type: Int, amount: Int) {
        when (type) {
            1 -> p.gold += amount
            2 -> p.diamond += amount
            3 -> if (amount < 0) {
                p.infiniteUntil = maxOf(p.infiniteUntil, now()) - amount * 60_000L
            } else {
                p.energy += amount
            }
            else -> p.props[type] = (p.props[type] ?: 0) + amount
        }
    }

    private fun spin(p: Player): LuckyDrawRewardBean {
        if (p.wheelToday >= WHEEL_DAILY_LIMIT) throw Refused(0, "No spins left today")
        val item = wheelItems.random()
        grant(p, item.type, item.number)
        p.wheelToday++
        p.wheelTotal++
        return LuckyDrawRewardBean(item.itemId, p.wheelToday, props(p), assets(p))
    }

    private fun shopList(p: Player): ShopBean {
        fun item(id: String, price: String, quantity: Int, type: Int, useType: Int) =
            ShopItem(p.videosToday[id] ?: 0, null, id, price, quantity, type, useType)
        return ShopBean(
            diamondList = listOf(
                item("diamond_60", "$0.99", 60, 2, 2), item("diamond_300", "$4.99", 300, 2, 2),
                item("diamond_video", "3", 5, 2, 1),
            ),
            goldList = listOf(item("gold_1000", "10", 1000, 1, 3), item("gold_5000", "45", 5000, 1, 3), item("gold_video", "5", 200, 1, 1)),
            physicalStrengthList = listOf(
                item("energy_5", "20", 5, 3, 3), item("energy_infinite", "50", -30, 3, 3), item("energy_video", "3", 1, 3, 1),
            ),
            propList = (10001..10007).map { item(it.toString(), "20", 1, 4, 3) },
        )
    }

    private fun findGoods(p: Player, goodsId: String?): ShopItem = shopList(p).run { goldList + diamondList + physicalStrengthList + propList }
        .firstOrNull { it.goodsId == goodsId } ?: throw Refused(0, "No such goods")

    private fun buy(p: Player, param: Param): ShopResultBean {
        val goods = findGoods(p, param.goodsId)
        var vdoNum: Int? = null
        when (goods.goodsUseType) {
            1 -> {
                if (goods.currentVodNum >= goods.goodsPrice.toInt()) throw Refused(0, "No more videos for this today")
                vdoNum = goods.currentVodNum + 1
                p.videosToday[goods.goodsId!!] = vdoNum
            }
            2 -> throw Refused(0, "Buy this through the store")
            else -> {
                if (p.diamond < goods.goodsPrice.toInt()) throw Refused(0, "Not enough diamonds")
                p.diamond -= goods.goodsPrice.toInt()
            }
        }
        grant(p, if (goods.goodsType == 4) goods.goodsId!!.toInt() else goods.goodsType, goods.goodsQuantity)
        return ShopResultBean(vdoNum, assets(p), strength(p), props(p))
    }

    private fun verify(p: Player, param: Param): PaymentVerifyBean {
        val purchase = runCatching {
            gson.fromJson(gson.fromJson(param.payload, PurchaseBean::class.java).data, JsonObject::class.java)
        }.getOrNull()
        val token = purchase?.get("purchaseToken")?.asString
        if (token == null || token !in confirmedPurchases || token in usedPurchases) {
            throw Refused(0, "The store has not confirmed this purchase")
        }
        val goods = findGoods(p, purchase.get("productId")?.asString)
        usedPurchases += token
        grant(p, goods.goodsType, goods.goodsQuantity)
        return PaymentVerifyBean(assets(p))
    }

    private fun signIn(p: Player): SignInResult {
        if (p.signedDay == today()) throw Refused(0, "Already signed in today")
        p.signCount = if (p.signCount >= 7) 1 else p.signCount + 1
        p.signedDay = today()
        val reward = signRewards[p.signCount - 1]
        p.gold += reward
        return SignInResult(reward, assets(p))
    }

    private fun unlockInfo(p: Player) =
        GoldShopUnlockBean(p.wheelTotal, p.status == 1, p.passLevel, 6, true, 10)

    private fun activate(p: Player): LoginBean {
        val info = unlockInfo(p)
        if (!info.currentIsLogin || info.currentBigTurntable < info.requireBigTurntable || info.currentPassLevel < info.requirePassLevel) {
            throw Refused(0, "Finish the three tasks first")
        }
        p.activated = true
        return LoginBean(user(p), false)
    }
}
