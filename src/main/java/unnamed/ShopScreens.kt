/*
 * Shows shop items by category. A navigation host maps four route names to category indices. Each
 * destination looks up that category's items in the view model and renders them as a lazy vertical
 * list.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.dordator.robotblast.ui.shop.viewmodel.ShopViewModel

@Composable
fun ShopListContent(
    index: Int,
    viewModel: ShopViewModel,
    context: Context = LocalContext.current
) {
    // A category with no entry or with an empty list renders nothing.
    viewModel.itemsByCategory()[index]?.let { shopCategoryList ->
        if (shopCategoryList.isNotEmpty()) {
            LazyColumn {
                // Items are addressed by position, with no stable keys.
                items(shopCategoryList.size) { pos ->
                    ShopContentItem(shopCategoryList[pos], viewModel, context)
                }
            }
        }
    }
}

@Composable
fun ShopNavHost(
    navController: NavHostController,
    shopViewModel: ShopViewModel,
    route: String
) {
    NavHost(
        navController = navController,
        startDestination = route,
        modifier = Modifier.padding(vertical = 2.dp),
    ) {
        // Routes map to category indices 1 through 4, so route should be one of these four names.
        composable("gold") {
            ShopListContent(1, shopViewModel)
        }
        composable("diamond") {
            ShopListContent(2, shopViewModel)
        }
        composable("battery") {
            ShopListContent(3, shopViewModel)
        }
        composable("prop") {
            ShopListContent(4, shopViewModel)
        }
    }
}
