package datastore

import androidx.datastore.core.SingleProcessCoordinator

/** Creates a [Coordinator] from the path. */
@PublishedApi
internal fun createCoordinator(filePath: String): Coordinator = SingleProcessCoordinator(filePath)
