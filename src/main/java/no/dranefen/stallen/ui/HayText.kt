package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmState
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.HayGiven

/** Norske tekster om hvem som har gitt hoy. */
object HayText {
    /** Norsk listeformat: "a, b og c", forkortet til "... og n til" nar listen er lang. */
    fun and(xs: List<String>, max: Int = 5): String = when {
        // The shortening applies only when at least two would be hidden; with max = 5, six names
        // are listed in full, seven give five plus "og 2 til".
        xs.size > max + 1 -> xs.take(max).joinToString(", ") + " og ${xs.size - max} til"
        xs.size <= 1 -> xs.firstOrNull().orEmpty()
        else -> xs.dropLast(1).joinToString(", ") + " og " + xs.last()
    }

    /**
     * En linje per giver: hvem, hvilke hester og klokkeslett.
     * Innlogget bruker vises som "Du".
     */
    fun giverLines(st: FarmState, horses: List<FarmUser>, myId: Int?): List<String> {
        val names = horses.associateBy({ it.id }, { it.horse_name })
        val order = ArrayList<Int>()
        val byUser = mutableMapOf<Int, MutableList<String>>()
        val last = mutableMapOf<Int, HayGiven>()
        for (g in st.hayGiven.sortedBy { it.at }) {
            // Hay given to horses not in the list is skipped.
            val name = names[g.horse_id] ?: continue
            // order keeps the first time each user gave hay, since the events are sorted by time.
            if (!byUser.containsKey(g.user_id)) order.add(g.user_id)
            byUser.getOrPut(g.user_id) { mutableListOf() }.add(name)
            // The time shown is from the user's latest event.
            last[g.user_id] = g
        }
        return order.map { id ->
            val who = if (myId != null && id == myId) "Du" else last[id]?.firstName ?: ""
            val what = and(byUser[id] ?: emptyList(), 3)
            val time = last[id]?.clockLabel ?: ""
            "$who ga $what $time"
        }
    }

    /** Fornavn pa dem som har gitt hoy til hestene, i rekkefolge etter forste gang. */
    fun givers(st: FarmState, horses: List<FarmUser>): List<String> {
        val mine = horses.map { it.id }.toSet()
        val done = mutableSetOf<Int>()
        val xs = mutableListOf<String>()
        for (g in st.hayGiven.sortedBy { it.at })
            // done.add is false for a user already seen, so each giver appears only once.
            if (g.horse_id in mine && done.add(g.user_id)) xs.add(g.firstName)
        return xs
    }
}
