/*
 * Maps each site state from the source StateFlow to its entry point state, emitting null for a
 * null site state.
 */
package app.dependencies

import entrypoint.EntryPointState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import site.SiteState

class SiteThemeFlow(private val source: StateFlow<SiteState?>) :
  Flow<EntryPointState?> {
  override suspend fun collect(collector: FlowCollector<EntryPointState?>) {
    source.collect { siteState ->
      collector.emit(siteState?.entryPointState)
    }
  }
}
