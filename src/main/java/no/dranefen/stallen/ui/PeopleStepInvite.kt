/*
 * Creates a person from the trimmed name and phone and the chosen role. On success it appends an
 * InvitedPerson holding the result and resets the form, with the role back to "oppstallor"; on a
 * null result it flags failure.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore

internal suspend fun peopleStepInvite(
    store: FarmStore,
    invited: MutableList<InvitedPerson>,
    name: () -> String,
    setName: (String) -> Unit,
    role: () -> String,
    setRole: (String) -> Unit,
    phone: () -> String,
    setPhone: (String) -> Unit,
    setBusy: (Boolean) -> Unit,
    setFailed: (Boolean) -> Unit,
) {
    val inv = store.createPerson(
            name().trim(), role(), "", "", phone = phone().trim())
        setBusy(false)
        if (inv != null) {
            invited.add(InvitedPerson(name().trim(), role(), inv))
            setName(""); setPhone(""); setRole("oppstallor")
        } else setFailed(true)
}
