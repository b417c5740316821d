package unnamed

/**
 * Actions of the start-game dialog; StartGameViewModel.onAction handles each one.
 */
sealed class StartGameAction {
    object Start : StartGameAction()
    data class Play(val level: Int, val playNum: Int, val props: List<Int>?) : StartGameAction()
    data class UseProp(val id: Int) : StartGameAction()
    object OpenStore : StartGameAction()
}
