/*
 * Hosts the whole app in one Compose activity built around a FarmStore view model. onCreate loads
 * style and night settings, reads the launching intent's route, scope and alarm extras, and sets
 * the content; on Android 13 and up it also asks for the notification permission. The companion's
 * composables then choose the screen: a required-update gate first, then a logged-in or logged-out
 * body. When logged in, that body is either the instructor dashboard or the root scaffold, which
 * gets the pending route. Lifecycle observers tie the live link, refreshes, crash reports and the
 * ride recorder to resume and pause, and permission answers are kept in companion fields.
 */
package no.dranefen.stallen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.ui.InstructorHome
import no.dranefen.stallen.ui.LoginScreen
import no.dranefen.stallen.ui.RootScaffold
import no.dranefen.stallen.ui.UpdateRequiredScreen

/**
 * The app's one activity: binds the [FarmStore], sets the Compose content (login when logged
 * out, the app otherwise), asks for permissions and follows the foreground.
 */
class MainActivity : ComponentActivity() {
    /**
     * Created lazily on first read and kept across configuration changes; readRoute already reads
     * it in onCreate to set openAlarmWhere.
     */
    val store: FarmStore by viewModels()

    /** A route asked for by a notification, cleared once handled. */
    var pendingRoute: String? by mutableStateOf(null)

    /** The chat the pending route belongs to ("c<id>" channel, "d<id>" direct message). */
    var pendingScope: String? by mutableStateOf(null)

    /** Whether the explanation before the location permission is shown. */
    var locationExplain by mutableStateOf(false)

