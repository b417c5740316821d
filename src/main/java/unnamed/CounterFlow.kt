package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * A state flow of a count (kotlinx.coroutines' internal SubscriptionCountStateFlow).
 */
class CounterFlow private constructor(private val count: MutableStateFlow<Int>) : StateFlow<Int> by count {
    constructor(initialValue: Int) : this(MutableStateFlow(initialValue))

    fun increment(delta: Int) = count.update { it + delta }
}
