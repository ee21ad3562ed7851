/*
 * Checks, under Robolectric with the real application, how the dependency graph is started. It
 * also checks how the shared component reacts to the app going to the background, to unauthorized
 * responses, to login redirects and to notifications. Tests reach the component's private parts
 * through part and read or write shared preferences directly. AppReset gives every test a fresh
 * Koin and component.
 */
package app.dependencies

import android.content.Context
import app.api.EntryPointStore
import app.api.NotificationEvent
import app.core.HttpClients
import app.preferences.getGlobalPreferences
import app.signout.AppLockTimeout
import com.blackboard.android.central.griffith_au.R
import core.KgoUrlCreator
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.koin.android.error.MissingAndroidContextException
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.ResourceProvider
import viewbinding.BinderFactory
import welbemex.kurogo.AppReset
import welbemex.kurogo.activity.ModuleActivity
import welbemex.kurogo.application.KurogoApplication
import welbemex.kurogo.awaitTrue
import welbemex.kurogo.component
import welbemex.kurogo.idle
import welbemex.kurogo.pages
import welbemex.kurogo.part
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ComponentTest {
    @get:Rule
    val reset = AppReset()

    private val app: KurogoApplication get() = RuntimeEnvironment.getApplication() as KurogoApplication

    /**
     * Read through part, so it is the same store the component's handlers use.
     */
    private val store: EntryPointStore get() = component.part("entryPointStore")

    private fun credentials() = app.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    /**
     * Keeps every message Koin hands to display, so a test can search what was logged at the
     * chosen level.
     */
    private class Lines(level: Level) : Logger(level) {
        val lines = mutableListOf<String>()
        override fun display(level: Level, msg: String) {
            lines += msg
        }
    }

    @Test
    fun koinStartsWithTheContextAndTheAppModules() {
        val koin = GlobalContext.get()
        // Resolving a string needs the app context, so a formatted age of 3 shows that Koin
        // started with it.
        assertEquals("3d", koin.get<ResourceProvider>().getString(R.string.short_days_age, 3L))
        assertSame(koin.get<BinderFactory>(), koin.get<BinderFactory>())
        // Both lookups take the same scope and empty list; a new factory on the second get shows
        // it is not a singleton.
        val parameters = { parametersOf(GlobalScope, listOf<Any>()) }
        val first = koin.get<content.ContentStackFactory>(parameters = parameters)
        assertFalse(first === koin.get<content.ContentStackFactory>(parameters = parameters))
    }

    @Test
    fun coreSingletonsAreEagerOnlyWhenTheModuleSaysSo() {
        // module(true) marks its definitions as created at start, and the core module then has
        // four eager ones.
        assertEquals(4, module(true) { CoreModuleDefinition.instance.invoke(this) }.eagerInstances.size)
        assertTrue(module(false) { CoreModuleDefinition.instance.invoke(this) }.eagerInstances.isEmpty())
    }

    @Test
    fun startTimesTheModulesOnlyWithInfoLogging() {
        for ((level, timed) in listOf(Level.INFO to true, Level.ERROR to false)) {
            val logger = Lines(level)
            koinApplication {
                logger(logger)
                StartKoinAction(app).invoke(this)
            }
            // The elapsed time may print in exponent form, hence E and minus in the character
            // class.
            assertEquals(timed, logger.lines.any { it.matches(Regex("Started \\d+ definitions in [0-9.E-]+ ms")) })
        }
    }

    @Test
    fun resourcesWithoutContextFail() {
        val koin = koinApplication { modules(ModulesHolder.modules) }.koin
        val failure = runCatching { koin.get<ResourceProvider>() }.exceptionOrNull()
        // Koin may wrap the missing-context error, so the whole cause chain is searched.
        assertTrue(generateSequence(failure) { it.cause }.any { it is MissingAndroidContextException })
    }

    @Test
    fun oneComponentPerProcess() {
        val built = component
        val pool = Executors.newFixedThreadPool(4)
        // Eight concurrent calls on four threads must all return the component the application
        // built.
        val components = pool.invokeAll(List(8) { Callable { AppGraphHolder.INSTANCE.getOrCreate(app) } }).map { it.get() }
        pool.shutdown()
        assertTrue(components.all { it === built })
    }

    /**
     * Saves the lock settings and one stored credential keyed by site URL, then stops and restarts
     * the only activity so the app goes to the background and back.
     */
    private fun backgroundThenForeground(lockOn: Boolean, timeoutMillis: Long) {
        getGlobalPreferences().edit().putBoolean(AppLockTimeout.LOCK_ENABLED, lockOn)
            .putLong(AppLockTimeout.TIMEOUT_MILLIS, timeoutMillis).commit()
        credentials().edit().putString("https://campus.invalid/", "token").commit()
        val controller = Robolectric.buildActivity(ModuleActivity::class.java).setup()
        controller.pause().stop()
        assertTrue(AppLockTimeout.enabled)
        controller.start().resume()
        idle()
    }

    @Test
    fun appLockSignsOutAndReloadsPastTheTimeout() {
        // A zero timeout is exceeded by any time in the background; the reload is polled with
        // awaitTrue because it happens on another thread.
        backgroundThenForeground(lockOn = true, timeoutMillis = 0)
        assertTrue(awaitTrue { store.reloadRequested.value })
        assertTrue(credentials().all.isEmpty())
    }

    @Test
    fun appLockDoesNothingWhenOffOrWithinTheTimeout() {
        backgroundThenForeground(lockOn = false, timeoutMillis = 0)
        backgroundThenForeground(lockOn = true, timeoutMillis = 60_000)
        // Gives any background work time to run before checking that nothing was reset.
        Thread.sleep(100)
        assertFalse(store.reloadRequested.value)
        assertEquals(setOf("https://campus.invalid/"), credentials().all.keys)
    }

    @Test
    fun unauthorizedClearsCachedResponsesAndTheSessionThenAsksForReload() {
        // Only the cached response key should go; the other key shows the rest is kept.
        getGlobalPreferences().edit().putString("helloResponseJson", "{}").putString("kept", "x").commit()
        store.currentSession.value = "session"
        HttpClients.callbacks.unauthorizedHandler()
        assertNull(getGlobalPreferences().getString("helloResponseJson", null))
        assertEquals("x", getGlobalPreferences().getString("kept", null))
        assertNull(store.currentSession.value)
        assertTrue(store.reloadRequested.value)
    }

    @Test
    fun loginRedirectShowsTheLink() {
        HttpClients.callbacks.loginRedirectHandler(KgoUrlCreator.create("https://campus.invalid/login")!!)
        assertEquals("https://campus.invalid/login", pages.single().urlString)
    }

    @Test
    fun notificationShowsItsLink() {
        store.notificationEvents.tryEmit(NotificationEvent(KgoUrlCreator.create("https://campus.invalid/alert")!!))
        assertTrue(awaitTrue { pages.singleOrNull()?.urlString == "https://campus.invalid/alert" })
    }
}
