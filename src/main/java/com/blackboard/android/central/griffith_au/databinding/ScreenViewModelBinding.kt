/*
 * Binds the screen_view_model layout's title text view to a module view model, collecting its
 * title only while both a view model and a lifecycle owner are set.
 */
package com.blackboard.android.central.griffith_au.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blackboard.android.central.griffith_au.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import viewmodel.ModuleViewModel

/** The views of layout screen_view_model: the title follows the view model while an owner is set. */
class ScreenViewModelBinding private constructor(root: View) : ViewDataBinding(root) {
    val title: TextView = root.requireViewById(R.id.title)
    /**
     * The running title collection; each rebind cancels it first, so at most one collector writes
     * the text view.
     */
    private var binding: Job? = null

    var viewModel: ModuleViewModel? = null
        set(value) {
            field = value
            rebind()
        }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        rebind()
    }

    /**
     * Setting either the view model or the owner first and the other later starts collection;
     * clearing either only cancels the old job, because the cancel comes before the null checks.
     */
    private fun rebind() {
        binding?.cancel()
        val model = viewModel ?: return
        val owner = lifecycleOwner ?: return
        binding = owner.lifecycleScope.launch { model.title.collect { title.text = it } }
    }

    companion object {
        @JvmStatic
        fun bind(root: View): ScreenViewModelBinding = ScreenViewModelBinding(root)
    }
}
