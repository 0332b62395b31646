/*
 * Packs one of many small deferred actions into a Runnable. The kind field picks a branch in
 * run(), and that branch casts arg1 and arg2 to the types it expects, so a kind and argument pair
 * that do not match fail with ClassCastException when the runnable runs, not when it is built. The
 * branches settle futures from calls, add or remove observers and callbacks, set up GL-backed
 * input and output surfaces for the surface processors, release cameras and surfaces, and prepare
 * threads. Each branch finishes on whichever thread runs the runnable, and no state is kept
 * between runs.
 */
package app.core;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import render.GlRenderer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import app.camera.CameraHandle;
import app.camera.CameraRepository;
import app.camera.CaptureCallback;
import app.camera.ConfigObserver;
import app.camera.ControlHost;
import app.camera.ObserverAdapter;
import app.camera.SessionCallback;
import app.camera.SessionConfig;
import app.camera.StateListener;
import app.camera.StateValue;
import app.camera.SurfaceEntry;
import app.camera.UseCaseState;

import app.util.FutureAdapters;
import app.util.Logger;

import async.CompletionSource;

import callbacks.PairedCallback;

import capture.CallbackRegistry;
import capture.CameraController;
import capture.CaptureControl;
import capture.ResultListener;
import capture.ResultListenerGroup;

import closing.OutputCloseListener;

import completers.SessionUpdateResolver;

import components.LazyProvider;
import components.LazySetProvider;

import consumers.ValueConsumer;

import dualprocessing.DualGlRenderer;
import dualprocessing.DualSurfaceProcessor;
import dualprocessing.DualSurfaceReleaser;

import events.EventSubscriber;

import executors.SerialExecutor;

import fonts.FontCallback;

import functions.ValueSink;

import futures.FutureCompleter;
import futures.ResultFuture;

import futureutils.FutureChains;

import glutil.GlChecks;

import handlers.ProviderHandler;
import handlers.SourceForwarder;

import health.TokenCallback;
import health.TokenService;

import linked.LinkedEntryMap;
import linked.MapEntry;

import live.MergedSource;

import observers.ObservableHolder;

import processing.SurfaceOutput;
import processing.SurfaceProcessor;
import processing.SurfaceReleaser;

import providers.ValueProvider;

import requests.InputSurfaceRequest;
import requests.OutputEvent;

import store.StoreProvider;

import subscriptions.SubscriberSet;

import threads.CallableTask;
import threads.ThreadSettings;

import work.WorkItem;

