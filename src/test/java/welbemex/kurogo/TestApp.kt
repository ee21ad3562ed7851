package welbemex.kurogo

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import app.dependencies.AppGraphHolder
import app.dependencies.EntryPointDependencies
import android.widget.TextView
import app.tabs.ContentStackManager
import com.blackboard.android.central.griffith_au.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import renvitro.RenviTro
import java.util.concurrent.TimeUnit

/** The component the application built at start. */
val component: EntryPointDependencies get() = AppGraphHolder.graph!!

/** A lazy property of the component, as the component itself builds it. */
@Suppress("UNCHECKED_CAST")
fun <T> EntryPointDependencies.part(name: String): T =
    (EntryPointDependencies::class.java.getDeclaredField("$name\$delegate").apply { isAccessible = true }
        .get(this) as Lazy<T>).value

/** The pages of the active stack, bottom first. */
val pages: List<RenviTro>
    get() = component.part<ContentStackManager>("contentStackManager").activeStack.value?.pages?.value.orEmpty()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Waits for work on other threads, a bounded time. */
fun awaitTrue(condition: () -> Boolean): Boolean {
    repeat(500) {
        if (condition()) return true
        Thread.sleep(10)
    }
    return condition()
}

@Suppress("DEPRECATION")
private val onlineNetwork by lazy {
    RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo
}

/** Takes the device off line or back, tells the network callbacks, and lets the status settle. */
fun setOnline(online: Boolean) {
    val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
    val network = onlineNetwork
    connectivity.setActiveNetworkInfo(if (online) network else null)
    val changed = ShadowNetwork.newInstance(1)
    connectivity.networkCallbacks.forEach { if (online) it.onAvailable(changed) else it.onLost(changed) }
    shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
}

/** The page title the screen shows. */
fun Activity.pageTitle(): String = requireViewById<TextView>(R.id.title).text.toString()

/** What the component's dialog requests carry from now on. */
@OptIn(DelicateCoroutinesApi::class)
fun collectDialogRequests(): List<Any> = mutableListOf<Any>().also { received ->
    GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { component.getDialogsFlow().collect { received += it } }
}

/** Opens a second page on the launched screen; back shows the first, then back again finishes. */
fun <A : Activity> ActivityController<A>.assertBackStepsThenFinishes(view: (String) -> Intent) {
    newIntent(view("https://campus.invalid/two?title=Two"))
    val activity = get()
    activity.onBackPressed()
    idle()
    assertEquals("One", activity.pageTitle())
    assertFalse(activity.isFinishing)
    activity.onBackPressed()
    assertTrue(activity.isFinishing)
}
