/*
 * Shows the farm map in two forms: a tappable card that asks to open it, and a full-screen view
 * that can be panned, zoomed and tapped to select a paddock. The full-screen view builds a
 * FarmPlan from the store's features and map style, then hands drawing to FarmPlate. FarmPlate
 * fits a projection to the view with fitted, reports it back through onProj and draws the plate
 * bitmap on a background dispatcher. The screen keeps that projection and the plate size to centre
 * the view once on the stable and to turn taps back into map points. The current zoom and the
 * picked paddock id flow back into FarmPlate, so each change to either redraws the plate.
 */
package no.dranefen.stallen.ui

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Map
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.dranefen.stallen.Display
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.map.FarmArt
import no.dranefen.stallen.map.FarmBox
import no.dranefen.stallen.map.FarmPlan
import no.dranefen.stallen.map.Proj
import no.dranefen.stallen.map.Pt
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

private val FarmArtColor = Color(0xFF8DA56C)

/**
 * Only the row is clickable, with a minimum height of 52dp; a tap gives a haptic tick before
 * calling onOpen.
 */
@Composable
fun FarmMapCard(
    store: FarmStore,
    onOpen: () -> Unit,
) {
    PaperCard {
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
                .clickable { Haptic.tick(); onOpen() },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.Map,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Spec.tan,
            )
            Text("Kart over gården", Modifier.weight(1f), color = Spec.ink, fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold)
            Icon(Icons.Filled.ChevronRight, null, Modifier.size(17.dp), tint = Spec.ink.copy(alpha = 0.3f))
        }
    }
}

/**
 * The gesture state lives here and not in FarmPlate, because the same scale and offsets drive the
 * graphicsLayer transform, the tap inversion and the one-time centring.
 */