import wrappers.TaskHolder;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 28 have their own case, and any other value runs
     * the default use-case branch.
     */
    public final int kind;
    /**
     * Both arguments are untyped; each branch casts them to its own pair, so they must match kind.
     */
    public final Object arg1;
    public final Object arg2;

    public DispatchRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Removes the subscriber while holding the lock of the subscribers collection itself, so it is
     * serialized with any code that synchronizes on that same collection.
     */
    private final void removeFromSet() {
        SubscriberSet subscriberSet = (SubscriberSet) this.arg1;
        EventSubscriber subscriber = (EventSubscriber) this.arg2;
        synchronized (subscriberSet.subscribers) {
            subscriberSet.subscribers.remove(subscriber);
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Used only by case 14, where it holds the value stored for a source already in the merged
        // map; otherwise it stays null.
        Object existing = null;
        switch (kind) {
            case 0:
                {
                    HostActivity activity = (HostActivity) arg1;
                    BackDispatcher dispatcher = (BackDispatcher) arg2;
                    // Adds a LifecycleBinding of type 0, carrying the dispatcher and the activity,
                    // as an observer of the activity's lifecycle.
                    activity.getLifecycle().addObserver(new LifecycleBinding(0, dispatcher, activity));
                    return;
                }
            case 1:
                {
                    FirebaseMessaging messaging = (FirebaseMessaging) arg1;
                    CompletionSource completion = (CompletionSource) arg2;
                    StoreProvider store = FirebaseMessaging.k;
                    // Whatever messaging.a() returns settles the completion, and an Exception it
                    // throws fails the completion instead of escaping run().
                    try {
                        completion.setResult(messaging.a());
                    } catch (Exception e) {
                        completion.setException(e);
                    }
                    return;
                }
            case 2:
                {
                    com.google.firebase.messaging.r_2 tokenSource = (com.google.firebase.messaging.r_2) arg1;
                    CompletionSource completion = (CompletionSource) arg2;
                    // Same pattern as case 1, applied to tokenSource.b().
                    try {
                        completion.setResult(tokenSource.b());
                    } catch (Exception e) {
                        completion.setException(e);
                    }
                    return;
                }
            // Hands the typeface to the callback on the thread that runs this runnable.
            case 3:
                ((FontCallback) arg1).onTypefaceReady((Typeface) arg2);
                return;
            case 4:
                {
                    LazyProvider lazyProvider = (LazyProvider) arg1;
                    ValueProvider provider = (ValueProvider) arg2;
                    // A second provide fails fast, because delegate must still be the EMPTY
                    // marker.
                    if (lazyProvider.delegate != LazyProvider.EMPTY) {
                        throw new IllegalStateException("provide() can be called only once.");
                    }
                    ProviderHandler handler;
                    // Under the provider's lock, the pending handler is taken and cleared in the
                    // same step that installs the delegate.
                    synchronized (lazyProvider) {
                        handler = lazyProvider.pendingHandler;
                        lazyProvider.pendingHandler = null;
                        lazyProvider.delegate = provider;
                    }
                    handler.getClass();
                    return;
                }
            case 5:
                {
                    LazySetProvider setProvider = (LazySetProvider) arg1;
                    ValueProvider provider = (ValueProvider) arg2;
                    synchronized (setProvider) {
                        // A null values set means the set has not been resolved, so the provider
                        // is queued; once values exists, the provider's value is added at once,
                        // with both paths under the set provider's lock.
                        if (setProvider.values == null) {
                            setProvider.pendingProviders.add(provider);
                        } else {
                            setProvider.values.add(provider.get());
                        }
                    }
                    return;
                }
            case 6:
                {
                    CameraHandle camera = (CameraHandle) arg1;
                    androidx.lifecycle.e0_2 observer = (androidx.lifecycle.e0_2) arg2;
                    // Detaches the observer from the camera's state data.
                    camera.getInfo().getStateData().removeObserver(observer);
                    return;
                }
            case 7:
                {
                    ControlHost host = (ControlHost) arg1;
                    CaptureCallback callback = (CaptureCallback) arg2;
                    host.getControl().removeCallback(callback);
                    return;
                }
            case 8:
                {
                    CameraRepository repository = (CameraRepository) arg1;
                    CameraHandle camera = (CameraHandle) arg2;
                    // The release future completes only when the last camera leaves
                    // releasingCameras. Example: with two cameras releasing, the first run leaves
                    // one in the set, and the second run empties it and completes the future with
                    // null.
                    synchronized (repository.lock) {
                        repository.releasingCameras.remove(camera);
                        if (repository.releasingCameras.isEmpty()) {
                            repository.releaseCompleter.getClass();
                            repository.releaseCompleter.set(null);
                            // Both fields are cleared after the future completes, so this
                            // completer is set only once.
                            repository.releaseCompleter = null;
                            repository.releaseFuture = null;
                        }
                    }
                    return;
                }
            case 9:
                {
                    SurfaceEntry surfaceEntry = (SurfaceEntry) arg1;
                    String stackTrace = (String) arg2;
                    try {
                        // Blocks until the surface's termination future finishes; on normal
                        // completion it decrements the global active count and logs it with the
                        // used count.
                        surfaceEntry.terminationFuture.get();
                        surfaceEntry.logCounts(SurfaceEntry.activeCount.decrementAndGet(), "Surface terminated", SurfaceEntry.usedCount.get());
                        return;
                    } catch (Exception e) {
                        // A failed termination is logged with the stack trace captured in arg2 and
                        // then rethrown as IllegalArgumentException.
                        Logger.error("DeferrableSurface",
                                "Unexpected surface termination for " + surfaceEntry + "\nStack Trace:\n" + stackTrace);
                        // closed and useCount are read under the surface's lock, so the message
                        // shows a consistent pair.
                        synchronized (surfaceEntry.lock) {
                            Object[] formatArgs = new Object[3];
                            Boolean closed = surfaceEntry.closed;
                            int useCount = surfaceEntry.useCount;
                            formatArgs[0] = surfaceEntry;
                            formatArgs[1] = closed;
                            formatArgs[2] = useCount;
                            String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                    formatArgs);
                            throw new IllegalArgumentException(message, e);
                        }
                    }
                }
            case 10:
                {
                    Map.Entry entry = (Map.Entry) arg1;
                    StateValue stateValue = (StateValue) arg2;
                    StateListener listener = (StateListener) entry.getKey();
                    // getClass() makes a null stateValue fail here with NullPointerException
                    // before the listener is called.
                    stateValue.getClass();
                    // The entry's key is the listener, and only the unwrapped value is passed to
                    // it.
                    listener.onNewValue(stateValue.value);
                    return;
                }
            case 11:
                {
                    ObservableHolder holder = (ObservableHolder) arg1;
                    ValueConsumer consumer = (ValueConsumer) arg2;
                    StateValue stateValue = (StateValue) ((androidx.lifecycle.d0_2) holder.source).c();
                    // Nothing is delivered while the holder's source yields no StateValue.
                    if (stateValue != null) {
                        consumer.accept(stateValue.value);
                    }
                    return;
                }
            case 12:
                {
                    ThreadSettings settings = (ThreadSettings) arg1;
                    Runnable runnable = (Runnable) arg2;
                    // The priority and the optional StrictMode policy apply to the current thread,
                    // so they are set before the wrapped runnable runs on it; a null policy leaves
                    // the thread's existing policy in place.
                    android.os.Process.setThreadPriority(settings.priority);
                    StrictMode.ThreadPolicy policy = settings.threadPolicy;
                    if (policy != null) {
                        StrictMode.setThreadPolicy(policy);
                    }
                    runnable.run();
                    return;
                }
            case 13:
                {
                    Callable callable = (Callable) arg1;
                    // The TaskHolder's task is cast to CallableTask and serves as the future to
                    // settle.
                    ResultFuture future = (CallableTask) ((TaskHolder) arg2).task;
                    try {
                        // An Exception from call() fails the future rather than escaping run().
                        future.set(callable.call());
                    } catch (Exception e) {
                        future.setException(e);
                    }
                    return;
                }
            case 14:
                {
                    MergedSource mergedSource = (MergedSource) arg1;
                    androidx.lifecycle.b0_2 source = (androidx.lifecycle.b0_2) arg2;
                    // A fresh forwarder and observer are built for the merged source; the new map
                    // value pairs the observer with the added source.
                    SourceForwarder forwarder = new SourceForwarder(11, mergedSource);
                    ObserverAdapter observer = new ObserverAdapter(1, forwarder);
                    // Checked before the map is touched, so a null source leaves sources
                    // unchanged.
                    if (source == null) {
                        throw new NullPointerException("source cannot be null");
                    }
                    androidx.lifecycle.c0_2 newSource = new androidx.lifecycle.c0_2(source, observer);
                    LinkedEntryMap sources = mergedSource.sources;
                    // A source already in the map reuses its stored value instead of getting a
                    // second entry.
                    MapEntry entry = sources.findEntry(source);
                    if (entry != null) {
                        existing = entry.value;
                    } else {
                        // New entries go at the tail of the doubly linked list and size is bumped;
                        // in an empty list the entry becomes both start and end.
                        MapEntry newEntry = new MapEntry(source, newSource);
                        sources.size++;
                        MapEntry last = sources.end;
                        if (last == null) {
                            sources.start = newEntry;
                            sources.end = newEntry;
                        } else {
                            last.next = newEntry;
                            newEntry.previous = last;
                            sources.end = newEntry;
                        }
                    }
                    androidx.lifecycle.c0_2 existingSource = (androidx.lifecycle.c0_2) existing;
                    // For an existing entry, its b is compared by identity with the new observer,
                    // and a mismatch throws IllegalArgumentException.
                    if (existingSource != null && existingSource.b != observer) {
                        throw new IllegalArgumentException("This source was already added with the different observer");
                    }
                    // source.d(newSource) is called only for a newly added source, and only while
                    // activeCount is above zero.
                    if (existingSource == null && mergedSource.activeCount > 0) {
                        source.d(newSource);
                    }
                    return;
                }
            case 15:
                {
                    WorkItem workItem = (WorkItem) arg1;
                    CountDownLatch latch = (CountDownLatch) arg2;
                    try {
                        // countDown in finally releases any waiting thread even when the work
                        // throws; the exception still leaves run().
                        workItem.run();
                    } finally {
                        latch.countDown();
                    }
                    return;
                }
            case 16:
                removeFromSet();
                return;
            case 17:
                {
                    TokenService service = (TokenService) arg1;
                    TokenCallback callback = (TokenCallback) arg2;
                    // getClass() fails fast with NullPointerException on a null service, and the
                    // same call on the callback below does the same.
                    service.getClass();
                    try {
                        String string = service.context.getSharedPreferences("PermissionTokenManager.healthdata", 0)
                                .getString("token", null);
                        // A missing stored token is sent as an empty string, never as null.
                        if (string == null) {
                            string = "";
                        }
                        callback.getClass();
                        // The parcel is recycled in finally whether or not transact throws.
                        Parcel parcel = Parcel.obtain();
                        try {
                            parcel.writeInterfaceToken("androidx.health.platform.client.impl.sdkservice.IGetPermissionTokenCallback");
                            parcel.writeString(string);
                            // Transaction code 1 with flags 1, which is IBinder.FLAG_ONEWAY, sends
                            // without waiting for a reply, which is why the reply parcel is null.
                            callback.remote.transact(1, parcel, null, 1);
                        } finally {
                            parcel.recycle();
                        }
                    } catch (RemoteException e) {
                        // A RemoteException is logged rather than thrown, so the callback gets no
                        // token.
                        Log.e("b", "HealthDataSdkService#getPermissionToken failed: " + e.getMessage());
                    }
                    return;
                }
            case 18:
                {
                    SurfaceProcessor processor = (SurfaceProcessor) arg1;
                    SurfaceOutput output = (SurfaceOutput) arg2;
                    // Each output surface is fetched with a close listener bound to this processor
                    // and output, registered with the renderer, and tracked under its output in
                    // outputSurfaces.
                    Surface surface = output.getSurface(processor.executor, new OutputCloseListener(1, processor, output));
                    processor.renderer.registerOutputSurface(surface);
                    processor.outputSurfaces.put(output, surface);
                    return;
                }
            case 19:
                {
                    SurfaceProcessor processor = (SurfaceProcessor) arg1;
                    InputSurfaceRequest request = (InputSurfaceRequest) arg2;
                    processor.inputCount++;
                    GlRenderer renderer = processor.renderer;
                    // Requires an initialized renderer and the renderer's GL thread, because the
                    // SurfaceTexture is created on the renderer's texture id.
                    GlChecks.checkInitialized((AtomicBoolean) renderer.initialized, true);
                    GlChecks.checkThread((Thread) renderer.glThread);
                    int textureId = renderer.textureId;
                    SurfaceTexture texture = new SurfaceTexture(textureId);
                    Size resolution = request.resolution;
                    // The buffer size follows the requested resolution, so frames arrive at that
                    // size.
                    texture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                    Surface surface = new Surface(texture);
                    SerialExecutor executor = processor.executor;
                    // The info listener and the surface releaser both run on the processor's
                    // serial executor.
                    request.setInfoListener(executor, new PairedCallback(6, processor, request));
                    request.provideSurface(surface, executor, new SurfaceReleaser(processor, request, texture, surface));
                    // Frame-available callbacks go to the processor on its handler.
                    texture.setOnFrameAvailableListener(processor, processor.handler);
                    return;
                }
            case 20:
                {
                    // The sink is read from the AtomicReference only when this runs, so whichever
                    // sink it holds at that moment gets the event.
                    SurfaceOutput output = (SurfaceOutput) arg1;
                    ((ValueSink) ((AtomicReference) arg2).get()).accept(new OutputEvent(output));
                    return;
                }
            case 21:
                {
                    DualSurfaceProcessor processor = (DualSurfaceProcessor) arg1;
                    InputSurfaceRequest request = (InputSurfaceRequest) arg2;
                    processor.inputCount++;
                    DualGlRenderer renderer = processor.renderer;
                    // primary picks which of the renderer's two texture ids backs the new
                    // SurfaceTexture, and which processor field stores it.
                    boolean primary = request.isPrimary;
                    Size resolution = request.resolution;
                    GlChecks.checkInitialized((AtomicBoolean) renderer.initialized, true);
                    GlChecks.checkThread((Thread) renderer.glThread);
                    int textureId = primary ? renderer.primaryTextureId : renderer.secondaryTextureId;
                    SurfaceTexture texture = new SurfaceTexture(textureId);
                    texture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                    Surface surface = new Surface(texture);
                    request.provideSurface(surface, processor.executor, new DualSurfaceReleaser(processor, texture, surface));
                    if (primary) {
                        processor.primaryTexture = texture;
                    } else {
                        processor.secondaryTexture = texture;
                        // Only the secondary texture gets a frame listener, so only its frames
                        // trigger the processor's callback.
                        texture.setOnFrameAvailableListener(processor, processor.handler);
                    }
                    return;
                }
            case 22:
                {
                    DualSurfaceProcessor processor = (DualSurfaceProcessor) arg1;
                    SurfaceOutput output = (SurfaceOutput) arg2;
                    // Same steps as case 18, using the dual processor and close listener type 2.
                    Surface surface = output.getSurface(processor.executor, new OutputCloseListener(2, processor, output));
                    processor.renderer.registerOutputSurface(surface);
                    processor.outputSurfaces.put(output, surface);
                    return;
                }
            case 23:
                {
                    JobService service = (JobInfoSchedulerService) arg1;
                    JobParameters parameters = (JobParameters) arg2;
                    int unusedFlag = JobInfoSchedulerService.Q;
                    // Passing false tells JobService that the job does not need to be rescheduled.
                    service.jobFinished(parameters, false);
                    return;
                }
            case 24:
                {
                    CaptureControl control = (CaptureControl) arg1;
                    SessionCallback callback = (SessionCallback) arg2;
                    // The callback is dropped from both the callback set and the executor map, so
                    // no executor entry is left behind for it.
                    CallbackRegistry registry = control.callbackRegistry;
                    ((HashSet) registry.callbacks).remove(callback);
                    ((ArrayMap) registry.executors).remove(callback);
                    return;
                }
            case 25:
                {
                    CaptureControl control = (CaptureControl) arg1;
                    FutureCompleter completer = (FutureCompleter) arg2;
                    // A fresh session id is taken first and bound into the resolver; the outcome
                    // of the future built from that resolver is then passed on to the completer.
                    long sessionId = control.nextSessionId();
                    FutureChains.propagate(FutureAdapters.fromCompleter(new SessionUpdateResolver(control, sessionId)), completer);
                    return;
                }
            case 26:
                {
                    ResultListenerGroup group = (ResultListenerGroup) arg1;
                    TotalCaptureResult result = (TotalCaptureResult) arg2;
                    HashSet matched = new HashSet<>();
                    HashSet listeners = (HashSet) group.listeners;
                    // Listeners that return true are collected and removed after the loop, because
                    // removing from a HashSet while iterating it would throw
                    // ConcurrentModificationException.
                    for (ResultListener listener : (HashSet<ResultListener>) listeners) {
                        if (listener.onCaptureResult(result)) {
                            matched.add(listener);
                        }
                    }
                    if (!matched.isEmpty()) {
                        listeners.removeAll(matched);
                    }
                    return;
                }
            case 27:
                ((ConfigObserver) arg1).onConfig((SessionConfig) arg2);
                return;
            case 28:
                {
                    Surface surface = (Surface) arg1;
                    SurfaceTexture texture = (SurfaceTexture) arg2;
                    // The surface is released before the texture that backs it.
                    surface.release();
                    texture.release();
                    return;
                }
            default:
                {
                    CameraController controller = (CameraController) arg1;
                    String useCaseId = (String) arg2;
                    // The use case is marked inactive, and its entry is removed only if it is also
                    // not attached; an unknown id changes nothing, but updateSession still runs.
                    controller.debugLog("Use case " + useCaseId + " INACTIVE", null);
                    LinkedHashMap map = (LinkedHashMap) controller.useCaseRegistry.entries;
                    if (map.containsKey(useCaseId)) {
                        UseCaseState state = (UseCaseState) map.get(useCaseId);
                        state.active = false;
                        if (!state.attached) {
                            map.remove(useCaseId);
                        }
                    }
                    controller.updateSession();
                    return;
                }
        }
    }
}
