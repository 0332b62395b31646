package no.dranefen.stallen.ui

class SourcesSheetOnDispose(
    private val owner: o7.d_2,
) : o7.c_2 {
    /**
     * Does nothing when paused or disposed; owner is held but not used here.
     */
    override fun runPauseOrOnDisposeEffect() {}
}
