/*
 * Hosts the app's data-bound screen. On creation it starts the data source from the shared app
 * graph, binds the screen view model and shows or hides a connectivity snackbar as the network
 * banner changes. Intents, both at creation and on re-delivery, are turned into links for the
 * navigator. Activity and permission results go to the dialogs component and the permission
 * requester, and back presses go to the session first.
 */
package welbemex.kurogo.content

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.blackboard.android.central.griffith_au.R
import com.blackboard.android.central.griffith_au.databinding.ScreenViewModelBinding
import com.google.android.material.snackbar.BaseTransientBottomBar

import app.dependencies.AppGraphHolder

import links.linkFromIntent
import links.toLink

import welbemex.kurogo.application.KurogoApplication
import welbemex.kurogo.cookies.AppExitCookieCleanupService

import permissions.PermissionRequester

import util.ActivityResultEvent

import main.ConnectivitySnackbar

class KurogoContentActivity : AppCompatActivity() {

    /**
     * Created on first use and shared by every member below. The cast throws if the application is
     * not a KurogoApplication.
     */
    val appComponent by lazy {
        AppGraphHolder.INSTANCE.getOrCreate(application as KurogoApplication)
    }

    val networkStatusBanner by lazy {
        appComponent.getNetworkBanner()
    }

    // Borderless, indefinite bar shown above the bottom navigation
    val snackbar by lazy {
        ConnectivitySnackbar.make(
            findViewById(android.R.id.content),
            networkStatusBanner
        ).apply {
            view.setPadding(0, 0, 0, 0)
            setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE)
            setAnchorView(R.id.bottom_navigation)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.getDataSource().start()
        val screenViewModel = appComponent.getScreenViewModel()
        with(
            DataBindingUtil.setContentView<ScreenViewModelBinding>(
                this,
                R.layout.screen_view_model
            )
        ) {
            viewModel = screenViewModel
            // Bound LiveData values update the layout only when a lifecycle owner is set.
            lifecycleOwner = this@KurogoContentActivity
            // A null value counts as not shown, so the snackbar is dismissed. The snackbar is
            // built lazily here, after the content view exists, so the content root can be found.
            networkStatusBanner.shown.observe(this@KurogoContentActivity) { shown ->
                if (shown == true) snackbar.show() else snackbar.dismiss()
            }
        }

        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        appComponent.getDialogs().requestActivityResult(ActivityResultEvent(requestCode, resultCode, data))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequester.onResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The running flag keeps each resume from starting a second cleanup service.
        if (AppExitCookieCleanupService.isRunning.not()) startService(
            Intent(
                this,
                AppExitCookieCleanupService::class.java
            )
        )
    }

    // Opens the link carried by the intent, falling back to its "url" extra
    fun handleIntent(intent: Intent?): Boolean = intent?.let {
        (linkFromIntent(intent) ?: intent.extras?.getString("url")?.toLink())?.let { element ->
            appComponent
                .getNavigator()
                .open(element)
            // True means a link was found and opened. A null intent, or one with neither a link
            // nor a "url" extra, gives false.
            true
        }
    } ?: false

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The default back action runs only when the session reports it did not handle the press.
        when (appComponent.getSession().isHandled()) {
            true -> Unit
            false -> super.onBackPressed()
        }
    }
}
