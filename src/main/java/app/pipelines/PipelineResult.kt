package app.pipelines

import renvitro.RenviTro

/** What a content pipeline produced: the link it loaded. */
class PipelineResult(val renviTro: RenviTro?)
