/*
 * Hosts the app's module screens in one activity. On create it starts the component's data source,
 * binds the module view model to the layout, shows a connectivity snackbar while the network
 * banner reports no connection, and feeds keyboard visibility into the component. Intents, both at
 * creation and via onNewIntent, become a RenviTro built from the intent data or a "url" extra,
 * which the navigator opens. Permission results, activity results and back presses go to component
 * services, and each resume checks a meta-data flag to decide on starting the cookie cleanup
 * service.
 */
package welbemex.kurogo.activity

import android.Manifest
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blackboard.android.central.griffith_au.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import core.KgoUrlCreator
import databinding.ActivityModuleBinding
import databinding.ConnectivitySnackbarBinding
import app.dependencies.AppComponent
import app.dependencies.AppGraphHolder
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import main.ConnectivitySnackbar
import app.content.NetworkStatusBanner
import main.NavigationEntry
import welbemex.kurogo.application.KurogoApplication
import welbemex.kurogo.cookies.AppExitCookieCleanupService
import org.koin.android.ext.android.inject
import permissions.PermissionCallback
import permissions.PermissionRequester
import timber.log.Timber
import title.TitleState
import renvitro.RenviTro
import util.ActivityResultEvent
import util.keyboardVisibility
import viewbinding.BinderFactory
import viewbinding.ViewBinder
import viewmodel.ModuleViewModel

class ModuleActivity : AppCompatActivity() {
  /**
   * Resolved once on first use and shared by the snackbar, onCreate, intent handling and the
   * forwarding overrides.
   */
  val component: AppComponent by lazy {
    AppGraphHolder.INSTANCE.getOrCreate(application as KurogoApplication)
  }

  private val binderFactory: BinderFactory by inject()
  private val viewModel: NetworkStatusBanner by lazy {
    component.networkBanner
  }

  /**
   * Built only on the first connectivity change, which is observed after setContentView, so
   * android.R.id.content and the bottom_navigation anchor already exist.
   */
  private val snackbar: ConnectivitySnackbar by lazy {
    val binding = ConnectivitySnackbarBinding.inflate(layoutInflater)
    binderFactory.create<ViewBinder<ConnectivitySnackbarBinding, NetworkStatusBanner>>(viewModel)
      .bind(lifecycleScope, binding, viewModel)
    val content = findViewById<ViewGroup>(android.R.id.content)
    ConnectivitySnackbar(
      content.context,
      content,
      binding.root,
      ConnectivitySnackbar.ContentCallback(binding.root)
    ).apply {
      view.setPadding(0, 0, 0, 0)
      // Indefinite, so only the connectivity observer's dismiss() removes it.
      duration = BaseTransientBottomBar.LENGTH_INDEFINITE
      setAnchorView(R.id.bottom_navigation)
    }
  }
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
    // request entirely.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
        PermissionRequester.request(this, Manifest.permission.POST_NOTIFICATIONS, PermissionCallback(null, null))
    }

    component.getDataSource().start()

    val moduleViewModel = component.getScreenViewModel()
    val binder: ViewBinder<ActivityModuleBinding, ModuleViewModel> = binderFactory.create(moduleViewModel)
    val binding = ActivityModuleBinding.inflate(layoutInflater)
    binder.bind(lifecycleScope, binding, moduleViewModel)
    setContentView(binding.root)
    // The snackbar stays visible while there is no connection
    viewModel.connectivity.observe(this) { connected ->
      if (connected) {
        snackbar.dismiss()
      } else {
        snackbar.show()
      }
    }
    // distinctUntilChanged drops repeated visibility values and conflate keeps only the newest
    // when the collector lags; emitAll pushes the result into the collector returned by
    // getKeyboardVisibility().
    lifecycleScope.launch {
      component.getKeyboardVisibility()
        .emitAll(binding.root.keyboardVisibility().distinctUntilChanged().conflate())
    }
    handleIntent(intent)
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    handleIntent(intent)
  }

  /**
   * A null intent is ignored, but any non-null intent throws if KgoUrlCreator is uninitialised,
   * even one carrying no URL.
   */
  fun handleIntent(intent: Intent?) {
    intent?.let { intent ->
      if (KgoUrlCreator.settings == null || KgoUrlCreator.baseUrl == null) {
        throw Exception("KgoUrlCreator.init() must be called before calling create()")
      }
      var renviTro: RenviTro? = null
      val action = intent.action
      val data = intent.data
      // The data path needs both an action and a data URI. A link with
      // _renvitro_navigationparent=current, an empty value or no value gets "internal"; with
      // several values only the last is checked.
      if (action != null && data != null) {
        renviTro = KgoUrlCreator.create(data.toString())
        renviTro?.run {
          // An existing _renvitro_type is kept. Only a missing one defaults to "internal".
          if (parameters?.hasKey("_renvitro_type") != true) {
            putParameter("_renvitro_type", "internal")
          }
          val navigationParentValues = parameterMap()["_renvitro_navigationparent"]
          val navigationParent = navigationParentValues?.lastOrNull()
          if (navigationParent == null || navigationParent.isEmpty() || navigationParent == "current") {
            putParameter("_renvitro_navigationparent", "internal")
          }
        }
      }
      // Fallback for intents without action/data or whose data did not parse; these get no
      // _renvitro_type or navigation-parent defaults.
      if (renviTro == null) {
        val renviTroString: String? = intent.extras?.getString("url")
        if (renviTroString != null) {
          renviTro = KgoUrlCreator.create(renviTroString)
        }
      }

      renviTro?.let {
        // A RenviTro without a title opens with an empty TitleState.
        val title = it.title() ?: ""
        component.getNavigator().open(it, NavigationEntry(it, TitleState(title)))
      }
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<out String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Forwards results so the callback registered through PermissionRequester.request receives
    // them.
    PermissionRequester.onResult(requestCode, grantResults)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    component.getDialogs().requestActivityResult(ActivityResultEvent(requestCode, resultCode, data))
  }
  
  override fun onBackPressed() {
    // The session gets the first chance to consume back; default back handling runs only when it
    // reports the press unhandled.
    if (!component.getSession().isHandled()) super.onBackPressed()
  }
  
  override fun onResume() {
    super.onResume()
    val context = KurogoApplication.appContext
    // A missing package yields null, which leaves the flag off.
    val metaData = try {
      context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
      null
    }
    // A string value is trimmed and parsed, so " TRUE " gives true and "yes" gives false without
    // falling back. Only a non-string entry, for which getString returns null, is read with
    // getBoolean.
    val enabled = if (metaData != null && metaData.containsKey("IsEnabledAggressiveSessionCookieClearance")) {
      metaData.getString("IsEnabledAggressiveSessionCookieClearance")?.trim()?.toBoolean()
        ?: metaData.getBoolean("IsEnabledAggressiveSessionCookieClearance")
    } else {
      null
    }
    if (enabled == true) {
      Timber.d("Starting AppExitCookieCleanupService")
      val activityManager = ContextCompat.getSystemService(this, ActivityManager::class.java)
      // Only the first running-process entry is checked. Importance values count down toward the
      // foreground, so <= IMPORTANCE_FOREGROUND means foreground, and isRunning prevents a second
      // start.
      val appProcess = activityManager?.runningAppProcesses?.run {
        firstOrNull()
      }
      appProcess?.let {
        if (appProcess.importance <= IMPORTANCE_FOREGROUND &&
          !AppExitCookieCleanupService.isRunning) {
          startService(
            Intent(this, AppExitCookieCleanupService::class.java))
        }
      }
    } else {
      Timber.d("Not starting AppExitCookieCleanupService")
    }
  }
}
