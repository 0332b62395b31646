package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** The contact lists: the current user, accepted contacts, incoming and outgoing
 *  requests, and blocked people. */
@Serializable data class ContactsOverview(
    val me: ContactsMe,
    val contacts: List<ContactEntry> = emptyList(),
    val requests_in: List<ContactRequestIn> = emptyList(),
    val requests_out: List<ContactRequestOut> = emptyList(),
    val blocked: List<ContactCard> = emptyList(),
)
