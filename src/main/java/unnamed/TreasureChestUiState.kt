package unnamed

/**
 * The chest dialog's state: isLoading is true once no cooling time remains (the chest can be
 * claimed), endMillis is the wall-clock deadline, isDialogVisible is true while a request runs.
 */
data class TreasureChestUiState(
    val isLoading: Boolean = false,
    val endMillis: Long = 0L,
    val isDialogVisible: Boolean = false,
    val error: RequestError? = null,
)
