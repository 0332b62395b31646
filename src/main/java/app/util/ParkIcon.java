/*
 * Builds the filled park icon as one closed polygon on a 24 by 24 grid on first call and caches it
 * statically.
 */
package app.util;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.ArrayList;

public abstract class ParkIcon {
    public static ImageVector cache;

    public static final ImageVector park() {
        ImageVector icon = cache;
        if (icon != null) {
            return icon;
        }
        ImageVector.Builder builder = IconBuilding.iconBuilder("Filled.Park", 24.0f, 24.0f, 24.0f, 24.0f);
        int i = IconBuilding.DEFAULT_FILL_TYPE;
        SolidColor fill = IconBuilding.solidFill(IconBuilding.BLACK);
        PathBuilder path = new PathBuilder();
        // Traced from (17,12): to (19,12), up to the peak (12,2), down to (5.05,12), then (7,12),
        // (3.1,18), (10.02,18), down to (10.02,22), across to (13.98,22), back up to (13.98,18),
        // out to (21,18), and close returns to (17,12).
        path.moveTo(17.0f, 12.0f);
        path.lineToRelative(2.0f, 0.0f);
        path.lineToRelative(-7.0f, -10.0f);
        path.lineToRelative(-6.95f, 10.0f);
        path.lineToRelative(1.95f, 0.0f);
        path.lineToRelative(-3.9f, 6.0f);
        path.lineToRelative(6.92f, 0.0f);
        path.lineToRelative(0.0f, 4.0f);
        path.lineToRelative(3.96f, 0.0f);
        path.lineToRelative(0.0f, -4.0f);
        path.lineToRelative(7.02f, 0.0f);
        path.close();
        IconBuilding.addPath(builder, (ArrayList) path.getNodes(), 0, fill, 1.0f, 2, 1.0f);
        ImageVector result = builder.build();
        cache = result;
        return result;
    }
}
