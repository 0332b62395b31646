package no.dranefen.stallen.ui

import no.dranefen.stallen.Invite

/** An invited person with their role and the invite sent to them. */
internal data class InvitedPerson(val name: String, val role: String, val invite: Invite)
