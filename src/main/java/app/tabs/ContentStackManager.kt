package app.tabs

import app.content.ContentAnalytics
import app.content.ContentRequest
import app.content.WebContentHandlers
import app.dependencies.WebContentListener
import app.plugins.PluginRegistry
import app.stack.ContentStack
import app.stack.LinkQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import results.ContentRequestHandlerResult

/** The content stacks, each with its handler chain; requests go to the active one. */
class ContentStackManager(
    coroutineScope: CoroutineScope,
    private val createContentStack: (Boolean) -> ContentStack,
    private val createWebContentHandlers: (ContentStack, WebContentListener?) -> WebContentHandlers,
    analytics: () -> ContentAnalytics,
    contentLinker: LinkQueue,
    externalLinker: LinkQueue,
    cache: () -> PluginRegistry
) {
    private val stacks = mutableListOf<Pair<ContentStack, WebContentHandlers>>()
    private val active = MutableStateFlow<ContentStack?>(null)
    val activeStack: StateFlow<ContentStack?> = active
    var activeIndex = 0
        private set

    /** The title of the page on top of the active stack, empty while there is none. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val activeTitle: Flow<String> = active.flatMapLatest { it?.pages ?: flowOf(emptyList()) }
        .map { it.lastOrNull()?.title() ?: "" }

    @Synchronized
    fun updateActiveIndex(index: Int) {
        if (index !in stacks.indices) return
        activeIndex = index
        active.value = stacks[index].first
    }

    /** The first request builds the main stack. True when a handler took the request. */
    @Synchronized
    fun show(contentRequest: ContentRequest): Boolean {
        if (stacks.isEmpty()) {
            val stack = createContentStack(false)
            stacks += stack to createWebContentHandlers(stack, null)
            active.value = stack
        }
        val handler = stacks[activeIndex].second.handler
        return handler.canHandleContentRequest(contentRequest) &&
            handler.handleContentRequest(contentRequest) !is ContentRequestHandlerResult.NextHandler
    }
}
