package unnamed

/**
 * Being sealed, a `when` over these three objects is exhaustive.
 */
sealed class UiState2 {
    object IdleState : UiState2()
    object LoadedState : UiState2()
    object ErrorState : UiState2()
}
