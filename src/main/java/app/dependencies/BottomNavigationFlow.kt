/*
 * Maps each entry point state from the source flow to its navigation config, emitting null
 * whenever the state itself is null.
 */
package app.dependencies

import entrypoint.EntryPointState
import entrypoint.NavigationConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BottomNavigationFlow(private val source: Flow<EntryPointState?>) :
  Flow<NavigationConfig?> {
  override suspend fun collect(collector: FlowCollector<NavigationConfig?>) {
    source.collect { state ->
      collector.emit(state?.navigationConfig)
    }
  }
}
