package app.util;

import java.util.ArrayList;

public abstract class ParkIcon {
    public static vector.CalendarSlot cache;

    /**
     * Lazily builds and caches the icon. It is not synchronized, so a race may build it twice, and
     * either result is valid.
     */
    public static final vector.CalendarSlot getPark() {
        vector.CalendarSlot icon = cache;
        if (icon != null) {
            return icon;
        }
        vector.VectorBuilder builder = new vector.VectorBuilder("Filled.Park", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int i = vector.VectorDefaults.defaultFillType;
        graphics.SolidBrush fill = new graphics.SolidBrush(graphics.Color2.black);
        drawing.PathBuilder path = new drawing.PathBuilder(25);
        // The outline starts at (17,12). It climbs to the apex at (12,2), steps out at y 12 and y
        // 18, goes down the trunk to y 22, and closes back at the start.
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
        // A single closed polygon is filled black; the build happens before caching.
        vector.VectorBuilder.addPath(builder, (ArrayList) path.nodes, 0, fill, 1.0f, 2, 1.0f);
        vector.CalendarSlot result = builder.build();
        cache = result;
        return result;
    }
}
