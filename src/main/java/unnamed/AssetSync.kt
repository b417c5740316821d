package unnamed

/**
 * Brings the HUD back in line with the stored assets.
 */
object AssetSync {
    fun refresh() {
        GameHudState.gold.value = PrefsConfig.getUserGold()
        GameHudState.diamond.value = PrefsConfig.getUserDiamond()
        GameHudState.energy.value = PrefsConfig.getCurrentStamina()
    }
}
