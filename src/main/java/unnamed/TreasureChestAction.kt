package unnamed

/**
 * The chest dialog's actions; TreasureViewModel.onAction handles each one.
 * Being sealed, a `when` over these three objects is exhaustive.
 */
sealed class TreasureChestAction {
    object IdleState : TreasureChestAction()
    object LoadedState : TreasureChestAction()
    object ErrorState : TreasureChestAction()
}
