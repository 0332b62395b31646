package app.util;

import paint.ColorConstants;
import paint.SolidFill;
import path.IconPathBuilder;
import util.Shortcuts;
import vector.CalendarSlot;
import vector.HorizontalNode;
import vector.IconBuilder;
import vector.MoveNode;
import vector.PathNodes;
import vector.RelativeLineNode;
import vector.RelativeVerticalNode;
import vector.VectorDefaults;

import java.util.ArrayList;

public abstract class ScheduleIconHolder {
   public static CalendarSlot scheduleIcon;

   /**
    * Builds the icon on the first call and returns the stored one afterwards. Concurrent first
    * calls may each build one, and the last assignment is kept.
    */
   public static final CalendarSlot getScheduleIcon() {
      CalendarSlot cv = scheduleIcon;
      if (cv != null) {
         return cv;
      } else {
         IconBuilder builder = new IconBuilder("Filled.Schedule", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
         int defaultFillType = VectorDefaults.fillType;
         long color;
         // The same color is reused for the hands fill, so both paths draw in one color.
         SolidFill outlineFill = new SolidFill(color = ColorConstants.defaultColor);
         // Outer circle of radius 10 centred on (12, 12), spanning 2 to 22 on both axes.
         IconPathBuilder outline = Shortcuts.startPath(11.99F, 2.0F);
         outline.curveTo(6.47F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
         outline.reflectiveCurveToRelative(4.47F, 10.0F, 9.99F, 10.0F);
         outline.curveTo(17.52F, 22.0F, 22.0F, 17.52F, 22.0F, 12.0F);
         outline.reflectiveCurveTo(17.52F, 2.0F, 11.99F, 2.0F);
         outline.close();
         // Inner circle of radius 8, traced in the opposite direction to the outer one, forming
         // the ring.
         outline.moveTo(12.0F, 20.0F);
         outline.curveToRelative(-4.42F, 0.0F, -8.0F, -3.58F, -8.0F, -8.0F);
         outline.reflectiveCurveToRelative(3.58F, -8.0F, 8.0F, -8.0F);
         outline.reflectiveCurveToRelative(8.0F, 3.58F, 8.0F, 8.0F);
         outline.reflectiveCurveToRelative(-3.58F, 8.0F, -8.0F, 8.0F);
         outline.close();
         IconBuilder.addPath(builder, (ArrayList) outline.nodes, 0, outlineFill, 1.0F, 2, 1.0F);
         SolidFill handsFill = new SolidFill(color);
         ArrayList handNodes = new ArrayList<>(32);
         // Hands: from (12.5, 7) left to x 11, down 6 to (11, 13), out to (16.25, 16.15), then
         // (17, 14.92), and back to (12.5, 12.25).
         handNodes.add(new MoveNode(12.5F, 7.0F));
         handNodes.add(new HorizontalNode(11.0F));
         handNodes.add(new RelativeVerticalNode(6.0F));
         handNodes.add(new RelativeLineNode(5.25F, 3.15F));
         handNodes.add(new RelativeLineNode(0.75F, -1.23F));
         handNodes.add(new RelativeLineNode(-4.5F, -2.67F));
         handNodes.add(PathNodes.CLOSE);
         IconBuilder.addPath(builder, handNodes, 0, handsFill, 1.0F, 2, 1.0F);
         // Stored so later calls skip the rebuild.
         return scheduleIcon = builder.build();
      }
   }
}
