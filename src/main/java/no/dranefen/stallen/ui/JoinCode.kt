package no.dranefen.stallen.ui

import no.dranefen.stallen.Invite

/** A join code, identified by its name, with its invite. */
internal data class JoinCode(val name: String, val invite: Invite)
