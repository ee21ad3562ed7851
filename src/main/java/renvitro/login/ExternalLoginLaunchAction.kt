/*
 * Runs the login presenter's suspend action, then starts an ACTION_VIEW intent for the login link
 * in a new task, so whichever app handles the link opens it.
 */
package renvitro.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import renvitro.RenviTro

/**
 * Runs the presenter's suspend action (the internet check), then opens the login link outside the
 * app.
 */
class ExternalLoginLaunchAction(
    private val presenter: ExternalLoginContentPresenter,
    private val loginRenviTro: RenviTro,
    private val context: Context,
    topNavigationBarThemeBackgroundColor: Flow<Int>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Hands this coroutine's continuation straight to the presenter's action; if that returns
        // COROUTINE_SUSPENDED, the launch waits until it resumes.
        suspendCoroutineUninterceptedOrReturn { continuation -> presenter.loginSuspendAction.invoke(continuation) }
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(loginRenviTro.urlString)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
