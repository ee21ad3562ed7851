package app.communicate

import api.ApiClient
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class CommunicateRepository(requests: Flow<String>, get: suspend (String) -> String)

/** The Communicate API's answer to a GET of this URL. */
suspend fun ApiClient.communicateGetRequest(url: String): String = withContext(Dispatchers.IO) { URL(url).readText() }
