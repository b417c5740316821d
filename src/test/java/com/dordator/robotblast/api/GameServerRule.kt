package com.dordator.robotblast.api

import com.dordator.robotblast.server.GameServer
import com.tencent.mmkv.MMKV
import org.junit.rules.ExternalResource

/**
 * Runs the stand-in game server (on ApiClient.baseUrl's port) around each test, with fresh state:
 * `@get:Rule val server = GameServerRule()`.
 */
class GameServerRule : ExternalResource() {
    override fun before() {
        // the app's stored values (token, assets) outlive a test in the JVM: each test starts signed out
        MMKV.defaultMMKV().clearAll()
        GameServer.start()
    }

    override fun after() = GameServer.stop()
}
