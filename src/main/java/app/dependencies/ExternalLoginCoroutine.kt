package app.dependencies

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class ExternalLoginCoroutine(private val dependencies: EntryPointDependencies) {

  // Suspends until the first entry point state is available
  suspend operator fun invoke() {
    // Null events are skipped; the first non-null one ends the wait and is discarded.
    dependencies.pageEvents
      .filterNotNull()
      .first()
  }
}
