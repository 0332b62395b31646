package no.dranefen.stallen

import java.util.UUID

/** A fresh random key for one alarm. */
internal fun newAlarmKey(): String = UUID.randomUUID().toString()
