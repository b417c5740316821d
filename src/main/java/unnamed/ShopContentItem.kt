/*
 * Draws one shop entry as a fixed-size card with a background chosen by goods type, the item icon
 * loaded asynchronously, a quantity badge, and an action button below the badge. The button's
 * background, text colour, content and click behaviour depend on goodsUseType and on a derived
 * canWatchVideo flag. That flag reads the view model's uiState and compares the item's video
 * counter with its price. Every accepted click goes to handleGoodsClick. It opens an ad dialog for
 * use type 1, sends a purchase event that carries the context for use type 2, and sends a plain
 * purchase event for any other type.
 */
package unnamed

import coil.compose.rememberAsyncImagePainter
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordator.robotblast.R
import com.dordator.robotblast.base.bean.shop.ShopItem
import com.dordator.robotblast.ui.shop.viewmodel.ShopViewModel

@Composable
fun ShopContentItem(info: ShopItem, viewModel: ShopViewModel, currentContext: Context) {
    // Goods types 1, 2 and 3 each get their own card background. Any other value, including 0 or a
    // negative number, falls back to img_goods_bg.
    val goodsBg =
        when (info.goodsType) {
            1 -> R.drawable.img_goods_bg1
            2 -> R.drawable.img_goods_bg2
            3 -> R.drawable.img_goods_bg3
            else -> R.drawable.img_goods_bg
        }
    // The card is fixed at 282x117 dp and FillBounds stretches the drawable to that size whatever
    // its aspect ratio. The 2dp bottom padding keeps stacked cards apart.
    Box(
        Modifier
            .padding(bottom = 2.dp)
            .width(282.dp)
            .height(117.dp)
            .paint(
                painterResource(goodsBg),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The 110dp end padding matches the 110dp width of the right-hand column. This shifts the
        // centred 70dp icon box into the area left of that column rather than centring it on the
        // whole card.
        Box(
            modifier = Modifier
                .padding(end = 110.dp)
                .align(Alignment.Center)
                .size(70.dp),
            contentAlignment = Alignment.Center
        ) {
            // The icon comes from info.goodsIcon through Coil's async painter, so the box stays
            // empty until the image has loaded.
            ComposeWidgets.image(rememberAsyncImagePainter(info.goodsIcon))
        }
        // The right-hand column is pinned to the card's end and stacks the quantity badge, a 2dp
        // gap and the action button from top to bottom.
        Column(
            modifier = Modifier
                .padding(end = 5.5.dp)
                .align(Alignment.CenterEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box(
                modifier = Modifier
                    .width(110.dp)
                    .height(64.dp)
                    .paint(
                        painterResource(R.drawable.img_goods_count_bg),
                        contentScale = ContentScale.FillBounds
                    ),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The goods type picks the badge icon: 2 is a diamond, 1 is a bomb, 3 is an
                    // hourglass, and anything else shows text only. The quantity gets an "X"
                    // prefix, so a goodsQuantity of 5 shows "X5".
                    when (info.goodsType) {
                        2 -> {
                            ComposeWidgets.image(
                                painterResource(R.drawable.img_diamond),
                                Modifier.width(24.dp).height(25.dp)
                            )
                            Text(
                                text = "X${info.goodsQuantity}",
                                fontSize = 16.sp,
                                color = Color.White
                            )
                        }

                        1 -> {
                            ComposeWidgets.image(
                                painterResource(R.drawable.img_bomb),
                                Modifier.width(25.dp).height(22.dp)
                            )
                            Text(
                                text = "X${info.goodsQuantity}",
                                fontSize = 16.sp,
                                color = Color.White
                            )
                        }

                        3 -> {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    ComposeWidgets.image(
                                        painterResource(R.drawable.img_hourglass),
                                        Modifier.width(17.dp).height(21.dp)
                                    )
                                    // A goodsQuantity of exactly -30 shows the forever string
                                    // instead of "X-30". Any other value, including other
                                    // negatives, uses the normal "X" format.
                                    Text(
                                        text = if (info.goodsQuantity == -30) stringResource(
                                            id = R.string.forever
                                        ) else "X${info.goodsQuantity}", fontSize = 16.sp,
                                        color = Color.White
                                    )
                                }
                                // Only the -30 case adds a second, smaller "30min" line under the
                                // hourglass row, which is why this branch wraps its content in a
                                // Column.
                                if (info.goodsQuantity == -30) {
                                    Text(
                                        "30min",
                                        modifier = Modifier.padding(start = 3.dp),
                                        fontSize = 12.sp,
                                        color = Color.White
                                    )
                                }
                            }
                        }


                        else -> {
                            Text(
                                text = "X${info.goodsQuantity}",
                                fontSize = 16.sp,
                                color = Color.White
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.requiredHeight(2.dp))
            // True while a non-VIP user has not yet watched enough videos for this item
            val canWatchVideo = remember {
                // The runCatching matters because goodsPrice is a string. A value that toInt
                // cannot parse throws, and the result then falls back to false. For example, a
                // non-VIP user with currentVodNum 2 and goodsPrice "3" gets true, while a
                // goodsPrice of "abc" gives false.
                derivedStateOf {
                    runCatching {
                        !viewModel.uiState.value.isVipMember && info.currentVodNum < info.goodsPrice.toInt()
                    }.getOrDefault(false)
                }
            }
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                // The checks run in priority order. Use type 1 switches between two video
                // backgrounds depending on canWatchVideo, and use type 2 takes the VIP value
                // background. Goods type 3 is only checked when the use type is neither 1 nor 2,
                // so a type-3 item with use type 1 still gets a video background.
                val bgRes = when {
                    info.goodsUseType == 1 -> {
                        if (canWatchVideo.value) {
                            R.drawable.img_video_bg1
                        } else {
                            R.drawable.img_video_bg
                        }
                    }

                    info.goodsUseType == 2 -> {
                        R.drawable.img_vip_value_bg
                    }

                    info.goodsType == 3 -> {
                        R.drawable.img_goods_bg4
                    }

                    else -> R.drawable.img_video_bg1
                }
                // The click handler comes before paint and the end padding in the modifier chain.
                // The end padding therefore only nudges the row's content, and the centred content
                // sits slightly left of the button's middle.
                Row(
                    modifier = Modifier
                        .width(110.dp)
                        .height(40.dp)
                        .clickableArea {
                            // Video items (use type 1) only respond while canWatchVideo is true,
                            // meaning a non-VIP user still short of the required count. Every
                            // other use type always forwards the click.
                            if (info.goodsUseType == 1) {
                                if (canWatchVideo.value) {
                                    handleGoodsClick(currentContext, info, viewModel)
                                }
                            } else {
                                handleGoodsClick(currentContext, info, viewModel)
                            }
                        }
                        .paint(
                            painterResource(bgRes),
                            contentScale = ContentScale.FillBounds
                        )
                        .padding(end = 5.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // This when uses the same branch order as bgRes, so each background is paired
                    // with its matching text colour. A new use type or goods type case has to be
                    // added to both.
                    val textColor = when {
                        info.goodsUseType == 1 -> {
                            if (canWatchVideo.value) {
                                AppColors.highlightColor()
                            } else {
                                AppColors.mutedColor()
                            }
                        }

                        info.goodsUseType == 2 -> {
                            AppColors.defaultColor()
                        }

                        info.goodsType == 3 -> {
                            Color.White
                        }

                        else -> AppColors.highlightColor()
                    }
                    // Use type 2 shows only the price text. Use type 1 shows the video icon and
                    // progress as "current/required", so currentVodNum 1 with goodsPrice "3" reads
                    // "1/3". Every other use type shows a diamond followed by the price string
                    // exactly as stored.
                    when (info.goodsUseType) {
                        2 -> {
                            Text(
                                text = info.goodsPrice,
                                fontSize = 16.sp,
                                color = textColor,
                                modifier = Modifier.align(Alignment.CenterVertically)
                            )
                        }

                        1 -> {
                            // The enabled or disabled video icon follows the same canWatchVideo
                            // flag that gates the click. The icon therefore only looks active when
                            // a tap would actually open the ad dialog.
                            ComposeWidgets.image(
                                painterResource(
                                    if (canWatchVideo.value) R.drawable.img_video_enable else R.drawable.img_video_disable
                                ),
                                Modifier
                                    .padding(start = 19.dp, top = 6.dp, end = 6.dp)
                                    .width(29.dp)
                                    .height(25.dp)
                            )

                            Text(
                                text = "${info.currentVodNum}/${info.goodsPrice}",
                                fontSize = 16.sp,
                                color = textColor,
                                modifier = Modifier.align(Alignment.CenterVertically)
                            )
                        }

                        else -> {
                            ComposeWidgets.image(
                                painterResource(R.drawable.img_diamond),
                                Modifier
                                    .width(24.dp)
                                    .height(25.dp)
                                    .align(Alignment.CenterVertically)
                            )
                            Text(
                                text = info.goodsPrice,
                                fontSize = 16.sp,
                                color = textColor,
                                modifier = Modifier.align(Alignment.CenterVertically)
                            )
                        }
                    }
                }
                Spacer(Modifier.requiredHeight(2.dp))
            }
        }
    }
}

/**
 * The use type decides how a purchase is started, and only the ad path can end without any event
 * being sent.
 */
fun handleGoodsClick(context: Context, item: ShopItem, viewModel: ShopViewModel) {
    when (item.goodsUseType) {
        1 -> {
            // The ad dialog needs an Activity. If findActivity cannot resolve one from the given
            // context, the function returns quietly, sends no event and shows no message.
            val activity = findActivity(context) ?: return
            // The Purchase event is sent only from the onRewarded callback. If that callback never
            // runs, nothing reaches the view model and the item is not granted.
            AdDialogs.show(
                activity,
                onRewarded = {
                    viewModel.sendEvent(ShopEvent.Purchase(item))
                }
            )
        }
        2 -> {
            // Use type 2 passes the context along with the item, so the view model gets the
            // context it needs when it handles this purchase.
            viewModel.sendEvent(ShopEvent.PurchaseWithContext(item, context))
        }
        else -> {
            // Every other use type sends a Purchase event straight away, with no dialog and no
            // Activity lookup.
            viewModel.sendEvent(ShopEvent.Purchase(item))
        }
    }
}
