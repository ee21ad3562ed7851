/*
 * Replaces the pipeline entries with fresh ones built from the given State, hands their states to
 * the view model, and loads each entry in a child coroutine. Each entry first loads with its
 * source's first argument value, and is then reloaded when later values arrive. Because
 * coroutineScope waits for its children, the call suspends until that loading and collecting ends.
 */
package app.pipelines

import app.events.BusEvent
import app.ui.PipelineState2
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

suspend fun Multi2.UpdatePipelinesCoroutine(state: State) = coroutineScope {
    eventBus.send(BusEvent.PipelinesChanged)

    val newEntries = state.pipelines.map { Multi2.MultiPipelineEntry(it, PipelineState2()) }
    entries = newEntries
    launch {
        val firstLoads = newEntries.mapIndexed { index, newEntry ->
            val args = newEntry.pipeline.source.arguments.first()
            val deferred = async {
                loadEntry(args, newEntry)
            }
            // Awaiting here means the other entries' loads start only after entry 0 loads; with
            // three entries, entry 0 loads alone, then 1 and 2 load together.
            if (index == 0) { // Wait for the first one
                deferred.await()
            }
            args to deferred
        }
        newEntries.forEachIndexed { i, entry ->
            val arguments = entry.pipeline.source.arguments
            val args = firstLoads[i].first
            launch {
                // Reload on later changes, skipping the value already loaded
                arguments.dropWhile { it == args }
                    .collectLatest { args ->
                        loadEntry(args, entry)
                    }
            }
        }
        firstLoads.map { it.second }.awaitAll()
    }
    // This runs without waiting for the launched loads, so the view model gets the same
    // PipelineState2 objects that the loads fill in later.
    val newViews = newEntries.map { it.pipelineState }
    viewModel.run {
        pipelineStates.value = newViews
        // The index is written as 0 before state.selectedIndex, so it passes through 0 whenever a
        // new list is published.
        selectedIndex.value = 0
        selectedIndex.value = state.selectedIndex
    }
}
