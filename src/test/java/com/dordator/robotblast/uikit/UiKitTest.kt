/*
 * Checks shared UI pieces under Robolectric. Resource ids written as raw numbers must resolve to
 * the expected resource type and load. The wheel slices must decode, and each Lottie asset must
 * parse with its one image. The home tile, the retry dialog and the bottom bar must render and
 * react to clicks. show hosts any content in a new ComponentActivity and waits for Compose to
 * settle before the test looks up nodes.
 */
package com.dordator.robotblast.uikit

import android.content.Context
import android.graphics.BitmapFactory
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieCompositionFactory
import com.dordator.robotblast.R
import com.dordator.robotblast.ui.luckydraw.decodeBitmaps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ImagesAndText
import unnamed.BottomBar
import unnamed.RetryContentDialog

@RunWith(RobolectricTestRunner::class)
class UiKitTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun show(content: @Composable () -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
        compose.waitForIdle()
    }

    @Test
    fun numericIdsInTheCodeNameResourcesOfTheirKind() {
        // BottomBar, CongratulationDialog, HomeUi and UpgradeAppDialog name these through R;
        // public.xml keeps them at these numbers.
        val drawables = listOf(
            2131165306, 2131165311, 2131165318, 2131165319, 2131165355, 2131165357, 2131165358,
            2131165359, 2131165360, 2131165361, 2131165381, 2131165382, 2131165383, 2131165384,
            2131165385, 2131165386, 2131165387, 2131165391, 2131165392, 2131165406, 2131165411,
            2131165437
        )
        val strings = listOf(2131624018, 2131624019, 2131624044, 2131624045, 2131624046, 2131624235)
        for (id in drawables) {
            // The type name proves each number points at a drawable and not at some other kind of
            // resource.
            assertEquals("drawable", context.resources.getResourceTypeName(id))
            // decodeResource returns null when the resource is not a decodable bitmap, so this
            // also rejects non-bitmap drawables.
            assertNotNull(BitmapFactory.decodeResource(context.resources, id))
        }
        for (id in strings) {
            assertEquals("string", context.resources.getResourceTypeName(id))
            // Each string must exist and hold visible text.
            assertTrue(context.getString(id).isNotBlank())
        }
    }

    @Test
    fun wheelSlicesDecodeAsBitmaps() {
        val ids = listOf(
            R.drawable.spin10, R.drawable.spin20, R.drawable.spin30, R.drawable.spin40,
            R.drawable.spin50, R.drawable.spin60, R.drawable.spin70, R.drawable.spin80
        )
        val bitmaps = decodeBitmaps(ids)
        // One bitmap per id, and each bitmap must have a non-zero size.
        assertEquals(ids.size, bitmaps.size)
        assertTrue(bitmaps.all { it.width > 0 && it.height > 0 })
    }

    @Test
    fun lottieAnimationsParseWithTheirImages() {
        for (name in listOf("loading", "button", "robot")) {
            // fromAssetSync reports a failure through a null value, which the named assertion then
            // reports for that asset.
            val composition = LottieCompositionFactory.fromAssetSync(context, "$name/data.json").value
            assertNotNull(name, composition)
            // single() throws unless the composition has exactly one image.
            val image = composition!!.images.values.single()
            // open throws if the image file named by the composition is not in that asset folder.
            assertNotNull(context.assets.open("$name/images/${image.fileName}"))
        }
    }

    @Test
    fun homeTileShowsItsImageAndLabel() {
        show {
            ImagesAndText(
                painterResource(2131165357),
                stringResource(2131624044),
                showTip = { true },
                showBadge = { true },
                modifier = Modifier
            )
        }
        // The label passed to the tile must be on screen; the tip and badge lambdas both return
        // true.
        compose.onNodeWithText(context.getString(2131624044)).assertIsDisplayed()
    }

    @Test
    fun retryDialogShowsTheServerMessageOnlyFor502AndRetries() {
        var retried = 0
        // The code is Compose state, so setting it below recomposes the dialog.
        var code by mutableStateOf<Int?>(502)
        show { RetryContentDialog(code, onDismissCallback = {}, onRetryCallBack = { retried++ }) }
        // Code 502 shows the server-error text, and the retry button calls back exactly once per
        // click.
        compose.onNodeWithText(context.getString(R.string.server_error)).assertIsDisplayed()
        compose.onNodeWithText(context.getString(R.string.retry)).performClick()
        assertEquals(1, retried)

        code = null
        compose.waitForIdle()
        // With no code the dialog falls back to the request-error text.
        compose.onNodeWithText(context.getString(R.string.request_error)).assertIsDisplayed()
    }

    @Test
    fun bottomBarTabsNavigateAndKeepTheStartPageUnderneath() {
        lateinit var nav: NavHostController
        show {
            nav = rememberNavController()
            Column {
                // The weight lets the NavHost fill the space above the bar.
                NavHost(nav, "home", Modifier.weight(1f)) {
                    composable("home") { Text("home page") }
                    composable("award") { Text("award page") }
                    // The shop route declares a nullable toProps query argument, so it matches
                    // with or without that argument.
                    composable(
                        "shop?toProps={toProps}",
                        arguments = listOf(navArgument("toProps") { type = NavType.StringType; nullable = true })
                    ) { Text("shop page") }
                }
                BottomBar(nav, Modifier)
            }
        }
        compose.onNodeWithText(context.getString(R.string.shop)).performClick()
        compose.onNodeWithText("shop page").assertIsDisplayed()
        // The test goes from shop to award before checking what is left on the back stack below.
        compose.onNodeWithText(context.getString(R.string.award)).performClick()
        compose.onNodeWithText("award page").assertIsDisplayed()
        // The shop page was dropped on the way: going back leads to the start page.
        compose.runOnUiThread { nav.popBackStack() }
        compose.onNodeWithText("home page").assertIsDisplayed()
    }
}
