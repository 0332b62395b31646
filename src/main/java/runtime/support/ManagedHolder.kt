/*
 * Wraps one untyped value together with an integer kind, and answers many unrelated callback
 * interfaces by casting that value to whatever each method needs. An instance therefore works only
 * through the interfaces that match what it holds; any other call fails on the cast. The secondary
 * constructors and companion factories choose the kind and build the value, and accept and
 * onFailure branch on kind to pick their behaviour. Apart from reportResult writing into its
 * receiver, the methods forward to the held object and keep no state of their own.
 */
package runtime.support

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.media.Image
import android.os.Build
import android.util.Log

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller

import app.camera.CacheInfo
import app.camera.CameraConfig
import app.camera.CharacteristicsSource
import app.camera.ItemList
import app.camera.ResultListener
import app.camera.image.ImagePlaneSource
import app.camera.range.DynamicRangeProfileWrapper
import app.camera.range.DynamicRangesNone
import app.camera.session.CaptureSession
import app.camera.session.ToStringHelper
import app.camera.config.ConfigProvider
import app.compose.ComposeDiagnostics
import app.compose.ManagedValuesStore
import app.compose.StoreHolder
import app.context.ContextProvider
import app.coroutine.DefaultOption
import app.coroutine.FallbackOption
import app.coroutine.SharedSource
import app.date.DateDismissHandler
import app.flow.FlowHolder
import app.flow.FlowItem
import app.flow.FlowValue
import app.flow.ResultEmitter
import app.inject.InstanceFactory
import app.profile.ProfileCallback
import app.state.FlingCurve
import app.state.StateBag
import app.sync.CompletionHandler
import app.sync.DefaultProvider
import app.sync.ProviderHolder
import app.sync.ResultInfo
import app.sync.ServiceConnector
import app.sync.SuccessHandler
import app.ui.units.VelocityUnits
import app.util.Checks
import app.util.Logs
import app.util.Preconditions
import app.util.collect.LongList
import app.util.pick
import app.camera.quirk.QuirkRegistry
import health.convert.ArgChecks

import java.nio.ByteBuffer
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.max

