/*
 * Sealed base of the store states, where StateHolder lets a higher rank replace Data.
 */
package datastore

internal sealed class StoreState(val rank: Int)
