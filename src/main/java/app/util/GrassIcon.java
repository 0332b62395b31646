/*
 * Builds the filled grass icon as a 24 by 24 vector on first call and keeps it in a static cache.
 * Four closed subpaths are drawn into one PathBuilder, whose nodes are then added with a solid
 * black fill.
 */
package app.util;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.ArrayList;

public abstract class GrassIcon {
    /**
     * Null until the first getGrass call; after that every call returns this same instance without
     * rebuilding.
     */
    public static ImageVector cache;

    public static final ImageVector getGrass() {
        ImageVector icon = cache;
        if (icon != null) {
            return icon;
        }
        // Default size and viewport are both 24 units, so path coordinates map one to one onto the
        // icon.
        ImageVector.Builder builder = IconBuilding.iconBuilder("Filled.Grass", 24.0f, 24.0f, 24.0f, 24.0f);
        int i = IconBuilding.DEFAULT_FILL_TYPE;
        SolidColor fill = IconBuilding.solidFill(IconBuilding.BLACK);
        PathBuilder path = new PathBuilder();
        // First subpath: from (12,20) left to (2,20), up 2 to (2,18), right 5.75 to (7.75,18),
        // then three curves return to (12,20) before close.
        path.moveTo(12.0f, 20.0f);
        path.horizontalLineTo(2.0f);
        path.verticalLineToRelative(-2.0f);
        path.horizontalLineToRelative(5.75f);
        path.lineToRelative(0.0f, 0.0f);
        path.curveTo(7.02f, 15.19f, 4.81f, 12.99f, 2.0f, 12.26f);
        path.curveTo(2.64f, 12.1f, 3.31f, 12.0f, 4.0f, 12.0f);
        path.curveTo(8.42f, 12.0f, 12.0f, 15.58f, 12.0f, 20.0f);
        path.close();
        path.moveTo(22.0f, 12.26f);
        path.curveTo(21.36f, 12.1f, 20.69f, 12.0f, 20.0f, 12.0f);
        // Relative curves add their offsets to the current point, so from (20,12) this one ends at
        // (13.12,15.93).
        path.curveToRelative(-2.93f, 0.0f, -5.48f, 1.58f, -6.88f, 3.93f);
        path.curveToRelative(0.29f, 0.66f, 0.53f, 1.35f, 0.67f, 2.07f);
        path.curveToRelative(0.13f, 0.65f, 0.2f, 1.32f, 0.2f, 2.0f);
        path.horizontalLineToRelative(2.0f);
        path.horizontalLineToRelative(6.0f);
        path.verticalLineToRelative(-2.0f);
        path.horizontalLineToRelative(-5.75f);
        // Ends at (22,12.26), the subpath's starting point, so the close that follows adds no
        // visible edge.
        path.curveTo(16.98f, 15.19f, 19.19f, 12.99f, 22.0f, 12.26f);
        path.close();
        path.moveTo(15.64f, 11.02f);
        path.curveToRelative(0.78f, -2.09f, 2.23f, -3.84f, 4.09f, -5.0f);
        path.curveTo(15.44f, 6.16f, 12.0f, 9.67f, 12.0f, 14.0f);
        path.curveToRelative(0.0f, 0.01f, 0.0f, 0.02f, 0.0f, 0.02f);
        path.curveTo(12.95f, 12.75f, 14.2f, 11.72f, 15.64f, 11.02f);
        path.close();
        path.moveTo(11.42f, 8.85f);
        path.curveTo(10.58f, 6.66f, 8.88f, 4.89f, 6.7f, 4.0f);
        path.curveTo(8.14f, 5.86f, 9.0f, 8.18f, 9.0f, 10.71f);
        path.curveToRelative(0.0f, 0.21f, -0.03f, 0.41f, -0.04f, 0.61f);
        path.curveToRelative(0.43f, 0.24f, 0.83f, 0.52f, 1.22f, 0.82f);
        path.curveTo(10.39f, 10.96f, 10.83f, 9.85f, 11.42f, 8.85f);
        path.close();
        IconBuilding.addPath(builder, (ArrayList) path.getNodes(), 0, fill, 1.0f, 2, 1.0f);
        ImageVector result = builder.build();
        cache = result;
        return result;
    }
}
