/*
 * Shows a full-screen dialog where the user pans and pinch-zooms a picture behind a fixed frame,
 * then renders what the frame shows into a new bitmap. ImageCropSheet keeps zoom and offset as
 * Compose state. Transform gestures update that state, clamp keeps the image covering the frame,
 * and the same state drives the preview's graphicsLayer. The confirm button passes zoom, offset
 * and frame pixel size to cropImage, which undoes the preview's cover scale, zoom and translation
 * to find the source region. The result goes to onDone; dismissing or tapping the cancel pill
 * calls onCancel.
 */
package no.dranefen.stallen.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

// The frame aspect-ratio IS the crop: pan + pinch shape
// the image, and the cropped frame is rendered to a bitmap at outputWidth.
@Composable
fun ImageCropSheet(
    image: ImageBitmap,
    aspectRatio: Float,
    isProfile: Boolean,
    outputWidth: Int,
    onCancel: () -> Unit,
    onDone: (ImageBitmap) -> Unit,
) {
    // Zoom 1 means a plain cover fit, and a zero offset means the image is centred in the frame.
    var zoom by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    val density = LocalDensity.current
    val sw = LocalConfiguration.current.screenWidthDp
    // Frame width is the screen width minus 40 dp, capped at 340 and floored at 200: 360 gives
    // 320, 400 gives 340, and 220 gives 180, raised to 200.
    val frameW = (sw - 40).coerceAtMost(340).let { if (it < 200) 200 else it }.toFloat()
    // For example, aspect 1.6 with a 320 dp width gives a 200 dp tall frame.
    val frameH = frameW / aspectRatio
    val fwPx = with(density) { frameW.dp.toPx() }
    val fhPx = with(density) { frameH.dp.toPx() }

    // Keeps the cover-scaled image covering the frame at the given zoom.
    fun clamp(o: Offset, z: Float): Offset {
        val bmp = image.asAndroidBitmap()
        // The cover scale is the larger of the two ratios, so the scaled bitmap is at least as
        // wide and as tall as the frame. For a frame of 800x500 px and a bitmap of 4000x2000,
        // max(0.2, 0.25) = 0.25 gives 1000x500.
        val base = maxOf(fwPx / bmp.width, fhPx / bmp.height)
        // Allowed pan on each side is half the overhang. With the numbers above at z = 1, maxDx is
        // 100 and maxDy is 0, so only a horizontal drag moves the image.
        val maxDx = maxOf(0f, (bmp.width * base * z - fwPx) / 2f)
        val maxDy = maxOf(0f, (bmp.height * base * z - fhPx) / 2f)
        return Offset(o.x.coerceIn(-maxDx, maxDx), o.y.coerceIn(-maxDy, maxDy))
    }

    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.95f))
                .windowInsetsPadding(WindowInsets.systemBars),
        ) {
            // The fixed 84 dp spacer at the end offsets the cancel pill on the left, so the title
            // sits nearer the middle between the two weighted spacers.
            Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // heightIn keeps the tap target at least 44 dp tall, and the haptic tick fires
                // before onCancel.
                Box(
                    Modifier.heightIn(min = 44.dp).clickable {
                        Haptic.tick()
                        onCancel()
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(20.dp))
                            .background(Color.White.copy(alpha = 0.15f))
                            .padding(horizontal = 18.dp, vertical = 9.dp),
                    ) {
                        Text("Avbryt", color = Color.White, fontSize = 16.sp)
                    }
                }
                Spacer(Modifier.weight(1f))
                Text(
                    if (isProfile) "Profilbilde" else "Forsidebilde",
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.weight(1f))
                Spacer(Modifier.width(84.dp))
            }

            // Preview frame — pan/pinch the image behind a clipped window.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                // pointerInput is keyed on image, so the gesture detector restarts when a
                // different image is passed in.
                Box(
                    Modifier
                        .size(frameW.dp, frameH.dp)
                        .clip(if (isProfile) CircleShape else RoundedCornerShape(0.dp))
                        .pointerInput(image) {
                            detectTransformGestures { _, pan, gestureZoom, _ ->
                                val s = (zoom * gestureZoom).coerceIn(1f, 5f)
                                zoom = s
                                offset = clamp(offset + pan, s)
                            }
                        }
                        .border(
                            2.dp,
                            Color.White.copy(alpha = 0.9f),
                            if (isProfile) CircleShape else RoundedCornerShape(0.dp),
                        ),
                ) {
                    val bmp = image.asAndroidBitmap()
                    // This is the same cover scale as in clamp. requiredSize lets the image lay
                    // out larger than the frame, and the frame's clip hides the overflow.
                    // graphicsLayer scales about the layer centre and then translates, which
                    // matches the centre-based maths in clamp and cropImage.
                    val base = maxOf(fwPx / bmp.width, fhPx / bmp.height)
                    Image(
                        bitmap = image,
                        contentDescription = null,
                        modifier = Modifier
                            .requiredSize(
                                with(density) { (bmp.width * base).toDp() },
                                with(density) { (bmp.height * base).toDp() },
                            )
                            .align(Alignment.Center)
                            .graphicsLayer {
                                scaleX = zoom
                                scaleY = zoom
                                translationX = offset.x
                                translationY = offset.y
                            },
                        contentScale = ContentScale.Crop,
                    )
                }
            }

            Text(
                if (isProfile) "Dra for å flytte, knip for å zoome" else "Dra bildet på plass, knip for å zoome",
                Modifier.fillMaxWidth().padding(bottom = 10.dp),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 13.5.sp,
                textAlign = TextAlign.Center,
            )

            Box(Modifier.padding(horizontal = 20.dp, vertical = 14.dp)) {
                // The button reads zoom and offset as they are at the moment of the tap.
                StallenButton(text = "Bruk bildet", onClick = {
                    val cropped = cropImage(image, aspectRatio, zoom, offset, fwPx, fhPx, outputWidth)
                    onDone(cropped)
                }, color = Spec.navy)
            }
        }
    }
}

