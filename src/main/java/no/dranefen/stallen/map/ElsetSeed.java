/*
 * Supplies two fixed outlines, lake and clearing, plus four bounding constants, all held by one
 * shared singleton. Each outline is a list of coordinate pairs whose first value is on the scale
 * of TREE_NORTH and TREE_SOUTH and whose second is on the scale of TREE_EAST and TREE_WEST; both
 * getters return the same list instance on every call.
 */
package no.dranefen.stallen.map;

import java.util.List;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

/** Bundled seed belonging to the map. */
public final class ElsetSeed {
    /**
     * These bounds do not contain every outline point: the lake's last two corners sit at
     * 59.189051, below TREE_SOUTH, and the clearing reaches 9.521220, west of TREE_WEST.
     */
    public static final double TREE_NORTH = 59.194856;
    public static final double TREE_SOUTH = 59.189202;
    public static final double TREE_EAST = 9.533501;
    public static final double TREE_WEST = 9.522462;
    public static final ElsetSeed INSTANCE = new ElsetSeed();
    private static final List<Pair<Double, Double>> lake;
    private static final List<Pair<Double, Double>> clearing;
    public static final int $stable;

    static {
        // The first 42 points step the second value by 0.000147, from 9.527319 to 9.533354,
        // tracing one wavy edge; the last two points drop to 59.189051 and run back to 9.527319,
        // giving a flat opposite edge. The first point is not repeated at the end, so a consumer
        // must join last to first itself.
        lake = CollectionsKt.listOf(new Pair[] {
            new Pair<>(59.189383, 9.527319),
            new Pair<>(59.189428, 9.527466),
            new Pair<>(59.189538, 9.527614),
            new Pair<>(59.189636, 9.527761),
            new Pair<>(59.189726, 9.527908),
            new Pair<>(59.189802, 9.528055),
            new Pair<>(59.189854, 9.528202),
            new Pair<>(59.189888, 9.528350),
            new Pair<>(59.189930, 9.528497),
            new Pair<>(59.189975, 9.528644),
            new Pair<>(59.189998, 9.528791),
            new Pair<>(59.190024, 9.528938),
            new Pair<>(59.190065, 9.529086),
            new Pair<>(59.190096, 9.529233),
            new Pair<>(59.190167, 9.529380),
            new Pair<>(59.190250, 9.529527),
            new Pair<>(59.190269, 9.529674),
            new Pair<>(59.190284, 9.529821),
            new Pair<>(59.190446, 9.529969),
            new Pair<>(59.190329, 9.530116),
            new Pair<>(59.190371, 9.530263),
            new Pair<>(59.190378, 9.530410),
            new Pair<>(59.190401, 9.530557),
            new Pair<>(59.190152, 9.530705),
            new Pair<>(59.190145, 9.530852),
            new Pair<>(59.190096, 9.530999),
            new Pair<>(59.190081, 9.531146),
            new Pair<>(59.190065, 9.531293),
            new Pair<>(59.190062, 9.531441),
            new Pair<>(59.189979, 9.531588),
            new Pair<>(59.189986, 9.531735),
            new Pair<>(59.189941, 9.531882),
            new Pair<>(59.189949, 9.532029),
            new Pair<>(59.189933, 9.532177),
            new Pair<>(59.190005, 9.532324),
            new Pair<>(59.189975, 9.532471),
            new Pair<>(59.189949, 9.532618),
            new Pair<>(59.189911, 9.532765),
            new Pair<>(59.189892, 9.532913),
            new Pair<>(59.189900, 9.533060),
            new Pair<>(59.189911, 9.533207),
            new Pair<>(59.189918, 9.533354),
            new Pair<>(59.189051, 9.533354),
            new Pair<>(59.189051, 9.527319),
        });

        // Fourteen points in ring order, again without repeating the first, so the shape closes
        // from (59.194287, 9.522440) back to the start.
        clearing = CollectionsKt.listOf(new Pair[] {
            new Pair<>(59.194533, 9.523340),
            new Pair<>(59.194410, 9.526240),
            new Pair<>(59.193821, 9.527090),
            new Pair<>(59.193207, 9.527520),
            new Pair<>(59.192594, 9.527060),
            new Pair<>(59.192127, 9.526640),
            new Pair<>(59.191538, 9.525820),
            new Pair<>(59.190851, 9.525240),
            new Pair<>(59.190262, 9.524040),
            new Pair<>(59.189845, 9.522240),
            new Pair<>(59.190262, 9.521320),
            new Pair<>(59.192225, 9.521220),
            new Pair<>(59.193600, 9.521620),
            new Pair<>(59.194287, 9.522440),
        });
        $stable = 8;
    }

    private ElsetSeed() {}

    public final List<Pair<Double, Double>> getClearing() {
        return clearing;
    }

    public final List<Pair<Double, Double>> getLake() {
        return lake;
    }
}
