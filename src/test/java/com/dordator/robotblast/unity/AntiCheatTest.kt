/*
 * Tests the environment checks and the cheat dialog under Robolectric. The LocalServerSocket
 * shadow keeps a set of held names, so binding a name twice fails. flaggedAt runs the environment
 * check on a context whose files directory is replaced. The tests cover accepted data directories,
 * the ABI, package and socket detections, the dialog's countdown text, a start without privacy
 * consent, and the countdown ending the app. The exit is caught by a security manager that turns
 * it into an exception. Held names, Build fields and the security manager are static, so several
 * tests put back what they change.
 */
package com.dordator.robotblast.unity

import android.app.Application
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.LocalServerSocket
import android.os.Build
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.dordator.robotblast.R
import com.dordator.robotblast.ui.common.dialog.cheat.CountdownViewModel
import com.dordator.robotblast.ui.main.MainActivity
import com.dordator.robotblast.utils.DetectExceptionUtils
import java.io.File
import java.io.IOException
import java.security.Permission
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import unnamed.AppContextHolder
import unnamed.CheatErrorDialog
import unnamed.PrefsConfig
import unnamed.StableBase

/** The device's local socket names, which the host JVM lacks: a name can be held once. */
@Implements(LocalServerSocket::class)
class HostLocalServerSocket {
    @Implementation
    protected fun __constructor__(name: String) {
        // add returns false for a name already in the set, so a second socket under the same name
        // throws.
        if (!held.add(name)) throw IOException("Address already in use")
    }

    companion object {
        /**
         * The set is static so a test can mark a name as taken before the check runs.
         */
        val held = mutableSetOf<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostLocalServerSocket::class])
class AntiCheatTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun flaggedAt(filesDir: String) =
        DetectExceptionUtils.isEnvironmentAbnormal(object : ContextWrapper(app) {
            // Only the files directory is overridden; every other call goes to the real
            // application.
            override fun getFilesDir() = File(filesDir)
        })

    @Test
    fun onlyTheAppsOwnDataDirsPassTheEnvironmentCheck() {
        // Only /data/data and /data/user/0 or /data/user/10 under the app's exact package pass.
        // User 999, another package, dots replaced, a missing package, upper case and
        // Robolectric's own files directory are all flagged.
        assertFalse(flaggedAt("/data/data/com.dordator.robotblast/files"))
        assertFalse(flaggedAt("/data/user/0/com.dordator.robotblast/files"))
        assertFalse(flaggedAt("/data/user/10/com.dordator.robotblast/files"))
        assertTrue(flaggedAt("/data/user/999/com.dordator.robotblast/files"))
        assertTrue(flaggedAt("/data/user/0/com.flymodensoft.robotblast/files"))
        assertTrue(flaggedAt("/data/user/0/comXdordatorXrobotblast/files"))
        assertTrue(flaggedAt("/data/user/0"))
        assertTrue(flaggedAt("/DATA/USER/0/com.dordator.robotblast/files"))
        assertTrue(flaggedAt(app.filesDir.absolutePath))
    }

    @Test
    fun detectionsReportWhatTheEnvironmentShows() {
        assertFalse(DetectExceptionUtils.isXposedDetected())
        // Replacing SUPPORTED_ABIS changes what isX86 sees: the arm-only list gives false, and a
        // list holding x86_64 gives true.
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("arm64-v8a", "armeabi-v7a"))
        assertFalse(DetectExceptionUtils.isX86())
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("x86_64", "arm64-v8a"))
        assertTrue(DetectExceptionUtils.isX86())
        assertFalse(DetectExceptionUtils.hasMagicPackage(app))
        // The installed package requests the app's permission. Once it is present, hasMagicPackage
        // turns true and even the app's own directory is flagged.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.qihoo.magic"
            applicationInfo = ApplicationInfo().apply { packageName = "com.qihoo.magic" }
            requestedPermissions = arrayOf("com.dordator.robotblast.permission")
        })
        assertTrue(DetectExceptionUtils.hasMagicPackage(app))
        assertTrue(flaggedAt("/data/user/0/com.dordator.robotblast/files"))
    }

    @Test
    fun aSocketNameHeldByAnotherProcessIsFlagged() {
        // Clearing the cached socket makes the check try to bind again instead of reusing an
        // earlier result.
        ReflectionHelpers.setStaticField(DetectExceptionUtils::class.java, "socket", null)
        // The name is pre-held, so the bind fails and the check reports it as taken.
        HostLocalServerSocket.held += "robotLast"
        assertTrue(DetectExceptionUtils.isSocketTaken("robotLast"))
        assertTrue(flaggedAt("/data/user/0/com.dordator.robotblast/files"))
        HostLocalServerSocket.held.clear()
        // After the set is cleared the bind succeeds and the same directory passes.
        assertFalse(flaggedAt("/data/user/0/com.dordator.robotblast/files"))
    }

    @Test
    fun theDialogCountsDown() {
        val model = CountdownViewModel()
        try {
            Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
                .setContent { CheatErrorDialog(errorType = 5, viewModel = model) }
            compose.waitForIdle()
            compose.onNodeWithText("5 s").assertExists()
            // Four of the six seconds: the exit at the end is the next test's.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            compose.onNodeWithText("1 s").assertExists()
        } finally {
            // The timer is cancelled in finally so it cannot fire during later tests even if an
            // assertion fails.
            model.timer?.cancel()
        }
    }

    @Test
    fun aStartWithoutConsentEndsOnTheCheatDialog() {
        PrefsConfig.setAgreePrivacyPolicy(false)
        // The lambda reads the global view model anew on each call, so the loops and assertions
        // below see its latest code.
        val errorCode = { AppContextHolder.globalViewModel().observeState.value.errorCode.code }
        val start = Robolectric.buildActivity(MainActivity::class.java)
        // The cheat check (on the IO dispatcher) finishes before the activity's ON_CREATE observers run.
        start.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                val end = System.currentTimeMillis() + 10_000
                // Polls every 10 ms for up to 10 s until the code is 1, 2 or 4.
                while (errorCode() !in listOf(1, 2, 4) && System.currentTimeMillis() < end) Thread.sleep(10)
            }
        })
        try {
            start.setup()
            compose.waitForIdle()
            assertTrue(errorCode() in listOf(1, 2, 4))
            compose.onNodeWithText("5 s").assertExists()
            // The consent button must not be shown when the cheat dialog is up.
            compose.onNodeWithText(app.getString(R.string.agree_and_continue)).assertDoesNotExist()
        } finally {
            // Runs what the destroyed activity left queued, so that the next test's compose is idle.
            start.close()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Subclassing SecurityException lets checkExit throw it from the security manager.
     */
    private class ExitCalled : SecurityException()

    @Test
    fun theCountdownEndsTheApp() {
        val model = CountdownViewModel()
        System.setSecurityManager(object : SecurityManager() {
            // Allowing every other permission check means only exit is intercepted.
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) {
                throw ExitCalled()
            }
        })
        try {
            model.onAction(StableBase.Default)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // After 5 seconds the counter reads 0; 2 more seconds must reach the exit.
            assertEquals(0L, model.state.value.cheatErrorNum)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            fail("the app did not exit")
        } catch (e: Throwable) {
            // The cause chain is searched, so an ExitCalled wrapped by another exception still
            // counts. Any other throwable, including fail's error, is rethrown.
            if (generateSequence(e) { it.cause }.none { it is ExitCalled }) throw e
        } finally {
            // Restoring the security manager here keeps it from leaking into later tests.
            System.setSecurityManager(null)
            model.timer?.cancel()
        }
    }
}