open class ManagedHolder(
    @JvmField val kind: Int,
    @JvmField var value: Any?
) : ProfileCallback,
    ResultListener,
    ResultEmitter,
    InstanceFactory,
    CompletionHandler,
    SuccessHandler,
    StoreHolder,
    ConfigProvider,
    ImagePlaneSource {

    override fun logProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * The code is turned into its constant name for the log message; an unrecognised code logs an
     * empty message but is still passed on to the receiver.
     */
    override fun reportResult(
        code: Int,
        errorCause: Any?
    ) {
        val message = when (code) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // Only these three failure codes log at error level with errorCause attached, so
        // errorCause must be a Throwable or null here; every other code logs at debug level
        // without it.
        if (code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND ||
            code == ProfileInstaller.RESULT_IO_EXCEPTION ||
            code == ProfileInstaller.RESULT_PARSE_EXCEPTION
        ) {
            Log.e("ProfileInstaller", message, errorCause as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }

        (value as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Both axes of initialVelocity must be positive, otherwise Checks.check is given the message
     * with the described value; each axis then goes through its own FlingCurve from the StateBag
     * and pick joins the two results.
     */
    open fun computeMaxFlingVelocity(initialVelocity: Long): Long {
        val state = value as StateBag
        if (!(VelocityUnits.xComponent(initialVelocity) > 0.0f &&
                VelocityUnits.yComponent(initialVelocity) > 0.0f)
        ) {
            Checks.check(
                "maximumVelocity should be a positive value. " + "You specified=" +
                    VelocityUnits.describe(initialVelocity)
            )
        }
        return pick(
            xComponent = (state.xCurve as FlingCurve).computeFling(
                VelocityUnits.xComponent(initialVelocity)
            ),
            yComponent = (state.yCurve as FlingCurve).computeFling(
                VelocityUnits.yComponent(initialVelocity)
            )
        )
    }

    /**
     * Only kind 14 acts, by reconnecting the connection of the held connector; every other kind
     * ignores t.
     */
    override fun accept(t: Any?) {
        when (kind) {
            14 -> {
                ((value as ProviderHolder).value as ServiceConnector).connection.reconnect()
            }
            else -> {
            }
        }
    }

    /**
     * Each call builds a new EventStore, using the context taken from the held ContextProvider.
     */
    override fun get(): EventStore {
        return EventStore(
            EventStore.STORE_VERSION,
            (value as ContextProvider).get() as Context?,
            "com.google.android.datatransport.events"
        )
    }

    /**
     * This getter and the two below read straight from the held Image.Plane, so buffer, row stride
     * and pixel stride always describe the same plane.
     */
    override fun getBuffer2(): ByteBuffer {
        return (value as Image.Plane).buffer
    }

    override fun getRowStride2(): Int {
        return (value as Image.Plane).rowStride
    }

    override fun getPixelStride2(): Int {
        return (value as Image.Plane).pixelStride
    }

    override fun getCameraConfig(): CameraConfig {
        return value as CameraConfig
    }

    /**
     * Kind 3 holds a CaptureSession; every other kind closes a DateDismissHandler.
     */
    override fun onFailure(throwable: Throwable) {
        when (kind) {
            3 -> {
                // Cancelling pending work and reading the state happen under the session lock, so
                // the state cannot change between the check and abortOpening.
                synchronized((value as CaptureSession).lock) {
                    val session = value as CaptureSession
                    session.processor.cancelPending()
                    // Example: ordinal 5 with an IOException logs and aborts the opening, while
                    // ordinal 5 with a CancellationException, or ordinal 2 with any error, only
                    // cancels the pending work.
                    val stateIndex = ToStringHelper.ordinalOf(session.state)
                    // Log and abort only in states 4 to 6, and never for a cancellation.
                    if ((stateIndex == 4 || stateIndex == 5 || stateIndex == 6) &&
                        throwable !is CancellationException
                    ) {
                        Logs.log(
                            "CaptureSession",
                            "Opening session with fail " + ToStringHelper.nameOf(session.state),
                            throwable
                        )
                        session.abortOpening()
                    }
                }
            }
            else -> {
                (value as DateDismissHandler).close()
            }
        }
    }

    /**
     * this.value is the held FlowHolder, while the parameter value is wrapped into a FlowItem
     * tagged 2.
     */
    override suspend fun emit(value: FlowValue) {
        (((this.value as FlowHolder).emit(FlowItem(2, value))))
    }

    /**
     * Each completion counts the held latch down once, so a thread waiting on it is released after
     * as many completions as its initial count.
     */
    override fun onComplete(info: ResultInfo) {
        (value as CountDownLatch).countDown()
    }

    /**
     * Kind 4 with a fresh counter that starts at zero.
     */
    constructor(info: CacheInfo) : this(4, AtomicInteger(0))

    constructor(registry: ItemList) : this(
        11,
        registry.findExactType(CaptureSessionOnClosedNotCalledQuirk::class.java)
    )

    /**
     * The kind is perfClass itself, and initialValue chooses the matching value.
     */
    constructor(perfClass: Int) : this(perfClass, initialValue(perfClass))

    constructor(buffer: LongArray?) : this(8, fromLongArray(buffer))

    constructor(source: SharedSource) : this(16, source) {
        DefaultOption
        FallbackOption
    }

    companion object {
        @JvmStatic
        fun fromCameraCharacteristics(manager: CharacteristicsSource): ManagedHolder {
            val sdkInt = Build.VERSION.SDK_INT
            var managed: ManagedHolder? = null
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                val profileWrapper = manager.get(
                    CameraCharacteristics
                        .REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
                ) as DynamicRangeProfiles?
                if (profileWrapper != null) {
                    ArgChecks.checkState(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on " +
                            "API 33 or higher.",
                        sdkInt >= Build.VERSION_CODES.TIRAMISU
                    )
                    managed = ManagedHolder(7, DynamicRangeProfileWrapper(profileWrapper))
                }
            }
            managed = managed ?: DynamicRangesNone.instance
            return managed
        }

        /**
         * Kinds 12, 15, 17, 18 and 22 get specific values, kind 18 holds null, and every other
         * kind gets a new StateBag.
         */
        private fun initialValue(perfClass: Int): Any? = when (perfClass) {
            12 -> QuirkRegistry.instance.findExactType(ExtraCroppingQuirk::class.java)
            15 -> DefaultProvider()
            // Unless the store is disabled, it is entered right away; if it is already marked as
            // entered, an error is reported before onEnter runs again.
            17 -> ManagedValuesStore().also { store ->
                if (!store.isDisabled) {
                    if (store.isEntered) {
                        ComposeDiagnostics.reportError(
                            "ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?"
                        )
                    }
                    store.onEnter()
                    store.isEntered = true
                }
            }
            18 -> null
            // Access order is set, so iteration runs from the least recently accessed entry to the
            // most recent.
            22 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            else -> StateBag()
        }

        /**
         * The input is copied first, so later writes to the caller's array do not show in the
         * list; a null array gives LongList(16).
         */
        private fun fromLongArray(buffer: LongArray?): LongList {
            val list = if (buffer != null) {
                val copied = Arrays.copyOf(buffer, buffer.size)
                val listObj = LongList(copied.size)
                val start = listObj.size
                if (start < 0) {
                    Preconditions.fail("")
                    throw NullPointerException()
                }
                if (copied.isNotEmpty()) {
                    // Grow the backing array if needed, then insert the copied values at the end.
                    val required = copied.size + start
                    // The backing array grows to the larger of the needed size and 1.5 times its
                    // current size: with size 8 and 10 needed it becomes 12, and with size 4 and
                    // 10 needed it becomes 10.
                    if (listObj.content.size < required) {
                        listObj.content = Arrays.copyOf(
                            listObj.content,
                            max(required, listObj.content.size * 3 / 2)
                        )
                    }
                    val content = listObj.content
                    val end = listObj.size
                    if (start != end) {
                        content.copyInto(content, copied.size + start, start, end)
                    }
                    // The copied values are written from index start, then size grows by their
                    // count so they become visible.
                    copied.copyInto(content, start, 0, copied.size)
                    listObj.size += copied.size
                }
                listObj
            } else {
                LongList(16)
            }
            return list
        }
    }
}
