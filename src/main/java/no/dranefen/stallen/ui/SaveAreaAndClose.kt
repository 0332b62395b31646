/*
 * Saves a new or edited area from form state, then either closes the form or shows the error.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.AreaInfo
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveAreaNow

internal  suspend fun saveAreaAndClose(store: FarmStore, area: AreaInfo?, count: Int, onClose: () -> Unit, name: MutableState<String>, kind: MutableState<String>, takesPrepping: MutableState<Boolean>, busy: MutableState<Boolean>, error: MutableState<String?>): Unit {
                                            // A new area has a null id and takes count as its sort
                                            // position; the name is trimmed before saving.
                                            val r = saveAreaNow(store, area?.id, name.value.trim(), kind.value, area?.sort ?: count, takesPrepping.value)
                                            busy.value = false
                                            // A null result means the save succeeded.
                                            if (r == null) onClose() else error.value = r
                                        }
