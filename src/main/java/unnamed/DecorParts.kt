package unnamed

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dordator.robotblast.R

/** The three decorations of the treasure dialog. */
object TreasureParts {
    @Composable
    fun header() {
        ComposeWidgets.image(painterResource(R.drawable.treasure_header), Modifier.width(300.dp).height(60.dp))
    }

    @Composable
    fun banner() {
        ComposeWidgets.image(painterResource(R.drawable.treasure_banner), Modifier.width(320.dp).height(200.dp))
    }

    @Composable
    fun footer() {
        ComposeWidgets.image(painterResource(R.drawable.treasure_footer), Modifier.width(80.dp).height(80.dp))
    }
}

/** What the home screen shows inside its animated slots. */
object AnimatedContents {
    @Composable
    fun chestContent() {
        ComposeWidgets.image(painterResource(R.drawable.home_chest), Modifier.width(200.dp).height(160.dp))
    }

    /** The tip in a tile's top-end corner. */
    @Composable
    fun topEndContent() {
        ComposeWidgets.image(painterResource(R.drawable.red_point), Modifier.size(21.dp))
    }

    /** The badge in a tile's bottom-end corner. */
    @Composable
    fun bottomEndContent() {
        ComposeWidgets.image(painterResource(R.drawable.ic_badge), Modifier.size(18.dp))
    }
}

/** The award page's marks on a tab that has a reward to claim. */
object AwardTransitions {
    val panels = Panels

    object Panels {
        @Composable
        fun DailyPanel() {
            ComposeWidgets.image(painterResource(R.drawable.red_point), Modifier.size(14.dp))
        }

        @Composable
        fun AchievementPanel() {
            ComposeWidgets.image(painterResource(R.drawable.red_point), Modifier.size(14.dp))
        }
    }
}

/** The signed-in mark of the user dialog. */
@Composable
fun ConstraintContent() {
    ComposeWidgets.image(painterResource(R.drawable.ic_logged_in), Modifier.size(40.dp))
}