@Composable
fun FarmMapScreen(store: FarmStore, onClose: () -> Unit) {
    // Starting zoom; pinch gestures later keep it within 1 to 6.
    var scale by remember { mutableStateOf(2.1f) }
    var offX by remember { mutableStateOf(0f) }
    var offY by remember { mutableStateOf(0f) }
    // Set once the view has been centred on the stable, so later plate redraws do not undo the
    // user's panning.
    var centred by remember { mutableStateOf(false) }
    var picked by remember { mutableStateOf<FarmBox?>(null) }
    var proj by remember { mutableStateOf<Proj?>(null) }
    var plateSize by remember { mutableStateOf<IntSize>(IntSize.Zero) }
    // Layout size of the gesture box in pixels; the plate bitmap is supersample times larger, and
    // the tap mapping relies on that ratio.
    var viewSize by remember { mutableStateOf<IntSize>(IntSize.Zero) }

    val state = store.state
    val mapStyle = state?.farm?.map_style ?: ""
    // Rebuilt only when the feature list or the map style changes, so recomposition from gestures
    // does not rebuild the plan.
    val plan = remember(store.features, mapStyle) {
        FarmPlan.from(store.features, mapStyle)
    }

    BackHandler { onClose() }

    // Keyed on the store, so it runs when the screen enters composition and again only if a
    // different store is passed.
    LaunchedEffect(store) { store.syncFeaturesIfNeeded() }

    Box(
        Modifier
            .fillMaxSize()
            .background(FarmArtColor)
    ) {
        // Map area
        if (plan.isEmpty) {
            // Empty state
            Column(
                Modifier
                    .align(Alignment.Center)
                    .padding(34.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("Kartet er ikke tegnet ennå", color = Color.White, fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold, fontFamily = Display)
                Spacer(Modifier.height(8.dp))
                Text(
                    "Stallens admin tegner gården inn i kartredigeringen på nett. " +
                    "Så snart flatene er lagret, står de her også.",
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    style = Balanced,
                )
            }
        } else {
            // Both pointerInput modifiers sit before graphicsLayer, so they get untransformed box
            // coordinates; the tap handler reverses the scale and translation itself.
            Box(
                Modifier
                    .fillMaxSize()
                    .onGloballyPositionedSize { viewSize = it }
                    .pointerInput(Unit) {
                        // Zoom multiplies and is clamped, while pan is added in screen pixels
                        // without dividing by scale, because translation is applied after scaling.
                        detectTransformGestures { _, pan, zoom, _ ->
                            scale = (scale * zoom).coerceIn(1f, 6f)
                            offX += pan.x
                            offY += pan.y
                        }
                    }
                    .pointerInput(proj, plan) {
                        // Keyed on proj and plan so the detector restarts with the current plan;
                        // plan is a plain val and would otherwise stay fixed at its first value.
                        // The inversion assumes graphicsLayer scales about the box centre: for a
                        // width of 1000, a scale of 2, no offset and a tap at x 500, lx is 250 and
                        // mx is (250 + 250) times sx, the plate's centre. Where paddocks overlap,
                        // the smallest by length times width wins, and tapping the selected one
                        // again clears it.
                        detectTapGestures(onTap = { pos ->
                            val p = proj ?: return@detectTapGestures
                            // Map the tap from the zoomed and panned view back onto plate pixels
                            val sx = plateSize.width / max(1f, viewSize.width.toFloat())
                            val sy = plateSize.height / max(1f, viewSize.height.toFloat())
                            val lx = (pos.x - offX) / scale
                            val mx = ((scale - 1) * viewSize.width / (scale * 2) + lx) * sx
                            val ly = (pos.y - offY) / scale
                            val pt = p.unflat(mx, ((scale - 1) * viewSize.height / (scale * 2) + ly) * sy)
                            val hit = plan.paddocks.filter { it.contains(pt) }.minByOrNull { it.length * it.width }
                            Haptic.tick()
                            picked = if (hit?.id != picked?.id) hit else null
                        })
                    }
                    .graphicsLayer {
                        // Applied with the default centre pivot, which the tap inversion and the
                        // centring formula both depend on.
                        scaleX = scale
                        scaleY = scale
                        translationX = offX
                        translationY = offY
                    }
            ) {
                // Farm plate
                FarmPlate(
                    store = store,
                    yardOnly = false,
                    zoom = scale,
                    selected = picked?.id,
                    modifier = Modifier.fillMaxSize(),
                    supersample = 3,
                    onProj = { p, size ->
                        proj = p
                        plateSize = size
                        // Centre the view on the stable the first time a plate is laid out
                        if (!centred && viewSize.width > 0) {
                            // If onProj fires before viewSize is known, centring waits for a later
                            // redraw; each zoom or selection change calls onProj again.
                            centred = true
                            // Takes the first building whose id contains "stable", with the same
                            // fallback point used by fitted.
                            val stable = plan.buildings.find { it.id.contains("stable") }?.centreMetres
                                ?: Pt(0.0, -20.0)
                            val f = p.flat(stable)
                            // The plate has the view's aspect ratio times the supersample factor,
                            // so these fractions also locate the point within the view.
                            val fx = f[0] / max(1f, size.width.toFloat())
                            val fy = f[1] / max(1f, size.height.toFloat())
                            // Moves that fraction to the screen centre under the centre pivot:
                            // with fx 0.6, a width of 1000 and a scale of 2.1, offX is -210.
                            offX = (0.5f - fx) * viewSize.width * scale
                            offY = (0.5f - fy) * viewSize.height * scale
                        }
                    },
                )
            }
        }

        // Info panel
        picked?.let { box ->
            val horses = state?.paddocks
                ?.filter { it.paddock == box.paddockId ?: box.name }
                ?.mapNotNull { state?.users?.find { u -> u.id == it.user_id }?.horse_name }
                ?.filter { it.isNotEmpty() }
                ?: emptyList()
            // The horse list matches assignments against paddockId, or against the name when
            // paddockId is null, and drops empty horse names.
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(20.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color.Black.copy(alpha = 0.62f))
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                Column {
                    Text(
                        box.name.ifEmpty { "Paddock" },
                        color = Color.White, fontSize = 19.sp,
                        fontWeight = FontWeight.SemiBold, fontFamily = Display,
                    )
                    // Names are joined with a middle dot, and the fallback text appears when no
                    // named horse is assigned.
                    Text(
                        if (horses.isEmpty()) "Ingen hester her nå" else horses.joinToString(" · "),
                        color = Color.White.copy(alpha = 0.85f),
                        fontSize = 14.5.sp,
                    )
                }
            }
        }

        // Close button
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .padding(top = 9.dp, end = 13.dp)
                .windowInsetsPadding(WindowInsets.statusBars)
                .size(44.dp)
                .clickable { Haptic.tick(); onClose() },
            contentAlignment = Alignment.Center,
        ) {
            // The outer 44dp box is the touch target, and this 38dp circle is only the visible
            // button.
            Box(
                Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.45f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.Close, "Lukk", Modifier.size(17.dp), tint = Color.White)
            }
        }
    }
}

/**
 * Draws at supersample times the layout size, and the bitmap is scaled down to fill the box. Every
 * change of size, plan, zoom, selection or style starts a new render.
 */
