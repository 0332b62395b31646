package no.dranefen.stallen.ui

import no.dranefen.stallen.PaddockAssign

/** The paddock a horse is out in, as the boards name it; a nameless one is just "Ute". */
fun paddockLabel(p: PaddockAssign): String = p.paddock.trim().ifEmpty { "Ute" }
