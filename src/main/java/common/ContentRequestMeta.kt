package common

/** Extra facts about a content request: the application it is for. */
data class ContentRequestMeta(@JvmField val appId: String? = null)