@Composable
private fun FarmPlate(
    store: FarmStore,
    yardOnly: Boolean,
    zoom: Float,
    selected: String?,
    modifier: Modifier = Modifier,
    supersample: Int = 2,
    onProj: (Proj, IntSize) -> Unit = { _, _ -> },
) {
    val context = LocalContext.current
    var size by remember { mutableStateOf<IntSize>(IntSize.Zero) }
    var plate by remember { mutableStateOf<Bitmap?>(null) }

    val state = store.state
    val mapStyle = state?.farm?.map_style ?: ""
    val plan = remember(store.features, mapStyle) {
        FarmPlan.from(store.features, mapStyle)
    }
    // Assignments whose user has no horse name first get an empty string, and those entries are
    // filtered out below, so a paddock can map to an empty list.
    val horsesByPaddock = remember(state?.paddocks, state?.users) {
        val map = mutableMapOf<String, MutableList<String>>()
        state?.paddocks?.forEach { assign ->
            map.getOrPut(assign.paddock) { mutableListOf() }
                .add(state?.users?.find { it.id == assign.user_id }?.horse_name ?: "")
        }
        map.mapValues { (_, v) -> v.filter { it.isNotEmpty() } }
    }

    // A change to any key cancels the running effect; withContext rechecks cancellation when it
    // returns, so a render from old keys is not assigned to plate.
    LaunchedEffect(size, plan, zoom, selected, mapStyle) {
        // Skips layouts that have not been measured or are tiny, including the initial
        // IntSize.Zero.
        if (size.width < 8 || size.height < 8) return@LaunchedEffect
        val w = size.width * supersample
        val h = size.height * supersample
        // yardOnly limits the fit to boxes near the stable.
        val p = fitted(w, h, plan, yardOnly)
        // Reported before rendering starts, so the caller's tap mapping and centring use the
        // projection that the coming bitmap is drawn with.
        onProj(p, IntSize(w, h))
        plate = withContext(Dispatchers.Default) {
            FarmArt.render(
                context, w, h, p, plan, mapStyle, horsesByPaddock,
                zoom = zoom, selected = selected,
            )
        }
    }

    Box(
        modifier
            .background(FarmArtColor)
            .onGloballyPositionedSize { size = it }
    ) {
        // Nothing is drawn until the first render finishes; until then only the background colour
        // shows.
        plate?.let { bitmap ->
            Image(bitmap.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }
}

/**
 * Finds a projection that fits the chosen boxes into w by h pixels with 10% margin. It first
 * projects every point at scale 1 to measure the extent, then derives the final scale and origin
 * from that extent.
 */
private fun fitted(w: Int, h: Int, plan: FarmPlan, onlyNear: Boolean): Proj {
    val proj = Proj(1f)
    // Anchor for the near-only filter: the first building whose id contains "stable", or a fixed
    // point when there is none.
    val len = plan.buildings.find { it.id.contains("stable") }?.centreMetres
        ?: Pt(0.0, -20.0)
    // Keeps boxes whose centres lie within 105 units of the anchor, measured in the map's metres;
    // if none do, all boxes are used.
    val vis = if (onlyNear) {
        plan.allBoxes.filter {
            hypot(it.centreMetres.x - len.x, it.centreMetres.y - len.y) < 105.0
        }.ifEmpty { plan.allBoxes }
    } else plan.allBoxes
    val xs = mutableListOf<Float>()
    val ys = mutableListOf<Float>()
    vis.forEach { b ->
        b.corners.forEach { c ->
            val f = proj.flat(c); xs.add(f[0]); ys.add(f[1])
        }
        // The centre is added raised by the box's lifted height, so tall buildings keep their tops
        // inside the fit.
        val centre = proj.flat(b.centreMetres)
        xs.add(centre[0]); ys.add(centre[1] - proj.lift(b.height))
    }
    // With no boxes, this falls back to scale 4 centred on the bitmap.
    if (xs.isEmpty()) return Proj(4f, originX = w / 2f, originY = h / 2f)
    val minX = xs.minOrNull()!!; val maxX = xs.maxOrNull()!!
    val minY = ys.minOrNull()!!; val maxY = ys.maxOrNull()!!
    // Floors the span at 1 so a single point or a flat line does not divide by zero.
    val bx = max(1f, maxX - minX); val by = max(1f, maxY - minY)
    // The smaller axis ratio wins: for w 3000, h 6000, a span of 500 by 400 gives min(5.4, 13.5),
    // so 5.4.
    val sc = min(w.toFloat() * 0.9f / bx, h.toFloat() * 0.9f / by)
    // The origin puts the midpoint of the measured span, scaled by sc, at the bitmap centre.
    return Proj(sc, originX = w / 2f - (minX + maxX) / 2 * sc, originY = h / 2f - (minY + maxY) / 2 * sc)
}

/**
 * Reports the size only when it changes, not on every reposition.
 */
private fun Modifier.onGloballyPositionedSize(block: (IntSize) -> Unit): Modifier =
    onSizeChanged { block(it) }
