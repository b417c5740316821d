package com.dordator.robotblast.start

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.startup.InitializationProvider
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.ui.main.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MainUiStates
import kotlin.system.exitProcess

/**
 * The start: Robolectric (the app's host here) creates App and MainActivity as the manifest names
 * them, against the stand-in game server on this machine, and prints what the first screen shows.
 */
fun main() {
    val result = JUnitCore.runClasses(FirstScreen::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class FirstScreen {
    private val compose = createAndroidComposeRule<MainActivity>()

    /** What the manifest's startup provider does on a device, which Robolectric does not run. */
    private val processLifecycle = object : ExternalResource() {
        override fun before() {
            Robolectric.setupContentProvider(InitializationProvider::class.java)
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(GameServerRule()).around(processLifecycle).around(compose)

    @Test
    fun show() {
        // the device signs in with the game server first
        compose.waitUntil(20_000) { MainUiStates.reAuthDone.value }
        compose.waitForIdle()
        println("== The first screen (each window, its texts) ==")
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEachIndexed { index, root ->
            println("window ${index + 1}: " + texts(root).joinToString(" | "))
        }
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { texts(it) }
}
