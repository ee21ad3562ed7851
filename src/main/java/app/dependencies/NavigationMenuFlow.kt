/*
 * Maps each entry point state from the source flow to its theme config, passing null through when
 * the state is null.
 */
package app.dependencies

import entrypoint.ThemeConfig
import entrypoint.EntryPointState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NavigationMenuFlow(private val source: Flow<EntryPointState?>) : Flow<ThemeConfig?> {
  override suspend fun collect(collector: FlowCollector<ThemeConfig?>) {
    source.collect { state ->
      collector.emit(state?.themeConfig)
    }
  }
}
