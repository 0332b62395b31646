/*
 * Deletes the snapshot file; a false result or any thrown exception is ignored.
 */
package no.dranefen.stallen

import java.io.File

private suspend fun clearSnapshot(f: File) {
        try { f.delete() } catch (_: Throwable) {}
    }