    /**
     * Launchers are registered as fields, during construction, because registering once the
     * activity has started throws.
     */
    @Suppress("UNCHECKED_CAST")
    private val notificationAsk = registerForActivityResult(ActivityResultContracts.RequestPermission(), PushCallback(this) as ActivityResultCallback<Boolean>)
    @Suppress("UNCHECKED_CAST")
    private val locationAsk = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), MapResultCallback() as ActivityResultCallback<Map<String, Boolean>>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style, night settings and the intent's route are all read before setContent, so the
        // first composition already sees them.
        Spec.loadStyle(this)
        NightWatch.load(this)
        readRoute(intent)
        @Suppress("UNCHECKED_CAST")
        setContent(content = StoreOrActivityPairAction(1, this) as @Composable () -> Unit)
        // POST_NOTIFICATIONS is a runtime permission only from API 33; earlier versions need no
        // ask, and a permission already granted is not asked for again.
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationAsk.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /** A notification tapped while the app runs brings its route here. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one instead of the launching intent.
        setIntent(intent)
        // Both pending values are overwritten, so a new intent without route or scope extras
        // clears a route still waiting.
        readRoute(intent)
    }

    private fun readRoute(intent: Intent?) {
        // Both fields are Compose state, so setting them recomposes whatever reads them, such as
        // the scaffold's route arguments.
        pendingRoute = intent?.getStringExtra("route")
        pendingScope = intent?.getStringExtra("scope")
        // An alarm's notification names the alarm to show.
        intent?.getStringExtra("alarm")?.let { store.openAlarmWhere = it }
    }

    companion object {
        /** Granted location permissions, as the last answer gave them. */
        @JvmStatic
        var locationGranted: Map<String, Boolean> = emptyMap()
            /**
             * Only the result handlers below write it; until an answer comes it reads as empty.
             */
            private set

        /** Granted Health Connect permissions, as the last answer gave them. */
        @JvmStatic
        var healthGranted: Set<*> = emptySet<String>()
            private set

        @JvmStatic
        @Composable
        fun themedContent(activity: MainActivity): Any {
            val store = activity.store
            val view = LocalView.current
            val owner = LocalLifecycleOwner.current
            // The update observer is added when this composes and removed when it leaves or when
            // owner or store change, so only one is live at a time.
            DisposableEffect(owner, store) { observeUpdateCheck(owner, store, this) }
            // Keyed on style and the night flag, so this re-runs and re-points Haptic at the
            // current view whenever either changes.
            DisposableEffect(Spec.style, Spec.nightNow) {
                Haptic.setView(view)
                StoreOrActivityThunk(1, activity, view, Spec.nightNow).invoke()
                // There is nothing to undo, but DisposableEffect must return a dispose result.
                onDispose { }
            }
            // This phone is registered for push once someone is signed in, and again after each login.
            LaunchedEffect(store.idToken) {
                if (store.idToken != null) registerToken(activity)
            }
            // A required update puts its gate over the login and the app alike.
            val update = store.appUpdate
            // Returning here composes nothing else, so neither login nor the app is reachable past
            // a required update.
            if (update != null && update.required) {
                UpdateRequiredScreen(store, update.url)
                return Unit
            }
            @Suppress("UNCHECKED_CAST")
            val body = MainActivityStoreAction(if (store.isLoggedIn) 1 else 0, store, activity) as @Composable () -> Unit
            body()
            return Unit
        }

        @JvmStatic
        @Composable
        fun authContent(activity: MainActivity, store: FarmStore): Any {
            LoginScreen(store)
            return Unit
        }

        @JvmStatic
        @Composable
        fun themedBackground(activity: MainActivity, store: FarmStore): Any {
            val owner = LocalLifecycleOwner.current
            @Suppress("UNCHECKED_CAST")
            DisposableEffect(owner, store, effect = ActivityStateHandler(owner, store, activity, 0) as DisposableEffectScope.() -> DisposableEffectResult)
            @Suppress("UNCHECKED_CAST")
            DisposableEffect(owner, store, effect = ActivityStateHandler(owner, store, activity, 1) as DisposableEffectScope.() -> DisposableEffectResult)
            // Emitted before the screens so the Spec.paper fill lies under them.
            Box(Modifier.fillMaxSize().background(Spec.paper))
            // An instructor gets her own lessons' dashboard instead of the stable's tabs.
            if (store.state?.booking?.role == "instruktor") {
                InstructorHome(store)
                return Unit
            }
            @Suppress("UNCHECKED_CAST")
            RootScaffold(store, activity.pendingRoute, activity.pendingScope, onRouteHandled = MainActivityThunk(activity, 4) as () -> Unit)
            return Unit
        }

        @JvmStatic
        fun applySystemBarStyle(activity: MainActivity, view: View, dark: Boolean): Any {
            // Light bar appearance means dark icons, so dark = true sets both to false and gives
            // light icons over a dark theme.
            WindowCompat.getInsetsController(activity.window, view).apply {
                isAppearanceLightStatusBars = !dark
                isAppearanceLightNavigationBars = !dark
            }
            return Unit
        }

        @JvmStatic
        fun observeForeground(owner: LifecycleOwner, store: FarmStore, activity: MainActivity, scope: DisposableEffectScope): DisposableEffectResult {
            // Removing the observer on dispose keeps a re-keyed composition from leaving a second
            // observer that would act on every event.
            val observer = ActivityLifecycleObserver(0, store, activity)
            owner.lifecycle.addObserver(observer)
            return scope.onDispose { owner.lifecycle.removeObserver(observer) }
        }

        @JvmStatic
        fun observeRideForeground(owner: LifecycleOwner, store: FarmStore, activity: MainActivity, scope: DisposableEffectScope): DisposableEffectResult {
            val observer = ActivityLifecycleObserver(1, store, activity)
            owner.lifecycle.addObserver(observer)
            return scope.onDispose { owner.lifecycle.removeObserver(observer) }
        }

        /** Checks for a required update each time the app comes to the front. */
        @JvmStatic
        fun observeUpdateCheck(owner: LifecycleOwner, store: FarmStore, scope: DisposableEffectScope): DisposableEffectResult {
            // ON_RESUME fires on first start and on each return, so the check runs every time the
            // app reaches the front.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) store.checkUpdate()
            }
            owner.lifecycle.addObserver(observer)
            return scope.onDispose { owner.lifecycle.removeObserver(observer) }
        }

        /**
         * In front: the live link runs, the state is reloaded and waiting crash reports are sent;
         * behind: the link stops.
         */
        @JvmStatic
        fun onForegroundEvent(store: FarmStore, activity: MainActivity, owner: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    ChatFocus.INSTANCE.foreground = true
                    store.startLive()
                    // viewModelScope outlives this activity across configuration changes, so a
                    // rotation does not cancel the refresh.
                    store.viewModelScope.launch { store.refresh() }
                    CrashReports.sendPending(activity)
                }
                Lifecycle.Event.ON_PAUSE -> {
                    ChatFocus.INSTANCE.foreground = false
                    // The next resume starts the link again and reloads the state.
                    store.stopLive()
                }
                else -> {}
            }
        }

        /** The ride recorder's hook on coming to the front. */
        @JvmStatic
        fun onRideForegroundEvent(store: FarmStore, activity: MainActivity, owner: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                // A ride left on disk comes back, a cleared permission denial goes, and queued rides upload.
                RideRecorder.attach(activity, store)
                RideRecorder.foreground()
                // This refresh runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed.
                activity.lifecycleScope.launch { store.refresh() }
            }
        }

        @JvmStatic
        fun onNotificationResult(activity: MainActivity, granted: Boolean): Any {
            // A denial registers nothing; a later login still registers through themedContent's
            // idToken effect.
            if (granted) registerToken(activity)
            return Unit
        }

        @JvmStatic
        fun onHealthPermissionsResult(activity: MainActivity, granted: Set<*>): Any {
            // The newest answer replaces the earlier set whole.
            healthGranted = granted
            return Unit
        }

        @JvmStatic
        fun onLocationResult(result: Map<*, *>) {
            // Keys are permission names and values tell whether each was granted; a user may grant
            // only the coarse one, leaving the fine one false.
            @Suppress("UNCHECKED_CAST")
            locationGranted = result as Map<String, Boolean>
        }

        @JvmStatic
        fun grantLocationExplain(activity: MainActivity): Any {
            // The explanation closes before the system dialog opens.
            activity.locationExplain = false
            return grantLocation(activity)
        }

        @JvmStatic
        fun dismissLocationExplain(activity: MainActivity): Any {
            activity.locationExplain = false
            return Unit
        }

        @JvmStatic
        fun grantLocation(activity: MainActivity): Any {
            // Fine and coarse are asked for in one request, and the answer comes back as a map
            // through locationAsk's callback.
            activity.locationAsk.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            return Unit
        }

        @JvmStatic
        fun declineLocationAsk(activity: MainActivity): Any {
            activity.locationExplain = false
            return Unit
        }

        @JvmStatic
        fun clearPendingRoute(activity: MainActivity): Any {
            // Route and scope are cleared together so a scope never remains without its route.
            activity.pendingRoute = null
            activity.pendingScope = null
            return Unit
        }
    }
}
