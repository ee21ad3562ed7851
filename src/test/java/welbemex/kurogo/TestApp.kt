package welbemex.kurogo

import android.os.Looper
import app.dependencies.AppGraphHolder
import app.dependencies.EntryPointDependencies
import app.tabs.ContentStackManager
import org.robolectric.Shadows.shadowOf
import renvitro.RenviTro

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
    repeat(200) {
        if (condition()) return true
        Thread.sleep(10)
    }
    return condition()
}
