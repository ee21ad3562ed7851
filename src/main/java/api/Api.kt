package api

import loginapi.LoginApiResult

/** Calls the site's login API: the user name, then callbacks for progress and error messages. */
fun interface LoginApiFunction : suspend (String, (String) -> Unit, (String) -> Unit) -> LoginApiResult

class ApiClient

class CacheClient
