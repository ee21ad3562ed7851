package content

import api.ApiClient
import kotlinx.coroutines.CoroutineScope

/** Builds content stacks for the Koin feature module. */
class ContentStackFactory(coroutineScope: CoroutineScope, apiClient: ApiClient, collection: Collection<*>)
