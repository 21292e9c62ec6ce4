package datastore

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.updateAndGet

/**
 * StateHolder is a class that tracks current [StoreState], and updates
 * the state accordingly as per the state machine.
 */
internal class StateHolder {
    /**
     * Starting at Unspecified means the first updateState call always takes its argument.
     */
    private val mutableState: MutableStateFlow<StoreState> = MutableStateFlow(Unspecified)

    /**
     * Returns the current [StoreState].
     */
    val state: StoreState
        get() = stateFlow.value

    /**
     * Returns the current [StoreState] as a [StateFlow].
     */
    val stateFlow: StateFlow<StoreState>
        get() = mutableState

    /**
     * Updates the current [StoreState] and returns the resulting state.
     * [newState] only replaces the current state if:
     *
     * 1. The current state is [ReadFailedState] or [Unspecified], or
     * 2. The current state is [Data] and [newState] has a higher [StoreState.rank].
     *
     * A current [FailedState] is never replaced.
     */
    fun updateState(newState: StoreState): StoreState =
        mutableState.updateAndGet {
            // Data is replaced only by a strictly higher rank, so an equal rank keeps the current
            // state; ReadFailedState gives way to any new state.
            when (it) {
                is ReadFailedState, Unspecified -> newState
                is Data -> if (newState.rank > it.rank) newState else it
                is FailedState -> it
            }
        }
}
