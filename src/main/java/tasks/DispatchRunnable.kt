/*
 * Runs one of many unrelated deferred tasks, picked by kind, so one Runnable type can carry each
 * of them. run() casts the untyped slots target, payload and callback to whatever the chosen
 * branch expects, so a caller must pair each kind with matching arguments or a ClassCastException
 * is thrown when the task runs. Kinds 5, 10 and 12 also have typed constructors that fix the kind.
 */
package tasks

import android.content.Intent
import android.content.SharedPreferences
import android.hardware.camera2.CameraCaptureSession
import android.os.Parcel
import android.os.RemoteException
import android.util.ArrayMap
import android.util.Log
import android.view.ActionMode
import android.view.Surface
import androidx.lifecycle.e0_2
import app.camera.CameraEntry
import app.camera.CameraStateCallback
import app.camera.ResultForwarder
import app.util.EmojiConfigs
import app.util.LoadCallback
import app.util.Logs
import backendimpl.DefaultBackend
import backends.Backend
import callbacks.ScheduleCallback
import cameraimpl.CameraImpl
import cameraimpl.CaptureListener
import camerasurface.RenderSpec
import camerasurface.SurfaceOrder
import capturesession.SessionCallbackForwarder
import completion.CompletionSource
import dualprocessing.DualSurfaceProcessor
import events.EventContext
import events.EventRecord
import eventstore.EventStore
import futures.Completer
import glprocessing.GlSurfaceProcessor
import glprocessing.OutputTarget
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Logger
import jobs.PendingJob
import locking.Guard
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.registerTokenRemotely
import requests.EntryHandler
import requests.RequestMonitor
import scheduling.EventScheduler
import surfaceview.SurfaceViewPreview
import texttoolbar.FloatingModeCallback
import texttoolbar.ToolbarCallbacks
import texttoolbar.ToolbarHost
import texttoolbar.ToolbarSession

/**
 * Kinds 0 through 16 have their own branches; any other value, negative ones included, falls
 * through to the else branch.
 */
