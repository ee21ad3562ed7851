package app.content

import app.pipelines.PipelineResult
import common.ContentRequestMeta
import renvitro.RenviTro

/** A link to show, with what the pipeline that asked for it knows. */
data class ContentRequest(
    @JvmField val renviTro: RenviTro,
    @JvmField val meta: ContentRequestMeta = ContentRequestMeta(),
    @JvmField val pipelineResult: PipelineResult? = null
)
