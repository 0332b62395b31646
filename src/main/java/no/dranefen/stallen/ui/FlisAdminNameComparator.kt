/*
 * Orders map entries by owner name, ignoring case, taking the name from the user list by key, else
 * the first non-null owner_name in the entry's list.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.FlisExtra

class FlisAdminNameComparator(
    private val users: List<FarmUser>
) : Comparator<Map.Entry<Int, List<FlisExtra>>> {

    override fun compare(o: Map.Entry<Int, List<FlisExtra>>, o1: Map.Entry<Int, List<FlisExtra>>): Int {
        val user = users.firstOrNull { it.id == o.key }
        // With neither source, the name is empty and sorts first.
        val name = user?.name ?: o.value.firstNotNullOfOrNull { it.owner_name } ?: ""
        val user1 = users.firstOrNull { it.id == o1.key }
        val s1 = user1?.name ?: o1.value.firstNotNullOfOrNull { it.owner_name } ?: ""
        return name.compareTo(s1, ignoreCase = true)
    }
}
