package datastore

/**
 * State recording the exception [readException] raised while reading, at the given rank.
 */
internal class ReadFailedState(val readException: Throwable, rank: Int) :
    StoreState(rank)