// Render the framed crop to a bitmap at outWidth.
private fun cropImage(
    image: ImageBitmap,
    aspect: Float,
    zoom: Float,
    off: Offset,
    frameW: Float,
    frameH: Float,
    outWidth: Int,
): ImageBitmap {
    val src = image.asAndroidBitmap()
    // scale maps source pixels to frame pixels, so cropW is the frame width measured in source
    // pixels.
    val scale = maxOf(frameW / src.width, frameH / src.height) * zoom
    val cropW = frameW / scale
    // cx is the left edge of the crop in source coordinates: the centre, minus the pan converted
    // to source pixels, minus half the crop width. With src 4000x2000, frame 800x500, zoom 1 and
    // offset (100, 0): scale 0.25 and cropW 3200 give cx = 2000 - 400 - 1600 = 0, the bitmap's
    // left edge. cy = 1000 - 0 - 1000 = 0.
    val cx = src.width / 2f - off.x / scale - cropW / 2f
    val cy = src.height / 2f - off.y / scale - (frameH / scale) / 2f
    // Output height comes from aspect, not from frameH, so the two agree only because frameH was
    // derived as frameW divided by the same ratio.
    val outH = (outWidth.toFloat() / aspect).toInt()
    val out = Bitmap.createBitmap(outWidth, outH, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(out)
    // k is output pixels per source pixel. The whole source is drawn shifted by -cx, -cy and
    // scaled by k, so the crop region lands at the origin and the canvas bounds cut off the rest.
    // With outWidth 1200, k is 0.375 and the destination is (0, 0, 1500, 750) on a 1200x750
    // bitmap.
    val k = outWidth.toFloat() / cropW
    canvas.drawBitmap(
        src, null,
        RectF(-cx * k, -cy * k, (-cx + src.width) * k, (-cy + src.height) * k),
        Paint(Paint.FILTER_BITMAP_FLAG),
    )
    return out.asImageBitmap()
}
