@file:JvmName("IconBuilding")

package app.util

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

// The icon getters in this folder are Java. ImageVector.Builder's constructor and addPath, and
// SolidColor's constructor, take inline-class parameters (Dp, Color, PathFillType, StrokeJoin)
// that Java can't reach; these are the same calls in forms Java can make.

/** Color.Black, packed as Color's value: what the Material icons fill with. */
@JvmField
val BLACK: Long = Color.Black.value.toLong()

/** VectorKt's DefaultFillType (PathFillType.NonZero), as the code [addPath] takes. */
const val DEFAULT_FILL_TYPE: Int = 0

fun iconBuilder(
    name: String,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
): ImageVector.Builder = ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight)

fun solidFill(color: Long): SolidColor = SolidColor(Color(color.toULong()))

fun startPath(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)

/**
 * [fillType] 0 is NonZero, 1 EvenOdd; [strokeLineJoin] 0 is Miter, 1 Round, 2 Bevel (the Material
 * icons' default).
 */
fun addPath(
    builder: ImageVector.Builder,
    nodes: List<PathNode>,
    fillType: Int,
    fill: Brush?,
    fillAlpha: Float,
    strokeLineJoin: Int,
    strokeLineMiter: Float,
): ImageVector.Builder = builder.addPath(
    nodes,
    pathFillType = if (fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero,
    fill = fill,
    fillAlpha = fillAlpha,
    strokeLineJoin = when (strokeLineJoin) {
        0 -> StrokeJoin.Miter
        1 -> StrokeJoin.Round
        else -> StrokeJoin.Bevel
    },
    strokeLineMiter = strokeLineMiter,
)
