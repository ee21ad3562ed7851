package app.dependencies

import android.app.AlertDialog
import com.blackboard.android.central.griffith_au.R
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.takeWhile
import network.LoadResult

internal class InternetConnectionCoroutine(val dependencies: EntryPointDependencies) {

  /**
   * The dialog cannot be cancelled, so the user must open settings or finish the activity.
   */
  suspend operator fun invoke() {
    val activity = dependencies.activityProvider.get()
    val dialog = AlertDialog.Builder(activity)
      .setTitle(R.string.error_not_connected)
      .setCancelable(false)
      .setMessage(R.string.error_not_connected_detail)
      .setPositiveButton(R.string.common_settings) { _, _ -> activity.openAndroidWifiSettings() }
      .setNegativeButton(android.R.string.cancel) { _, _ -> activity.finish() }
      .create()

    // Each result that is neither Loading nor Success shows the dialog; the first Success ends the
    // collection, and the dialog is dismissed.
    dependencies.networkStatus
      .filter { it !is LoadResult.Loading }
      .takeWhile { it !is LoadResult.Success }
      .collect { dialog.show() }

    dialog.dismiss()
  }
}
