/*
 * Builds a bottom bar from the connectivity_snackbar layout, fills its message from the
 * network-status banner, and shows or hides the content by setting its alpha at once.
 */
package main

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.content.NetworkStatusBanner
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import databinding.ConnectivitySnackbarBinding
import viewbinding.ConnectivitySnackbarBinder

/** The indefinite bar that tells the user the device is offline. */
class ConnectivitySnackbar(
    context: Context,
    parent: ViewGroup,
    content: View,
    contentViewCallback: ContentCallback
) : BaseTransientBottomBar<ConnectivitySnackbar>(context, parent, content, contentViewCallback) {

    class ContentCallback(private val view: View) : ContentViewCallback {
        /**
         * Ignores delay and duration, so the content appears with no animation.
         */
        override fun animateContentIn(delay: Int, duration: Int) {
            view.alpha = 1f
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            view.alpha = 0f
        }
    }

    companion object {
        /** Builds the bar in the parent's view tree, bound to the banner's view model. */
        fun make(parent: View, viewModel: NetworkStatusBanner): ConnectivitySnackbar {
            // The cast throws ClassCastException when parent is not a ViewGroup.
            val group = parent as ViewGroup
            val binding = ConnectivitySnackbarBinding.inflate(LayoutInflater.from(group.context))
            // Walks the context and each ContextWrapper base context in turn until one is a
            // LifecycleOwner, such as the hosting activity; throws NoSuchElementException when
            // none is.
            val owner = generateSequence(group.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<LifecycleOwner>().first()
            // Sets the message text once from the banner; later changes to the banner are not
            // followed.
            ConnectivitySnackbarBinder().bind(owner.lifecycleScope, binding, viewModel)
            return ConnectivitySnackbar(group.context, group, binding.root, ContentCallback(binding.root))
        }
    }
}
