package unnamed

/**
 * The ad networks' ids. They are settings: each is read from a system property (e.g.
 * -Dad.pangle.app_id=...), with a placeholder when none is set.
 */
object AdIds {
    private fun setting(key: String, default: String): String = System.getProperty(key) ?: default

    object Admob {
        fun rewardUnitId() = setting("ad.admob.reward_id", "admob-reward")
    }

    object Facebook {
        fun interstitialPlacementId() = setting("ad.facebook.interstitial_id", "facebook-interstitial")

        fun rewardPlacementId() = setting("ad.facebook.reward_id", "facebook-reward")
    }

    object IronSource {
        fun appKey() = setting("ad.ironsource.app_key", "ironsource-app")
    }

    object Unity {
        fun gameId() = setting("ad.unity.game_id", "unity-game")

        fun rewardPlacementId() = setting("ad.unity.reward_id", "unity-reward")
    }

    object Pangle {
        fun appId() = setting("ad.pangle.app_id", "pangle-app")

        fun rewardSlotId() = setting("ad.pangle.reward_id", "pangle-reward")
    }
}