class DispatchRunnable(val target: Any?, val payload: Any?, val callback: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Builds the emoji font config, hands the pool to its metadata loader, then loads
            // through a callback wrapper bound to that pool.
            0 -> {
                val loader = target as BackgroundFontLoader
                val loadCallback = payload as LoadCallback
                val threadPoolExecutor = callback as ThreadPoolExecutor
                try {
                    val fontRequestEmojiCompatConfig: FontConfig = EmojiConfigs.create(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = fontRequestEmojiCompatConfig.loader as FontMetadataLoader
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = threadPoolExecutor
                    }
                    fontRequestEmojiCompatConfig.loader.load(ExecutorLoadCallback(loadCallback, threadPoolExecutor))
                } catch (th: Throwable) {
                    loadCallback.onFailed(th)
                    threadPoolExecutor.shutdown()
                }
            }
            1 -> {
                val service = target as com.google.firebase.messaging.g_2
                val intent = payload as Intent
                val completion = callback as CompletionSource
                // The completion is set to null in finally, so waiters are released even if
                // handleIntent throws; the exception still leaves run().
                try {
                    service.handleIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            2 -> {
                val error = target as Throwable?
                val forwarder = payload as ResultForwarder
                val results = callback as List<*>?
                if (error != null) {
                    forwarder.listener.onError(error)
                } else {
                    forwarder.listener.onResult(results)
                }
            }
            3 -> {
                try {
                    val entries = target as ArrayList<*>
                    val observer = payload as e0_2
                    val cameraId = callback as String
                    // Picks the first entry whose camera id equals the string; with no match or no
                    // state data, g is never called.
                    val selected = entries.find {
                        val entry: CameraEntry = it as CameraEntry
                        entry.cameraId() == cameraId
                    } as CameraEntry?
                    selected?.stateData()?.g(observer)
                } catch (e2: IllegalArgumentException) {
                }
            }
            4 -> {
                val tokenStore = target as PermissionTokenStore
                val token = payload as String
                val tokenCallback = callback as TokenCallbackProxy
                val tokenKey = "token"
                // commit() writes the token synchronously before the remote callback is contacted,
                // so a failed remote call still leaves the token stored.
                tokenStore.context.getSharedPreferences("PermissionTokenManager.healthdata", 0).edit().putString(tokenKey, token).commit()
                try {
                    val obtain = Parcel.obtain()
                    // The parcel is recycled in finally, even when transact throws.
                    try {
                        obtain.writeInterfaceToken("androidx.health.platform.client.impl.sdkservice.ISetPermissionTokenCallback")
                        tokenCallback.remote.transact(1, obtain, null, 1)
                    } finally {
                        obtain.recycle()
                    }
                } catch (e: RemoteException) {
                    Log.e("b", "HealthDataSdkService#setPermissionToken failed: " + e.message)
                }
            }
            5 -> {
                val processor = target as GlSurfaceProcessor
                val renderSpec = payload as RenderSpec
                Collections.EMPTY_MAP
                val completer = callback as Completer
                // Only RuntimeException is routed to the completer, so a waiter sees null on
                // success or that exception; other throwables escape run().
                try {
                    processor.renderer.init(renderSpec)
                    completer.set(null)
                } catch (e22: RuntimeException) {
                    completer.setException(e22)
                }
            }
            6 -> {
                val processor = target as GlSurfaceProcessor
                val run1 = payload as Runnable
                val runnable: Runnable = callback.run {
                    // case 6
                    this as Runnable
                }
                // case kind 6
                if (processor.released) run1.run() else runnable.run()
            }
            7 -> (target as EntryHandler).handleEntry(payload as OutputTarget, callback as Map.Entry<*, *>)
            // target and callback are both cast to String here, so a caller that swaps them passes
            // the casts unnoticed.
            8 -> FarmStore.runTask(target as String, payload as FarmStore, callback as String)
            9 -> registerTokenRemotely(target as SharedPreferences, payload as String, callback as String)
            10 -> {
                val processor = target as DualSurfaceProcessor
                val renderSpec = payload as RenderSpec
                Collections.EMPTY_MAP
                val completer = callback as Completer
                try {
                    processor.renderer.init(renderSpec)
                    completer.set(null)
                } catch (e22: java.lang.RuntimeException) {
                    completer.setException(e22)
                }
            }
            // Mirrors kind 6: the payload runnable runs once the processor is released, the
            // callback runnable otherwise.
            11 -> {
                val processor = target as DualSurfaceProcessor
                val run1 = payload as Runnable
                val runnable = callback.run {
                    // case 11
                    this as Runnable
                }
                if (processor.released) run1.run() else runnable.run()
            }
            12 -> {
                val scheduler = target as EventScheduler
                val eventContext = payload as EventContext
                val backendName = eventContext.backendName
                val event: EventRecord = callback as EventRecord
                val logger: Logger = EventScheduler.logger
                try {
                    // An unregistered backend name only produces a warning, so the event is
                    // dropped without reaching any store.
                    val backend: Backend? = scheduler.backendRegistry.get(backendName)
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        // the exception is created but not reported anywhere
                        IllegalArgumentException(message)
                    } else {
                        // The event is prepared by the backend, bundled with scheduler and context
                        // into a task, and handed to the guard's runGuarded.
                        val prepared: EventRecord = (backend as DefaultBackend).prepare(event)
                        val schedulerGuard: Guard = scheduler.guard
                        val task = com.google.firebase.messaging.o_2(scheduler, eventContext, prepared, 2)
                        (schedulerGuard as EventStore).runGuarded(task)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                }
            }
            13 -> {
                val camera = target as CameraImpl
                val executor = payload as Executor
                val stateCallback = callback as CameraStateCallback
                // Registering the same callback again keeps one set entry and replaces its
                // executor in the map.
                val registry = camera.callbackRegistry
                (registry.callbacks as HashSet<CameraStateCallback>).add(stateCallback)
                (registry.callbackExecutors as ArrayMap<CameraStateCallback, Executor>).put(stateCallback, executor)
            }
            14 -> {
                val forwarder = target as SessionCallbackForwarder
                val cameraCaptureSession = payload as CameraCaptureSession
                val surface = callback as Surface
                forwarder.callback.onSurfacePrepared(cameraCaptureSession, surface)
            }
            15 -> {
                val preview = target as SurfaceViewPreview
                val request = payload as SurfaceOrder
                val listener = callback as com.google.firebase.messaging.o_2
                val holderCallback = preview.holderCallback
                holderCallback.cancelPrevious()
                // A surface already provided turns this request away: the flag is reset and the
                // request declined and completed with null.
                if (holderCallback.surfaceProvided) {
                    holderCallback.surfaceProvided = false
                    request.decline()
                    request.completer.set(null)
                } else {
                    // Otherwise the request, listener and resolution become the callback's current
                    // state and the attached flag is cleared before a surface is offered.
                    holderCallback.request = request
                    holderCallback.listener = listener
                    val size = request.resolution
                    holderCallback.targetSize = size
                    holderCallback.surfaceAttached = false
                    // If no surface is available yet, the holder is fixed to the requested size,
                    // for example 1280 by 720.
                    if (!holderCallback.tryProvideSurface()) {
                        "SurfaceViewImpl".also {
                            Logs.debug(it, "Wait for new Surface creation.")
                        }
                        val surfaceView = holderCallback.preview.surfaceView
                        surfaceView.getHolder().setFixedSize(size.width, size.height)
                    }
                }
            }
            16 -> {
                val host = target as ToolbarHost
                val toolbarCallbacks = payload as ToolbarCallbacks
                val session = callback as ToolbarSession
                // Starts a floating action mode on the host view, with the toolbar callbacks
                // wrapped in FloatingModeCallback.
                val mode = host.view.startActionMode(FloatingModeCallback(toolbarCallbacks), ActionMode.TYPE_FLOATING)
                // The started mode is kept on the host.
                host.actionMode = mode
                // A null mode is still stored on the host, and the session is closed since no
                // toolbar appeared.
                if (mode == null) {
                    session.close()
                }
            }
            else -> {
                val monitor = target as RequestMonitor
                val listener = payload as CaptureListener
                val job = callback as PendingJob
                // The finished job is logged and removed from the monitor's pending list; removing
                // a job that is absent changes nothing.
                Log.d("RequestMonitor", "RequestListener $listener done $monitor")
                (monitor.pendingRequests as MutableList<Any?>).remove(job)
            }
        }
    }

    /**
     * Fixes kind 5 so the slot types match what branch 5 casts.
     */
    constructor(processor: GlSurfaceProcessor, renderSpec: RenderSpec, completer: Completer) : this(processor, renderSpec, completer, 5) {
        Collections.EMPTY_MAP
    }

    constructor(source: DualSurfaceProcessor, renderSpec: RenderSpec, completer: Completer) : this(source, renderSpec, completer, 10) {
        Collections.EMPTY_MAP
    }

    /**
     * Fixes kind 12 and places the event in the callback slot, where branch 12 reads it.
     */
    constructor(scheduler: EventScheduler, eventContext: EventContext, scheduleCallback: ScheduleCallback, event: EventRecord) : this(scheduler, eventContext, event, 12) {
    }
}
