package welbemex.kurogo.content

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.blackboard.android.central.griffith_au.R
import com.blackboard.android.central.griffith_au.databinding.ScreenViewModelBinding
import com.google.android.material.snackbar.BaseTransientBottomBar

import di.AppComponents

import links.linkFromIntent
import links.toLink

import welbemex.kurogo.application.KurogoApplication
import welbemex.kurogo.cookies.AppExitCookieCleanupService

import permissions.PermissionRequests

import results.ActivityResultEvent

import screen.ViewModelSnackbar

class KurogoContentActivity : AppCompatActivity() {

    val appComponent by lazy {
        AppComponents.create(application as KurogoApplication)
    }

    val viewModelWithLayoutId by lazy {
        appComponent.provideViewModelWithLayoutId()
    }

    // Borderless, indefinite bar shown above the bottom navigation
    val snackbar by lazy {
        ViewModelSnackbar.make(
            findViewById(android.R.id.content),
            viewModelWithLayoutId
        ).apply {
            view.setPadding(0, 0, 0, 0)
            setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE)
            setAnchorView(R.id.bottom_navigation)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sequenceOf(appComponent.provideContentViewModel()).forEach {
            it.initialize()
        }
        val screenViewModel = appComponent.provideScreenViewModel()
        with(
            DataBindingUtil.setContentView<ScreenViewModelBinding>(
                this,
                R.layout.screen_view_model
            )
        ) {
            viewModel = screenViewModel
            lifecycleOwner = this@KurogoContentActivity
            // The snackbar is built lazily on first use, after the content view exists; a null
            // value counts as hidden.
            viewModelWithLayoutId.shown.observe(this@KurogoContentActivity) { shown ->
                if (shown == true) snackbar.show() else snackbar.dismiss()
            }
        }

        // Runs after the binding is set up, so a launch link opens into a ready screen.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        appComponent.provideActivitiesManager().dispatch(ActivityResultEvent(requestCode, resultCode, data))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and grant results are forwarded; permission names are dropped.
        PermissionRequests.onResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume so the cleanup service is started again if it has stopped, but
        // never started twice.
        if (AppExitCookieCleanupService.isRunning.not()) startService(
            Intent(
                this,
                AppExitCookieCleanupService::class.java
            )
        )
    }

    // Opens the link carried by the intent, falling back to its "url" extra
    fun handleIntent(intent: Intent?): Boolean = intent?.let {
        (intent.let(::linkFromIntent) ?: intent.extras?.getString("url")?.toLink())?.let { element ->
            appComponent
                .provideWebBrowserViewModel()
                .handleIntent(element)
            true
        }
    } ?: false

    /**
     * super is called only when the page history has nothing to go back to, so back steps through
     * pages and finishes the activity only at the first page.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        when (appComponent.providePageHistoryViewModel().goBack()) {
            true -> Unit
            false -> super.onBackPressed()
        }
    }
}
