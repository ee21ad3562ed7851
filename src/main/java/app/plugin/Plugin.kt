package app.plugin

import app.communicate.CommunicateRepository
import app.content.WebContentRequest
import app.resources.StringProvider

class PluginRequestHandlers(builtIn: (WebContentRequest) -> Any?, communicate: CommunicatePluginHandler)

class CommunicatePluginHandler(communicateRepository: CommunicateRepository, stringProvider: StringProvider)

/** No plugin is built into this version, so no request gets an answer here. */
fun handleBuiltInPluginRequest(request: WebContentRequest): Any? = null
