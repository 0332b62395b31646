/*
 * Saves the person editor's form. With no existing person it creates one and passes the new invite
 * on as a join code. Otherwise it sends only the fields that differ from the stored person. The
 * MutableState holders carry the form values in and the outcome back: busy is cleared after the
 * store call, and a failure sets an error text and a haptic tick.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Invite
import no.dranefen.stallen.updatePersonFields

/**
 * Clears busyState on both the create and the update path but never sets it.
 */
internal suspend fun personEditorSave(
    person: FarmUser?,
    store: FarmStore,
    onClose: () -> Unit,
    onCode: (JoinCode) -> Unit,
    external: Boolean,
    ownerLocked: Boolean,
    nameState: MutableState<String>,
    roleState: MutableState<String>,
    horseState: MutableState<String>,
    sectionState: MutableState<String>,
    boxState: MutableState<String>,
    rotaState: MutableState<Int>,
    homePaddockState: MutableState<String>,
    phoneState: MutableState<String>,
    emailState: MutableState<String>,
    addressState: MutableState<String>,
    busyState: MutableState<Boolean>,
    errorState: MutableState<String?>,
) {
    // A null person means a new entry; this branch returns, so the diff below is built only for
    // existing people.
    if (person == null) {
        // New person: show the join code of the created invite.
        val invite: Invite? = store.createPerson(
            name = nameState.value.trim(),
            role = roleState.value,
            horseName = horseState.value.trim(),
            section = sectionState.value,
            phone = phoneState.value.trim(),
            email = emailState.value.trim(),
            address = addressState.value.trim(),
        )
        // Busy is cleared before either outcome is handled, so it ends false whether or not an
        // invite was made.
        busyState.value = false
        if (invite != null) {
            // The editor is closed before the join code is handed on.
            onClose()
            onCode(JoinCode(nameState.value.trim(), invite))
        } else {
            // A null invite falls back to the store's last person error, or to a generic retry
            // message when that is null too.
            errorState.value = store.lastPersonError ?: "Fikk ikke laget personen. Prøv igjen."
            Haptic.tick()
        }
        return
    }

    // The object holds only changed keys, so an untouched form produces an empty patch.
    val fields = buildJsonObject {
        val name = nameState.value.trim()
        if (name != person.name) put("name", name)
        // External contacts only carry name and contact details.
        if (!external) {
            // A locked owner keeps their role.
            if (!ownerLocked && roleState.value != (person.role ?: "oppstallor")) {
                // A missing stored role counts as "oppstallor", so choosing that role for a person
                // without one sends nothing.
                put("role", roleState.value)
            }
            if (horseState.value.trim() != person.horse_name) put("horse_name", horseState.value.trim())
            if (sectionState.value != person.section.orEmpty()) put("section", sectionState.value)
            if (boxState.value.trim() != person.box.orEmpty()) put("box", boxState.value.trim())

            // Rota is three-state: 0 unset, 1 yes, 2 no. Unset is sent as JsonNull.
            val rotaFromPerson = when (person.in_rota) { null -> 0; 1 -> 1; else -> 2 }
            // Example: stored in_rota 1 maps to 1; picking 2 sends in_rota false, and picking 0
            // sends JsonNull.
            if (rotaState.value != rotaFromPerson) {
                if (rotaState.value == 0) put("in_rota", JsonNull) else put("in_rota", rotaState.value == 1)
            }

            // Home paddock only applies to people with a horse.
            if (person.horse_name.isNotEmpty() &&
                homePaddockState.value != person.home_paddock.orEmpty()
            ) {
                // An emptied field clears the paddock with null.
                if (homePaddockState.value.isEmpty()) put("home_paddock", JsonNull)
                else put("home_paddock", homePaddockState.value)
            }
        }
        // Contact fields are sent for external and internal people alike, comparing trimmed input
        // with stored values where null counts as empty.
        val phone = phoneState.value.trim()
        if (phone != person.phone.orEmpty()) put("phone", phone)
        val email = emailState.value.trim()
        if (email != person.email.orEmpty()) put("email", email)
        val address = addressState.value.trim()
        if (address != person.address.orEmpty()) put("address", address)
    }

    // A null result from updatePersonFields is treated as success.
    val err = updatePersonFields(store, person.id, fields)
    busyState.value = false
    if (err == null) {
        onClose()
    } else {
        errorState.value = err
        Haptic.tick()
    }
}
