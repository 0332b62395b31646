package no.dranefen.stallen.ui

import i2.e1_2
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.flisExtraOnce

suspend fun flisCardAdd(
    store: FarmStore,
    horseId: Int,
    id: String,
    adding: e1_2<Boolean>,
    justAdded: e1_2<Boolean>,
    flisId: e1_2<String>,
    problem: e1_2<String?>
) {
    // A null result means the add succeeded; otherwise it is the message to show.
    val e = flisExtraOnce(store, horseId, 1, id)
    setAdding(adding, false)
    if (e == null) {
        setJustAdded(justAdded, true)
        // A fresh client id prepares the card for the next add.
        setFlisId(flisId, store.newClientId())
    } else {
        setProblem(problem, e)
    }
}
