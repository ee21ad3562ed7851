/*
 * Exercises the login-related request handlers through the component's navigator and content
 * presenter. Each case is judged by the pages on the active stack and by the activity Robolectric
 * records as started. The external-login presenter's in-progress flag is set and read directly.
 * Private parts, such as the entry-point store's login requests and the handler chain, are reached
 * through part and reflection.
 */
package renvitro.login

import android.content.Intent
import app.content.ContentRequest
import app.pipelines.PipelineResult
import app.presentation.ContentPresenter
import app.tabs.ContentStackManager
import core.KgoUrlCreator
import handlers.ContentRequestHandler
import handlers.ContentRequestHandlers
import kotlinx.coroutines.flow.MutableSharedFlow
import network.NetworkResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import renvitro.RenviTro
import util.ActivityResultEvent
import welbemex.kurogo.AppReset
import welbemex.kurogo.awaitTrue
import welbemex.kurogo.component
import welbemex.kurogo.pages
import welbemex.kurogo.part

@RunWith(RobolectricTestRunner::class)
class LoginHandlersTest {
    @get:Rule
    val reset = AppReset()

    private fun link(url: String): RenviTro = KgoUrlCreator.create(url)!!

    private fun show(request: ContentRequest): Boolean = component.part<ContentPresenter>("contentPresenter").show(request)

    private val presenter: ExternalLoginContentPresenter get() = component.part("externalLoginContentPresenter")

    /**
     * Robolectric hands out each started activity once, so a later call returns the next one or
     * null.
     */
    private fun nextStartedLink(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.dataString

    @Test
    fun appSchemeLinkHandsLoginParamsToTheUrlHandler() {
        // The encoded url parameter is decoded and opened as the only page.
        assertTrue(component.getNavigator().open(link("kgoapp://plainurlnotabs?url=https%3A%2F%2Fcampus.invalid%2Flogin")))
        assertEquals("https://campus.invalid/login", pages.single().urlString)
    }

    @Test
    fun appSchemeLinkWithoutUrlOpensTheSiteLoginPage() {
        assertTrue(component.getNavigator().open(link("kgoapp://plainurlnotabs")))
        assertEquals("https://campus.invalid/login", pages.single().urlString)
    }

    @Test
    fun customLoginLinkIsResolvedForThePipelinesApplication() {
        // The pipeline result carries the application id that the custom login link is resolved
        // with.
        val pipeline = PipelineResult(link("https://campus.invalid/app?_renvitro_appid=app42"))
        assertTrue(show(ContentRequest(link("https://campus.invalid/sso?_kgologin_action=login&_renvitro_type=custom"), pipelineResult = pipeline)))
        val opened = pages.single()
        assertTrue(opened is renvitro.ParsedRenviTro)
        // The resolved page is parsed and keeps the pipeline's app id among its parameters.
        assertEquals(listOf("app42"), opened.parameterMap()["_renvitro_appid"])
    }

    @Test
    fun customLoginLinkWithoutPipelineIsForwardedAsItIs() {
        val sso = link("https://campus.invalid/sso?_kgologin_action=login&_renvitro_type=custom")
        assertTrue(show(ContentRequest(sso)))
        assertEquals(sso.urlString, pages.single().urlString)
        assertNull(pages.single().applicationId)
    }

    @Test(expected = Exception::class)
    fun customLoginLinkNeedsTheUrlCreator() {
        val sso = link("https://campus.invalid/sso?_kgologin_action=login&_renvitro_type=custom")
        // With the URL creator's settings cleared, showing the link throws.
        KgoUrlCreator.settings = null
        show(ContentRequest(sso))
    }

    @Test
    fun externalLoginLaunchesOnceThenPassesOn() {
        val login = link("https://campus.invalid/ext?_kgologin_action=login")
        assertTrue(component.getNavigator().open(login))
        assertTrue(presenter.loginInProgress)
        // The login link goes to an outside activity and nothing is pushed on the stack.
        assertTrue(awaitTrue { nextStartedLink() == login.urlString })
        assertTrue(pages.isEmpty())
        // While the login runs, the request goes on down the chain, to the stack.
        assertTrue(component.getNavigator().open(login))
        assertEquals(login.urlString, pages.single().urlString)
        assertNull(nextStartedLink())
    }

    @Test
    fun loginResponseAndActivityResultsClearTheLoginInProgress() {
        val store = component.part<Any>("entryPointStore")
        @Suppress("UNCHECKED_CAST")
        val responses = store.javaClass.getMethod("getExternalLoginRequests").invoke(store) as MutableSharedFlow<NetworkResult>
        val presenter = presenter
        // Waits until both flows are collected, since tryEmit to a flow with no collector would be
        // lost.
        assertTrue(awaitTrue { responses.subscriptionCount.value > 0 && component.getDialogsFlow().subscriptionCount.value > 0 })

        // Sets the flag by hand so each way of clearing it is tested alone.
        presenter.loginInProgress = true
        responses.tryEmit(NetworkResult())
        assertTrue(awaitTrue { !presenter.loginInProgress })

        presenter.loginInProgress = true
        // Anything that is not an activity result leaves the flag set.
        component.getDialogsFlow().tryEmit("not an activity result")
        Thread.sleep(100)
        assertTrue(presenter.loginInProgress)
        component.getDataSource().start()
        component.getDialogs().requestActivityResult(ActivityResultEvent(1, 0, Intent()))
        assertTrue(awaitTrue { !presenter.loginInProgress })
    }

    @Test
    fun lazyHandlerBuildsItsHandlersOnlyForPlainLinks() {
        // A bare name is refused and does not build the lazy handler; a site link does.
        assertFalse(component.getNavigator().open(RenviTro("news")))
        val lazy = chain().filterIsInstance<LazyLoginContentRequestHandler>().single()
        assertFalse(lazy.lazyHandler.isInitialized())
        component.getNavigator().open(link("https://campus.invalid/page"))
        assertTrue(lazy.lazyHandler.isInitialized())
    }

    /** Every handler in the active stack's chain. */
    private fun chain(): List<ContentRequestHandler> {
        // Reflection reads the private stacks and handlers fields; walk lists each handler before
        // the handlers nested in it, depth first, starting at the single stack's root handler.
        val manager = component.part<ContentStackManager>("contentStackManager")
        val stacks = ContentStackManager::class.java.getDeclaredField("stacks").apply { isAccessible = true }.get(manager) as List<*>
        val field = ContentRequestHandlers::class.java.getDeclaredField("handlers").apply { isAccessible = true }
        fun walk(handler: ContentRequestHandler): List<ContentRequestHandler> =
            listOf(handler) + ((handler as? ContentRequestHandlers)?.let { field.get(it) as List<ContentRequestHandler> }.orEmpty().flatMap(::walk))
        return walk(((stacks.single() as Pair<*, *>).second as app.content.WebContentHandlers).handler)
    }
}
