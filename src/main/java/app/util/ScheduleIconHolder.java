/*
 * Lazily builds a 24x24 filled clock-style ImageVector and keeps it in a static field, so only the
 * first call builds and later calls return the same object. The icon has two black paths added
 * separately: a ring made of an outer circle of radius 10 and an inner circle of radius 8 around
 * (12,12), and a closed hand shape.
 */
package app.util;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;

import java.util.ArrayList;

public abstract class ScheduleIconHolder {
   public static ImageVector scheduleIcon;

   public static final ImageVector getScheduleIcon() {
      ImageVector cv = scheduleIcon;
      // The field is null only until the first build completes.
      if (cv != null) {
         return cv;
      } else {
         ImageVector.Builder builder = IconBuilding.iconBuilder("Filled.Schedule", 24.0F, 24.0F, 24.0F, 24.0F);
         int defaultFillType = IconBuilding.DEFAULT_FILL_TYPE;
         long color;
         SolidColor outlineFill = IconBuilding.solidFill(color = IconBuilding.BLACK);
         // Outer circle traced from the top point (11.99,2) as four arcs through (2,12),
         // (11.99,22) and (22,12) back to the top.
         PathBuilder outline = IconBuilding.startPath(11.99F, 2.0F);
         outline.curveTo(6.47F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
         outline.reflectiveCurveToRelative(4.47F, 10.0F, 9.99F, 10.0F);
         outline.curveTo(17.52F, 22.0F, 22.0F, 17.52F, 22.0F, 12.0F);
         outline.reflectiveCurveTo(17.52F, 2.0F, 11.99F, 2.0F);
         outline.close();
         // Inner circle starts at the bottom point (12,20) and passes through (4,12), (12,4) and
         // (20,12).
         outline.moveTo(12.0F, 20.0F);
         outline.curveToRelative(-4.42F, 0.0F, -8.0F, -3.58F, -8.0F, -8.0F);
         outline.reflectiveCurveToRelative(3.58F, -8.0F, 8.0F, -8.0F);
         outline.reflectiveCurveToRelative(8.0F, 3.58F, 8.0F, 8.0F);
         outline.reflectiveCurveToRelative(-3.58F, 8.0F, -8.0F, 8.0F);
         outline.close();
         IconBuilding.addPath(builder, (ArrayList) outline.getNodes(), 0, outlineFill, 1.0F, 2, 1.0F);
         // Reuses the colour captured for the first fill, so both paths share the same black.
         SolidColor handsFill = IconBuilding.solidFill(color);
         ArrayList handNodes = new ArrayList<>(32);
         // Hand shape: from (12.5,7) left to x 11, down to (11,13), then relative lines reach
         // (16.25,16.15), (17,14.92) and (12.5,12.25) before closing back to the start.
         handNodes.add(new PathNode.MoveTo(12.5F, 7.0F));
         handNodes.add(new PathNode.HorizontalTo(11.0F));
         handNodes.add(new PathNode.RelativeVerticalTo(6.0F));
         handNodes.add(new PathNode.RelativeLineTo(5.25F, 3.15F));
         handNodes.add(new PathNode.RelativeLineTo(0.75F, -1.23F));
         handNodes.add(new PathNode.RelativeLineTo(-4.5F, -2.67F));
         handNodes.add(PathNode.Close.INSTANCE);
         IconBuilding.addPath(builder, handNodes, 0, handsFill, 1.0F, 2, 1.0F);
         // Stores and returns the built icon in one step, so every later call takes the cached
         // branch.
         return scheduleIcon = builder.build();
      }
   }
}
