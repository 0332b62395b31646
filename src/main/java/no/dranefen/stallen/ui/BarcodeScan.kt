/*
 * Looks up a stock package by its barcode, read by the camera or typed, and acts on the answer.
 * BarcodeSheet keeps the code, the last looked-up code and the match in remembered holders. A
 * known code offers to put a number of packages on stock or to forget the code, while an unknown
 * code lists the stock kinds so it can be taught. BarcodeScanner asks for the camera permission,
 * then binds a CameraX preview onto a TextureView and an ML Kit analysis that passes the first
 * code up once. A shared disposed flag keeps late callbacks from binding the camera or reporting a
 * code after the view has left.
 */
package no.dranefen.stallen.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.launch
import no.dranefen.stallen.BarcodeMatch
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.StockKindRow
import no.dranefen.stallen.display
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

// ── Prompt to pick which item a scanned code belongs to ───────────────────────

@Composable
internal fun ColumnScope.scanHintCard() {
    // Heading of BarcodeSheet's unknown-code branch: the user picks once which kind a package is,
    // and the code is known from then on.
    Text(
        "Hvilken vare er dette?",
        color = Spec.ink,
        fontSize = 21.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = display,
    )
    Spacer(Modifier.height(6.dp))
    Text(
        "Velg \u00e9n gang, s\u00e5 kjenner appen den neste gang noen skanner samme pakke.",
        color = Spec.ink.copy(alpha = 0.6f),
        fontSize = 14.5.sp,
        style = balanced,
    )
}

// ── Scanning a package: the camera, or the code typed in ─────────────────────

/**
 * Looks up a package's barcode (scanned with the camera, or typed). A known code puts its units on
 * the stock in one tap; an unknown one is taught once by picking the kind it belongs to.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun BarcodeSheet(store: FarmStore, kinds: List<StockKindRow>, onClose: () -> Unit) {
    val code = remember { mutableStateOf("") }
    // looked is the code last sent to lookup; while it is null nothing below the lookup button
    // shows.
    val looked = remember { mutableStateOf<String?>(null) }
    val looking = remember { mutableStateOf(false) }
    val match = remember { mutableStateOf<BarcodeMatch?>(null) }
    val learnFailed = remember { mutableStateOf(false) }
    // The number of packages starts at 1, and a new lookup does not reset it.
    val count = remember { mutableIntStateOf(1) }
    val busy = remember { mutableStateOf(false) }
    val done = remember { mutableStateOf<String?>(null) }
    val failed = remember { mutableStateOf<String?>(null) }
    val camera = remember { mutableStateOf(false) }
    // A new client id is made whenever the looked-up code changes and is passed with the purchase;
    // looking up the same code again keeps the id.
    val clientId = remember(looked.value) { store.newClientId() }
    val scope = rememberCoroutineScope()
    // lookup copies the code into the field, marks it as looked up and clears the done, failed and
    // learn-failure marks. It then runs the lookup that LazyPageAction builds from scope, looking,
    // store, the code and match.
    val lookup: (String) -> Unit = { c ->
        code.value = c
        looked.value = c
        done.value = null
        failed.value = null
        learnFailed.value = false
        LazyPageAction(scope, looking, store, c, match).invoke()
    }
    StallenSheet(onClose = onClose, title = "Skann en pakke") {
        if (camera.value) {
            // The camera closes on the first code, and the lookup runs with that code.
            BarcodeScanner(Modifier.fillMaxWidth().height(220.dp)) { c ->
                camera.value = false
                lookup(c)
            }
        } else {
            StallenButton("Bruk kameraet", color = Spec.navy) { camera.value = true }
        }
        // Typed text is trimmed as it is entered.
        AdminField("Strekkode", code.value, { code.value = it.trim() }, Modifier.testTag("barcode"))
        StallenButton("Slå opp", enabled = code.value.isNotEmpty() && !looking.value) { lookup(code.value) }
        val c = looked.value
        val m = match.value
        when {
            // Before the first lookup, or while an answer is on its way, nothing is shown.
            c == null || looking.value -> Unit
            m != null -> {
                // The package quantity is shown as a whole number, so 12.0 reads as 12 and 12.5
                // also as 12.
                Text("${m.name}: ${m.qty.toInt()} per pakke", color = Spec.ink, fontSize = 17.sp, modifier = Modifier.testTag("match"))
                // The count never goes under 1.
                CalStep("${count.intValue}", "pakker", onDown = { if (count.intValue > 1) count.intValue-- }, onUp = { count.intValue++ })
                done.value?.let { Text(it, color = Spec.forest, fontSize = 15.sp) }
                failed.value?.let { CalFailure(it) }
                // Once done is set the button stays disabled, so one lookup puts packages on stock
                // once; a new lookup clears done.
                StallenButton("Legg på lageret", enabled = !busy.value && done.value == null) {
                    busy.value = true
                    scope.launch { purchaseBarcodeMatch(store, m, count.intValue, clientId, busy, done, failed) }
                }
                StallenButton("Glem koden", color = Spec.leather, enabled = !busy.value) {
                    // Forgetting passes the code, match and failed to forgetBarcodeMatch.
                    scope.launch { forgetBarcodeMatch(store, c, match, failed) }
                }
            }
            else -> {
                scanHintCard()
                Spacer(Modifier.height(8.dp))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each kind chip launches barcodeLearnAndLookup for this code and kind, and a
                    // failure shows through learnFailed.
                    kinds.forEach { k -> CalChip(k.name, false) { scope.launch { barcodeLearnAndLookup(store, c, k, match, learnFailed) } } }
                }
                if (learnFailed.value) CalFailure("Fikk ikke lagret koden. Prøv igjen.")
            }
        }
    }
}

/**
 * The camera: its picture, and ML Kit reading barcodes from the frames; [onCode] gets the first
 * code read. Asks for the camera permission first. The camera is let go when the view leaves.
 */
