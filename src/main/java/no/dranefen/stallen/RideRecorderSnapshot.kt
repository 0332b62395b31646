package no.dranefen.stallen

import java.io.File

/**
 * Writes [snap] as JSON to a temp file, then renames it over [f]; if the rename fails,
 * [f] is deleted and the rename retried.
 */
private suspend fun snapshot(f: File, snap: RideSnapshotFile) {
        try {
            val tmp = File(f.parentFile, "${f.name}.tmp")
            tmp.writeText(Api.json.encodeToString(RideSnapshotFile.serializer(), snap))
            // Rename can fail if f exists on some platforms; delete, retry once.
            if (!tmp.renameTo(f)) { f.delete(); tmp.renameTo(f) }
        } catch (_: Throwable) { /* best-effort */ }
    }
