package no.dranefen.stallen.map

import kotlin.math.max
import kotlin.math.min

// Per-building appearance, keyed by "style/id" or by a bare id. Anything not
// listed here gets a default look with a height derived from its size.
object Appearance {

    // Ids drawn hatched.
    val hatchedIds: Set<String> = setOf("93c2d227899b")

    /** How a building is drawn, separate from where it is. A style is colour
     *  and silhouette only. */
    data class Look(
        val wall: WallStyle = WallStyle.RED,
        val roof: RoofStyle = RoofStyle.GREY,
        val profile: RoofProfile = RoofProfile.GABLE,
        // The silhouette.
        val style: BuildingStyle = BuildingStyle.HOUSE,
        val height: Double = 5.5,
        val ramp: Boolean = false,
        // A lean-to roof falling to one wall.
        val leanTo: Boolean = false,
        // Open parking under the eaves.
        val carport: Boolean = false,
        // A tree standing against the west wall.
        val treeWest: Boolean = false,
        val labelled: Boolean = true,
        // Gates in the wall.
        val gates: List<Gate> = emptyList(),
    )

    /**
     * Unmatched ids get a default look whose height follows size. For example, size 10 gives 0.14
     * * 10 + 2.6 = 4.0 m. Size 0 gives 2.6, which is raised to 3.5. Size 40 gives 8.2, which is
     * capped at 7.0. The clamp takes effect below a size of about 6.4 and above about 31.4.
     */
    fun look(id: String, size: Double, style: String): Look {
        // An empty style skips the style/id lookup; the bare id is still tried after it.
        if (style.isNotEmpty()) {
            // A match returns the stored Look itself, so every caller with the same key gets the
            // same instance.
            byId["$style/$id"]?.let { return it }
        }
        byId[id]?.let { return it }
        // Not listed: height grows with size, clamped to 3.5–7 m.
        return Look(height = max(3.5, min(7.0, 0.14 * size + 2.6)))
    }

    /**
     * Declared after look(), but it is filled in when the object is initialised, before any call
     * can reach look().
     */
    private val byId: Map<String, Look> = mapOf(
        "elsetgaard/ridehall" to Look(
            wall = WallStyle.RED,
            roof = RoofStyle.LIGHT_STEEL,
            profile = RoofProfile.HALL,
            style = BuildingStyle.HALL,
            height = 8.5,
            carport = true,
        ),
        "elsetgaard/d21b78a9ed2c" to Look(
            wall = WallStyle.BROWN,
            roof = RoofStyle.DARK_SLATE,
            profile = RoofProfile.GABLE,
            style = BuildingStyle.ROUND_HOUSE, height = 5.5,
        ),
        "elsetgaard/utebane" to Look(
            gates = listOf(Gate(3, 0.955, 6.0), Gate(2, 0.9, 4.0)),
        ),
        "elsetgaard/stable" to Look(
            wall = WallStyle.RED,
            roof = RoofStyle.DARK_SLATE,
            profile = RoofProfile.MANSARD,
            style = BuildingStyle.BARN,
            height = 13.0,
            ramp = true,
            leanTo = true,
        ),
        "stable-wing" to Look(
            wall = WallStyle.RED, roof = RoofStyle.RED,
            profile = RoofProfile.GABLE,
            style = BuildingStyle.HOUSE,
            height = 3.3,
        ),
        "house-main" to Look(
            wall = WallStyle.WHITE, roof = RoofStyle.GREY,
            profile = RoofProfile.GABLE,
            style = BuildingStyle.HOUSE,
            height = 6.5,
        ),
        "house-small" to Look(
            wall = WallStyle.RED, roof = RoofStyle.RED,
            profile = RoofProfile.GABLE,
            style = BuildingStyle.HOUSE,
            height = 3.6,
        ),
        "elsetgaard/aaf6fea7a2bb" to Look(
            wall = WallStyle.RED, roof = RoofStyle.RED,
            profile = RoofProfile.GABLE,
            style = BuildingStyle.HOUSE,
            height = 4.5, labelled = false,
        ),
        "elsetgaard/c264b585f81c" to Look(
            style = BuildingStyle.JETTY,
        ),
        "elsetgaard/soppelskur" to Look(
            wall = WallStyle.RED, roof = RoofStyle.DARK_SLATE,
            profile = RoofProfile.GABLE,
            style = BuildingStyle.HOUSE,
            height = 2.9, treeWest = true,
        ),
    )
}
