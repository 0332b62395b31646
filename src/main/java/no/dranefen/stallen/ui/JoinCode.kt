package no.dranefen.stallen.ui

import no.dranefen.stallen.Invite

/** A join code, identified by its name, with its invite. */
private data class JoinCode(val name: String, val invite: Invite)