@Composable
internal fun BarcodeScanner(modifier: Modifier, onCode: (String) -> Unit) {
    val ctx = LocalContext.current
    // The permission is read once, on first composition, and the launcher's answer updates it.
    val granted = remember {
        mutableStateOf(ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
    }
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted.value = it }
    if (!granted.value) {
        // The request is launched once while this branch is shown. A denial leaves the message in
        // place and does not ask again while the branch stays composed.
        DisposableEffect(Unit) {
            ask.launch(Manifest.permission.CAMERA)
            onDispose { }
        }
        Text("Appen trenger kameraet for å lese strekkoden.", color = Spec.ink.copy(alpha = 0.6f), fontSize = 14.sp)
        // Returns before any camera setup while the permission is missing.
        return
    }
    val owner = LocalLifecycleOwner.current
    // The TextureView and the disposed flag are remembered, so the same view and flag live across
    // recompositions.
    val view = remember { TextureView(ctx) }
    val disposed = remember { AtomicBoolean(false) }
    DisposableEffect(Unit) {
        // The provider arrives as a future. Its listener runs on the main thread and binds only if
        // the view has not already left.
        val providerFuture = ProcessCameraProvider.getInstance(ctx)
        providerFuture.addListener({
            if (!disposed.get()) bindScanner(ctx, owner, providerFuture.get(), view, disposed, onCode)
        }, ContextCompat.getMainExecutor(ctx))
        // ScannerViewDisposable gets the disposed flag, the future, the context and this effect
        // scope, and supplies the disposal.
        ScannerViewDisposable(disposed, providerFuture, ctx, this)
    }
    // AndroidView shows the remembered TextureView that the preview draws into.
    AndroidView({ view }, modifier)
}

/** Binds the preview (onto [view]) and the barcode analysis to the lifecycle of [owner]. */
@androidx.annotation.OptIn(ExperimentalGetImage::class)
private fun bindScanner(
    ctx: Context,
    owner: LifecycleOwner,
    provider: ProcessCameraProvider,
    view: TextureView,
    disposed: AtomicBoolean,
    onCode: (String) -> Unit,
) {
    val main = ContextCompat.getMainExecutor(ctx)
    val preview = Preview.Builder().build()
    // The preview draws through a Surface made from the TextureView's SurfaceTexture; when none
    // exists yet, the request is refused.
    preview.setSurfaceProvider(main) { request ->
        val texture: SurfaceTexture = view.surfaceTexture ?: run {
            request.willNotProvideSurface()
            return@setSurfaceProvider
        }
        // The texture buffer is sized to the camera's requested resolution, and the Surface is
        // released when CameraX is done with it.
        texture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
        val surface = Surface(texture)
        request.provideSurface(surface, main) { surface.release() }
    }
    val scanner = BarcodeScanning.getClient()
    // found makes sure onCode fires at most once per binding, even with several frames in flight.
    val found = AtomicBoolean(false)
    // KEEP_ONLY_LATEST drops older frames while one is being analysed, so slow decoding does not
    // build a queue.
    val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
    // Frames are analysed on their own single thread, and results come back on the main executor.
    analysis.setAnalyzer(Executors.newSingleThreadExecutor()) { proxy: ImageProxy ->
        val image = proxy.image
        // Frames without an image, or arriving after a code was found, are closed at once; CameraX
        // delivers no further frames until each ImageProxy is closed.
        if (image == null || found.get()) {
            proxy.close()
            return@setAnalyzer
        }
        // The frame's rotation is passed so that ML Kit reads codes upright. The proxy is closed
        // in the completion listener, after success or failure.
        scanner.process(InputImage.fromMediaImage(image, proxy.imageInfo.rotationDegrees))
            .addOnSuccessListener(main) { codes ->
                val raw = codes.firstNotNullOfOrNull { it.rawValue }
                // The first non-null raw value is reported, but only if the view is still there
                // and no earlier code won the compareAndSet.
                if (raw != null && !disposed.get() && found.compareAndSet(false, true)) onCode(raw)
            }
            .addOnCompleteListener { proxy.close() }
    }
    // unbindAll drops use cases bound earlier on this provider before the back camera is bound to
    // owner's lifecycle.
    provider.unbindAll()
    provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
}

/** Looks [code] up, with [looking] set while the answer is on its way and the hit put in [match]. */
fun barcodeScanAction(
    code: String,
    scope: kotlinx.coroutines.CoroutineScope,
    looking: androidx.compose.runtime.MutableState<Boolean>,
    match: androidx.compose.runtime.MutableState<BarcodeMatch?>,
    store: FarmStore,
): Any {
    // Returns Unit at once; looking and match are updated by barcodeLookupWhileLooking when the
    // answer comes.
    scope.launch { barcodeLookupWhileLooking(store, code, looking, match) }
    return Unit
}
