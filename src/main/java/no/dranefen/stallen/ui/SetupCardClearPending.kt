package no.dranefen.stallen.ui

fun setupCardClearPending(pending: StockKind, saving: ComposeState<String?>) {
    // Keeps pending edits while a save is in flight, since setupCardSlots still reads them.
    if (setupCardSaving(saving) == null) pending.clear()
}
