/*
 * Robolectric tests that start KurogoContentActivity through an ActivityController and check what
 * it shows and does: the page title taken from a link, the message view that setOnline toggles,
 * the Boolean result of handleIntent and the size of pages, back handling, the forwarding of
 * activity and permission results, and whether resuming starts AppExitCookieCleanupService. Each
 * test runs under the AppReset rule and starts the activity through launch, which runs setup and
 * then idle before any assertion.
 */
package welbemex.kurogo.content

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.blackboard.android.central.griffith_au.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import permissions.PermissionCallback
import permissions.PermissionRequester
import util.ActivityResultEvent
import welbemex.kurogo.AppReset
import welbemex.kurogo.assertBackStepsThenFinishes
import welbemex.kurogo.awaitTrue
import welbemex.kurogo.collectDialogRequests
import welbemex.kurogo.pageTitle
import welbemex.kurogo.component
import welbemex.kurogo.cookies.AppExitCookieCleanupService
import welbemex.kurogo.idle
import welbemex.kurogo.pages
import welbemex.kurogo.setOnline

@RunWith(RobolectricTestRunner::class)
class KurogoContentActivityTest {
    @get:Rule
    val reset = AppReset()

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The default intent carries neither data nor a url extra, and intentWithoutLinkChangesNothing
     * expects such a launch to leave pages empty.
     */
    private fun launch(intent: Intent = Intent(app, KurogoContentActivity::class.java)): ActivityController<KurogoContentActivity> =
        Robolectric.buildActivity(KurogoContentActivity::class.java, intent).setup().also { idle() }

    /**
     * The link travels as the intent's data, and the tests expect its title query parameter back
     * as the page title, so that ?title=Home gives "Home".
     */
    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, KurogoContentActivity::class.java)

    /**
     * The decor view's findViewById returns null for a missing view, which the back-online
     * assertion needs; findViewById on the AppCompatActivity stub would throw instead.
     */
    private fun Activity.message(): TextView? = window.decorView.findViewById(R.id.message)

    @Test
    fun startShowsTheTitleAndTheBarWhileOffline() {
        val activity = launch(view("https://campus.invalid/home?title=Home")).get()
        assertEquals("Home", activity.pageTitle())
        setOnline(false)
        // If the message view is missing, the safe call gives null, and toString turns that into
        // "null", so the test fails on a mismatch rather than with an exception.
        assertEquals(activity.getString(R.string.no_connection), activity.message()?.text.toString())
        setOnline(true)
        assertNull(activity.message())
    }

    @Test
    fun linkFromDataElseUrlExtraOpens() {
        val controller = launch(view("https://campus.invalid/data?title=Data"))
        assertEquals("Data", controller.get().pageTitle())
        // The second intent has a url extra but no data, and the test expects it to be accepted
        // and to add a second page after the one from the launch link.
        assertTrue(controller.get().handleIntent(Intent().putExtra("url", "https://campus.invalid/extra?title=Extra")))
        idle()
        assertEquals("Extra", controller.get().pageTitle())
        assertEquals(2, pages.size)
    }

    @Test
    fun intentWithoutLinkChangesNothing() {
        val activity = launch().get()
        // Both an empty intent and a null intent must return false.
        assertFalse(activity.handleIntent(Intent()))
        assertFalse(activity.handleIntent(null))
        assertTrue(pages.isEmpty())
    }

    @Test
    fun backStepsThenFinishesAtTheFirstPage() {
        launch(view("https://campus.invalid/one?title=One")).assertBackStepsThenFinishes(::view)
    }

    @Test
    fun resultsReachTheDialogQueueAndThePermissionRequester() {
        val received = collectDialogRequests()
        val activity = launch().get()
        // receiveResult finds request code 9 by matching this started intent, so the start has to
        // come first.
        activity.startActivityForResult(Intent("pick"), 9)
        shadowOf(activity).receiveResult(Intent("pick"), Activity.RESULT_CANCELED, null)
        assertTrue(awaitTrue { received.any { it is ActivityResultEvent && it.requestCode == 9 } })

        var denied = false
        PermissionRequester.request(activity, Manifest.permission.CAMERA, PermissionCallback(null) { denied = true })
        val request = shadowOf(activity).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED, so the denial lambda must set denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertTrue(denied)
    }

    @Test
    fun resumeStartsTheCleanupServiceOnlyWhenNotRunning() {
        // The flag is cleared before launch so that the first resume has to start the service.
        AppExitCookieCleanupService.isRunning = false
        val controller = launch()
        val started = shadowOf(app).nextStartedService
        assertEquals(AppExitCookieCleanupService::class.java.name, started?.component?.className)
        // The test expects that creating the service is what makes the later resume skip starting
        // it again.
        Robolectric.buildService(AppExitCookieCleanupService::class.java).create()
        controller.pause().resume()
        assertNull(shadowOf(app).nextStartedService)
        assertNotNull(started)
    }
}
