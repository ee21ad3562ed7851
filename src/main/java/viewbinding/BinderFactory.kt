package viewbinding

import app.content.NetworkStatusBanner
import databinding.ActivityModuleBinding
import databinding.ConnectivitySnackbarBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import viewmodel.ModuleViewModel

/** Puts a view model's state into a binding's views for as long as the scope lives. */
interface ViewBinder<B, VM> {
    fun bind(scope: CoroutineScope, binding: B, viewModel: VM)
}

/** Gives the binder for a view model. */
class BinderFactory {
    @Suppress("UNCHECKED_CAST")
    fun <T> create(viewModel: Any): T = when (viewModel) {
        is ModuleViewModel -> ModuleBinder()
        is NetworkStatusBanner -> ConnectivitySnackbarBinder()
        else -> throw IllegalArgumentException("No binder for ${viewModel::class.java.name}")
    } as T
}

/** The module screen shows the title of the page on top. */
class ModuleBinder : ViewBinder<ActivityModuleBinding, ModuleViewModel> {
    override fun bind(scope: CoroutineScope, binding: ActivityModuleBinding, viewModel: ModuleViewModel) {
        scope.launch { viewModel.title.collect { binding.title.text = it } }
    }
}

/** The connectivity bar shows the banner's message. */
class ConnectivitySnackbarBinder : ViewBinder<ConnectivitySnackbarBinding, NetworkStatusBanner> {
    override fun bind(scope: CoroutineScope, binding: ConnectivitySnackbarBinding, viewModel: NetworkStatusBanner) {
        binding.message.text = viewModel.message
    }
}
