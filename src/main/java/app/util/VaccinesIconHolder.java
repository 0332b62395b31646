/*
 * Lazily builds a 24x24 filled icon and keeps it in a static field, so the first call builds and
 * later calls return the cached ImageVector. All five closed subpaths go into a single PathBuilder
 * and are added with one addPath call in black: a tall left outline, a notched shape inside it, a
 * right outline, and two shapes inside that.
 */
package app.util;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.ArrayList;

public abstract class VaccinesIconHolder {
   public static ImageVector vaccinesIcon;

   public static final ImageVector getVaccinesIcon() {
      ImageVector cv = vaccinesIcon;
      // The field is null only until the first build completes.
      if (cv != null) {
         return cv;
      } else {
         ImageVector.Builder builder = IconBuilding.iconBuilder("Filled.Vaccines", 24.0F, 24.0F, 24.0F, 24.0F);
         int defaultFillType = IconBuilding.DEFAULT_FILL_TYPE;
         SolidColor fill = IconBuilding.solidFill(IconBuilding.BLACK);
         PathBuilder path = new PathBuilder();
         // Left outline spanning x 2 to 12 and y 2 to 22.5: a rounded cap between y 2 and 4, a
         // crossbar at y 5.5 to 7.5, a body from x 3 to 11 down to y 15 with rounded lower
         // corners, and a narrow strip from x 6 to 8 ending in a slanted point at (8,22.5).
         path.moveTo(11.0F, 5.5F);
         path.horizontalLineTo(8.0F);
         path.verticalLineTo(4.0F);
         path.horizontalLineToRelative(0.5F);
         path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
         path.curveToRelative(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
         path.horizontalLineToRelative(-3.0F);
         path.curveToRelative(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
         path.curveToRelative(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
         path.horizontalLineTo(6.0F);
         path.verticalLineToRelative(1.5F);
         path.horizontalLineTo(3.0F);
         path.curveToRelative(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
         path.curveToRelative(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
         path.verticalLineTo(15.0F);
         path.curveToRelative(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
         path.horizontalLineToRelative(1.0F);
         path.verticalLineToRelative(4.0F);
         path.lineToRelative(2.0F, 1.5F);
         path.verticalLineTo(17.0F);
         path.horizontalLineToRelative(1.0F);
         path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
         path.verticalLineTo(7.5F);
         path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
         path.curveTo(12.0F, 5.95F, 11.55F, 5.5F, 11.0F, 5.5F);
         path.close();
         // Shape inside the body, x 5 to 9 and y 7.5 to 15, with two rounded notches reaching in
         // to x 6.5 from the right edge at y 9 to 10.5 and 12 to 13.5.
         path.moveTo(9.0F, 9.0F);
         path.horizontalLineTo(7.25F);
         path.curveTo(6.84F, 9.0F, 6.5F, 9.34F, 6.5F, 9.75F);
         path.curveToRelative(0.0F, 0.41F, 0.34F, 0.75F, 0.75F, 0.75F);
         path.horizontalLineTo(9.0F);
         path.verticalLineTo(12.0F);
         path.horizontalLineTo(7.25F);
         path.curveToRelative(-0.41F, 0.0F, -0.75F, 0.34F, -0.75F, 0.75F);
         path.curveToRelative(0.0F, 0.41F, 0.34F, 0.75F, 0.75F, 0.75F);
         path.horizontalLineTo(9.0F);
         path.lineTo(9.0F, 15.0F);
         path.horizontalLineTo(5.0F);
         path.verticalLineTo(7.5F);
         path.horizontalLineToRelative(4.0F);
         path.verticalLineTo(9.0F);
         path.close();
         // Right outline spanning x 13 to 21 and y 8 to 22: a rounded cap between y 8 and 10, a
         // neck at y 10 to 10.5, then curves widening to full width by y 13.5 and rounded lower
         // corners.
         path.moveTo(19.5F, 10.5F);
         path.verticalLineTo(10.0F);
         path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
         path.curveToRelative(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
         path.horizontalLineToRelative(-5.0F);
         path.curveToRelative(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
         path.curveToRelative(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
         path.verticalLineToRelative(0.5F);
         path.curveToRelative(0.0F, 0.5F, -1.5F, 1.16F, -1.5F, 3.0F);
         path.verticalLineTo(20.0F);
         path.curveToRelative(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
         path.horizontalLineToRelative(4.0F);
         path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
         path.verticalLineToRelative(-6.5F);
         path.curveTo(21.0F, 11.66F, 19.5F, 11.0F, 19.5F, 10.5F);
         path.close();
         // Shape inside the right outline from (16.5,10), widening through curves to x 15 to 19
         // and ending flat at y 14.
         path.moveTo(16.5F, 10.5F);
         path.verticalLineTo(10.0F);
         path.horizontalLineToRelative(1.0F);
         path.verticalLineToRelative(0.5F);
         path.curveToRelative(0.0F, 1.6F, 1.5F, 2.0F, 1.5F, 3.0F);
         path.verticalLineTo(14.0F);
         path.horizontalLineToRelative(-4.0F);
         path.curveToRelative(0.0F, -0.21F, 0.0F, -0.39F, 0.0F, -0.5F);
         path.curveTo(15.0F, 12.5F, 16.5F, 12.1F, 16.5F, 10.5F);
         path.close();
         // Small rectangle inside the right outline, x 15 to 19 and y 18.5 to 20; the relative
         // curve with zero offsets is a straight line up to y 18.5.
         path.moveTo(15.0F, 20.0F);
         path.curveToRelative(0.0F, 0.0F, 0.0F, -0.63F, 0.0F, -1.5F);
         path.horizontalLineToRelative(4.0F);
         path.verticalLineTo(20.0F);
         path.horizontalLineTo(15.0F);
         path.close();
         // One addPath call carries all five subpaths, so they share the single fill and the
         // argument values passed here.
         IconBuilding.addPath(builder, (ArrayList) path.getNodes(), 0, fill, 1.0F, 2, 1.0F);
         // Stores and returns the built icon in one step, so every later call takes the cached
         // branch.
         return vaccinesIcon = builder.build();
      }
   }
}
