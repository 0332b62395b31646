/*
 * Builds two 24 by 24 vector icons from path commands, each as black filled shapes added in turn
 * to one ImageVector builder. The getters build each icon at most once through a lazy value, while
 * the static create methods build a new ImageVector on every call.
 */
package no.dranefen.stallen.ui;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;

import app.util.IconBuilding;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

/** 24dp calendar icons.
 *
 *  mouth:    a muzzle seen from the front.
 *  calPlus:  a calendar page with a plus beside it. */
final class CalIcons {
    /**
     * Passed as all four size arguments of iconBuilder; every path coordinate below lies between 2
     * and 22, inside this square.
     */
    private static final int S = 24;
    public static final CalIcons INSTANCE = new CalIcons();
    /**
     * Built on the first getMouth call, then reused; createMouth skips this cache.
     */
    private static final Lazy mouth = LazyKt.lazy(CalIcons::buildMouth);
    private static final Lazy calendarPlus = LazyKt.lazy(CalIcons::buildCalendarPlus);

    private CalIcons() {}

    public static ImageVector createCalendarPlus() {
        return buildCalendarPlus();
    }

    public static ImageVector createMouth() {
        return buildMouth();
    }

    /**
     * One contour traces a frame: a header band from y 4 to 9 with tabs rising to y 2 at x 6 to 8
     * and 14 to 16, side strips 2 wide, and a bottom strip from y 18 to 20. The right side stops
     * at y 12.5 and the bottom at x 12.5, leaving the lower right corner open for the plus.
     */
    private static final ImageVector buildCalendarPlus() {
        ImageVector.Builder builder = IconBuilding.iconBuilder("CalPlus", S, S, S, S);
        long color;
        SolidColor fill = IconBuilding.solidFill(color = IconBuilding.BLACK);
        int defaultFillType = IconBuilding.DEFAULT_FILL_TYPE;
        PathBuilder path = new PathBuilder();
        path.moveTo(5.0F, 4.0F);
        path.horizontalLineTo(6.0F);
        path.verticalLineTo(2.0F);
        path.horizontalLineTo(8.0F);
        path.verticalLineTo(4.0F);
        path.horizontalLineTo(14.0F);
        path.verticalLineTo(2.0F);
        path.horizontalLineTo(16.0F);
        path.verticalLineTo(4.0F);
        path.horizontalLineTo(17.0F);
        // Rounds the top right corner with radius 2, from (17,4) to (19,6); both left corners use
        // the same radius.
        path.curveTo(18.1F, 4.0F, 19.0F, 4.9F, 19.0F, 6.0F);
        path.verticalLineTo(12.5F);
        path.horizontalLineTo(17.0F);
        path.verticalLineTo(9.0F);
        path.horizontalLineTo(5.0F);
        path.verticalLineTo(18.0F);
        path.horizontalLineTo(12.5F);
        path.verticalLineTo(20.0F);
        path.horizontalLineTo(5.0F);
        path.curveTo(3.9F, 20.0F, 3.0F, 19.1F, 3.0F, 18.0F);
        path.verticalLineTo(6.0F);
        path.curveTo(3.0F, 4.9F, 3.9F, 4.0F, 5.0F, 4.0F);
        path.close();
        // The recovered calls passed 0.0F here: addPath's default stroke width; the fill is opaque.
        IconBuilding.addPath(builder, path.getNodes(), 0, fill, 1.0F, 0, 4.0F);
        // Reuses the colour stored by the first fill, so the plus matches the page.
        SolidColor plusFill = IconBuilding.solidFill(color);
        PathBuilder plus = new PathBuilder();
        // A plus centred at (18,18), with arms 2 wide, from 17 to 19, reaching out to 14 and 22,
        // in the corner the page left open.
        plus.moveTo(17.0F, 14.0F);
        plus.horizontalLineTo(19.0F);
        plus.verticalLineTo(17.0F);
        plus.horizontalLineTo(22.0F);
        plus.verticalLineTo(19.0F);
        plus.horizontalLineTo(19.0F);
        plus.verticalLineTo(22.0F);
        plus.horizontalLineTo(17.0F);
        plus.verticalLineTo(19.0F);
        plus.horizontalLineTo(14.0F);
        plus.verticalLineTo(17.0F);
        plus.horizontalLineTo(17.0F);
        plus.close();
        IconBuilding.addPath(builder, plus.getNodes(), 0, plusFill, 1.0F, 0, 4.0F);
        return builder.build();
    }

    /**
     * Two separate filled shapes: an upper lip from x 2.5 to 21.5 with two peaks at y 6.9 and a
     * notch at (12,7.5), and a lower lip below it. The upper one reaches y 12.0 at the centre and
     * the lower one starts at 13.4, so a 1.4 gap stays unfilled.
     */
    private static final ImageVector buildMouth() {
        ImageVector.Builder builder = IconBuilding.iconBuilder("CalMouth", S, S, S, S);
        long color;
        SolidColor fill = IconBuilding.solidFill(color = IconBuilding.BLACK);
        int defaultFillType = IconBuilding.DEFAULT_FILL_TYPE;
        ArrayList upper = new ArrayList<>(32);
        upper.add(new PathNode.MoveTo(2.5F, 11.2F));
        upper.add(new PathNode.CurveTo(5.0F, 8.6F, 7.6F, 6.9F, 9.6F, 6.9F));
        upper.add(new PathNode.CurveTo(10.6F, 6.9F, 11.3F, 7.5F, 12.0F, 7.5F));
        upper.add(new PathNode.CurveTo(12.7F, 7.5F, 13.4F, 6.9F, 14.4F, 6.9F));
        upper.add(new PathNode.CurveTo(16.4F, 6.9F, 19.0F, 8.6F, 21.5F, 11.2F));
        upper.add(new PathNode.CurveTo(18.5F, 11.7F, 15.5F, 12.0F, 12.0F, 12.0F));
        upper.add(new PathNode.CurveTo(8.5F, 12.0F, 5.5F, 11.7F, 2.5F, 11.2F));
        // One shared Close node ends both lists.
        PathNode close = PathNode.Close.INSTANCE;
        upper.add(close);
        IconBuilding.addPath(builder, upper, 0, fill, 1.0F, 0, 4.0F);
        SolidColor lowerFill = IconBuilding.solidFill(color);
        ArrayList lower = new ArrayList<>(32);
        lower.add(new PathNode.MoveTo(3.4F, 12.7F));
        lower.add(new PathNode.CurveTo(6.2F, 13.2F, 9.0F, 13.4F, 12.0F, 13.4F));
        lower.add(new PathNode.CurveTo(15.0F, 13.4F, 17.8F, 13.2F, 20.6F, 12.7F));
        lower.add(new PathNode.CurveTo(18.8F, 15.9F, 15.8F, 17.6F, 12.0F, 17.6F));
        lower.add(new PathNode.CurveTo(8.2F, 17.6F, 5.2F, 15.9F, 3.4F, 12.7F));
        lower.add(close);
        IconBuilding.addPath(builder, lower, 0, lowerFill, 1.0F, 0, 4.0F);
        return builder.build();
    }

    /**
     * The Lazy field is raw, hence the cast; the icon is built on the first call.
     */
    public final ImageVector getCalendarPlus() {
        return (ImageVector) calendarPlus.getValue();
    }

    public final ImageVector getMouth() {
        return (ImageVector) mouth.getValue();
    }
}
