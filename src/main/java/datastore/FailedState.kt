package datastore

/**
 * Terminal state holding the [finalException]; it has the highest possible rank.
 */
internal class FailedState(val finalException: Throwable) :
    StoreState(Int.MAX_VALUE)
