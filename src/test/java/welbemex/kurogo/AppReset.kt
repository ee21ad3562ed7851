package welbemex.kurogo

import app.dependencies.AppGraphHolder
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/** Robolectric keeps statics between tests: each test gets a new Koin and component. */
class AppReset : ExternalResource() {
    override fun after() {
        stopKoin()
        AppGraphHolder.graph = null
    }
}
