package util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Whether the soft keyboard shows, judged at each layout: the keyboard is up when the visible part
 * of the window is less than three quarters of the root view's height.
 */
fun View.keyboardVisibility(): Flow<Boolean> = callbackFlow {
    val visible = {
        val frame = Rect()
        getWindowVisibleDisplayFrame(frame)
        rootView.height > 0 && frame.height() < rootView.height * 3 / 4
    }
    val listener = ViewTreeObserver.OnGlobalLayoutListener { trySend(visible()) }
    trySend(visible())
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    awaitClose { viewTreeObserver.removeOnGlobalLayoutListener(listener) }
}
