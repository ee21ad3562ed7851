/*
 * Drives ModuleActivity under Robolectric, with a fresh app graph per test, and checks what a user
 * or the system would see. That covers the notification prompt, the offline bar and how a link's
 * parameters are filled in before it opens. It also covers new intents, back steps, the routing of
 * activity and permission results, when the cookie cleanup service starts, and repeated keyboard
 * states. launch builds and idles the activity, and view makes a link intent for it. The cookie
 * tests change the package's meta-data and the reported process importance before each launch.
 */
package welbemex.kurogo.activity

import android.Manifest
import android.app.ActivityManager
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blackboard.android.central.griffith_au.R
import core.KgoUrlCreator
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ModuleActivityTest {
    @get:Rule
    val reset = AppReset()

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * setup takes the activity to resumed and visible; idle then runs the main-thread work the
     * start queued.
     */
    private fun launch(intent: Intent = Intent(app, ModuleActivity::class.java)): ActivityController<ModuleActivity> =
        Robolectric.buildActivity(ModuleActivity::class.java, intent).setup().also { idle() }

    /**
     * setClass makes the link intent name ModuleActivity explicitly.
     */
    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, ModuleActivity::class.java)

    @Test
    fun startAsksForNotificationsAndShowsThePageTitle() {
        val activity = launch(view("https://campus.invalid/news?title=News")).get()
        // Without the notification permission, the start asks for it and nothing else.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertEquals("News", activity.pageTitle())
    }

    @Test
    fun grantedNotificationsAreNotAskedFor() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertNull(shadowOf(launch().get()).lastRequestedPermission)
    }

    @Test
    fun connectivityBarShowsWhileOffline() {
        val activity = launch().get()
        val message = activity.getString(R.string.no_connection)
        setOnline(false)
        assertTrue(activity.findTextView(message)?.isShown == true)
        setOnline(true)
        // Back online, the bar's text is gone from the view tree, not just hidden.
        assertNull(activity.findTextView(message))
    }

    @Test
    fun linkGetsDefaultsAndOpens() {
        // Here + decodes to a space and %2B to a plus, and the page keeps those values once
        // pushed.
        val activity = launch(view("https://campus.invalid/search?q=exam+timetable&sum=1%2B1&title=Today's+events")).get()
        val opened = pages.single()
        // No _renvitro parameters were given, so both are filled in as internal.
        assertEquals(listOf("internal"), opened.parameterMap()["_renvitro_type"])
        assertEquals(listOf("internal"), opened.parameterMap()["_renvitro_navigationparent"])
        assertEquals("Today's events", activity.pageTitle())
        val pushed = Uri.parse(opened.urlString)
        assertEquals("exam timetable", pushed.getQueryParameter("q"))
        assertEquals("1+1", pushed.getQueryParameter("sum"))
    }

    @Test
    fun givenLinkParametersStayAndCurrentParentBecomesInternal() {
        launch(view("https://campus.invalid/a?_renvitro_type=external&_renvitro_navigationparent=menu"))
        assertEquals(listOf("external"), pages.last().parameterMap()["_renvitro_type"])
        assertEquals(listOf("menu"), pages.last().parameterMap()["_renvitro_navigationparent"])
        // Per these assertions, a current value anywhere in the parameter turns it into a single
        // internal, as does an empty value below.
        val controller = launch(view("https://campus.invalid/b?_renvitro_navigationparent=menu&_renvitro_navigationparent=current"))
        assertEquals(listOf("internal"), pages.last().parameterMap()["_renvitro_navigationparent"])
        controller.newIntent(view("https://campus.invalid/c?_renvitro_navigationparent="))
        assertEquals(listOf("internal"), pages.last().parameterMap()["_renvitro_navigationparent"])
    }

    @Test
    fun urlExtraOpensWithoutDataAndNewIntentOpensToo() {
        val controller = launch(Intent(app, ModuleActivity::class.java).putExtra("url", "https://campus.invalid/extra?title=Extra"))
        assertEquals("Extra", controller.get().pageTitle())
        // A link from the url extra opens without the default type being added.
        assertNull(pages.last().parameterMap()["_renvitro_type"])
        controller.newIntent(view("https://campus.invalid/next?title=Next"))
        idle()
        assertEquals("Next", controller.get().pageTitle())
    }

    @Test(expected = Exception::class)
    fun handleIntentNeedsTheUrlCreator() {
        val activity = launch().get()
        // With no base URL, handling an intent throws.
        KgoUrlCreator.baseUrl = null
        activity.handleIntent(view("https://campus.invalid/x"))
    }

    @Test
    fun backStepsToThePreviousPageThenFinishes() {
        launch(view("https://campus.invalid/one?title=One")).assertBackStepsThenFinishes(::view)
    }

    @Test
    fun activityResultsReachTheDialogRequests() {
        // Collecting starts before launch so no request is missed.
        val received = collectDialogRequests()
        val activity = launch().get()
        activity.startActivityForResult(Intent("pick"), 7)
        shadowOf(activity).receiveResult(Intent("pick"), Activity.RESULT_OK, Intent("done"))
        assertTrue(awaitTrue { received.any { it is ActivityResultEvent && it.requestCode == 7 && it.resultCode == Activity.RESULT_OK } })
    }

    @Test
    fun permissionResultsAnswerTheirRequest() {
        // Granting notifications first leaves the camera request as the last one recorded.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = launch().get()
        var granted = false
        PermissionRequester.request(activity, Manifest.permission.CAMERA, PermissionCallback({ granted = true }, null))
        val request = shadowOf(activity).lastRequestedPermission
        // 0 is PERMISSION_GRANTED; a request code one off must not reach the callback, while the
        // matching one must.
        activity.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, intArrayOf(0))
        assertFalse(granted)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertTrue(granted)
    }

    private fun setCookieClearance(value: Any?) {
        // Edits the meta-data Robolectric's package manager reports, creating the bundle if
        // absent; null and other types leave the flag removed.
        val metaData = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
            .let { it.metaData ?: Bundle().also { bundle -> it.metaData = bundle } }
        metaData.remove(FLAG)
        when (value) {
            is String -> metaData.putString(FLAG, value)
            is Boolean -> metaData.putBoolean(FLAG, value)
        }
    }

    private fun setForeground(importance: Int) {
        // The reported process list is just this one entry, with the given importance.
        val process = ActivityManager.RunningAppProcessInfo().apply { this.importance = importance }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
    }

    private fun startsCleanupService(): Boolean {
        // Cleared so the next launch is free to start the service again; then every queued service
        // start is drained, looking for the cleanup one.
        AppExitCookieCleanupService.isRunning = false
        launch()
        return generateSequence { shadowOf(app).nextStartedService }
            .any { it.component?.className == AppExitCookieCleanupService::class.java.name }
    }

    @Test
    fun resumeStartsCookieCleanupWhenEnabled() {
        setForeground(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        setCookieClearance("true")
        assertTrue(startsCleanupService())
    }

    @Test
    fun cookieCleanupFlagForms() {
        setForeground(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        // Per these cases the flag is trimmed and case-blind, may be a string or a boolean, and is
        // off when absent; a cached process starts nothing even with the flag on.
        for ((value, expected) in listOf(" TRUE " to true, true to true, "no" to false, false to false, null to false)) {
            setCookieClearance(value)
            assertEquals("flag $value", expected, startsCleanupService())
        }
        setCookieClearance("true")
        setForeground(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
        assertFalse(startsCleanupService())
    }

    @Test
    fun keyboardVisibilityIsEmittedWithoutRepeats() {
        val seen = mutableListOf<Boolean>()
        // Unconfined and undispatched, the collector subscribes at once, before the activity
        // exists.
        GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { component.getKeyboardVisibility().collect { seen += it } }
        val activity = launch().get()
        val root = activity.findViewById<View>(android.R.id.content)
        // Two layout passes with the keyboard hidden yield one false, with the repeat dropped.
        repeat(2) { root.viewTreeObserver.dispatchOnGlobalLayout() }
        idle()
        assertEquals(listOf(false), seen)
    }

    private fun Activity.findTextView(text: String): TextView? {
        // Depth first; the first view whose text equals the given text wins.
        fun find(view: View): TextView? = when {
            view is TextView && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(window.decorView)
    }

    private companion object {
        /**
         * The manifest meta-data key these tests set to turn cookie cleanup on or off.
         */
        const val FLAG = "IsEnabledAggressiveSessionCookieClearance"
    }
}
