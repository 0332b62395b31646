package no.dranefen.stallen.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Pets
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import no.dranefen.stallen.ChatScope
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.MinuteClock
import no.dranefen.stallen.NightPromptCard
import no.dranefen.stallen.NightWatch
import no.dranefen.stallen.R
import no.dranefen.stallen.RideRecorder
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

/**
 * Drawable icons use a tinted Image at 24 dp so they line up with the Material Icon helpers below.
 */
@Composable
fun horseshoeIcon(tint: Color) = Image(painter = painterResource(R.drawable.ic_horseshoe), contentDescription = null, modifier = Modifier.size(24.dp), colorFilter = ColorFilter.tint(tint))

@Composable
fun horseIcon(tint: Color) = Image(painter = painterResource(R.drawable.ic_horse), contentDescription = null, modifier = Modifier.size(24.dp), colorFilter = ColorFilter.tint(tint))

/**
 * Vector icons use Icon with the same 24 dp size and a caller-supplied tint, so they match the
 * drawable ones.
 */
@Composable fun vectorIcon(tint: Color) = Icon(imageVector = Icons.Filled.CalendarMonth, contentDescription = null, modifier = Modifier.size(24.dp), tint = tint)

@Composable fun homeVectorIcon(tint: Color) = Icon(imageVector = Icons.Filled.Home, contentDescription = null, modifier = Modifier.size(24.dp), tint = tint)

// opens a full-screen overlay page by key (e.g. "map", "admin:farm")
val LocalOverlay = staticCompositionLocalOf<(String) -> Unit> { {} }

@Composable
fun RootScaffold(
    store: FarmStore,
    route: String? = null,
    chatScope: String? = null,
    onRouteHandled: () -> Unit = {},
) {
    // Tab and overlay are remembered before any early return, so they survive while the alarm
    // countdown, recovery code or onboarding screens replace the scaffold.
    var tab by remember { mutableStateOf(FarmTab.HJEM) }
    var overlay by remember { mutableStateOf<String?>(null) }

    // An active alarm countdown takes the whole screen. Nothing below runs, including the paywall,
    // phone and deep-link effects, until it is cleared.
    val alarmCountdown = store.alarmCountdown
    if (alarmCountdown != null) {
        AlarmCountdown(store, alarmCountdown) { store.alarmCountdown = null }
        return
    }

    RideOverlays(store)

    var paywallOpen by remember { mutableStateOf(false) }
    // The store flag is consumed here and the sheet is driven by local state, so a later block can
    // raise the flag again and reopen the sheet.
    LaunchedEffect(store.blockedByPaywall) {
        if (store.blockedByPaywall) {
            paywallOpen = true
            store.blockedByPaywall = false
        }
    }
    if (paywallOpen) {
        SubInfoSheet(store) { paywallOpen = false }
    }

    var phoneOpen by remember { mutableStateOf(false) }
    var phonePrompted by remember { mutableStateOf(false) }
    // Keyed on the system night question too, so a phone prompt held back by it fires once that
    // question goes away.
    LaunchedEffect(store.needsPhone, store.state?.me?.needs_phone, NightWatch.systemAsk.value) {
        if (store.needsPhone || store.state?.me?.needs_phone == 1) {
            // ask once, and never on top of the system night-mode question
            if (!phonePrompted && !NightWatch.systemAsk.value) {
                phonePrompted = true
                phoneOpen = true
            }
        }
    }
    if (phoneOpen) {
        PhoneSetupSheet(store) { phoneOpen = false }
    }

    // apply a deep link once on entry; the admin's page waits for who is signed in and the muck
    // board for the stable's state (a cold start from a notification has no state yet)
    LaunchedEffect(route) {
        if (route == "people") snapshotFlow { store.me }.first { it != null }
        if (route == "muck") snapshotFlow { store.state }.first { it != null }
        when (route) {
            "foring", "fôring", "feed" -> {
                tab = FarmTab.STALLEN
                store.uiBoard = Board.FORING
            }
            "garden", "gården", "area", "hjem" -> tab = FarmTab.HJEM
            "people" -> overlay = if (store.me?.is_admin == 1) "admin:people" else overlay
            "chat" -> {
                tab = FarmTab.PRAT
                if (chatScope != null) {
                    // "c<id>" = channel, "d<id>" = direct message
                    val id = chatScope.drop(1).toIntOrNull()
                    val scope = if (id != null) {
                        when (chatScope.firstOrNull()) {
                            'c' -> ChatScope.Channel(id)
                            'd' -> ChatScope.Direct(id)
                            else -> null
                        }
                    } else null
                    if (scope != null) {
                        store.chatOpen = scope
                        store.chatInbox = false
                    }
                }
            }
            "duty", "help", "kalender" -> tab = FarmTab.KALENDER
            "muck" -> {
                tab = FarmTab.STALLEN
                // Farms without muck fall back to the feeding board.
                store.uiBoard = if (store.hasMuck) Board.MOKK else Board.FORING
            }
            "post" -> {
                tab = FarmTab.PRAT
                store.chatOpen = null
                store.chatInbox = true
            }
            "prat" -> tab = FarmTab.PRAT
            "ride" -> {
                tab = FarmTab.MINHEST
                if (RideRecorder.isActive) RideRecorder.showLive = true
            }
            "booking", "alarm" -> {
                overlay = null
                tab = FarmTab.HJEM
            }
            "inout" -> {
                tab = FarmTab.STALLEN
                store.uiBoard = Board.INNUT
            }
            "minhest" -> tab = FarmTab.MINHEST
        }
        // The caller is told only when a real route was processed. A null route does not trigger
        // the callback.
        if (route != null) onRouteHandled()
    }

    // The recovery code is shown before onboarding. The flag passed in tells that screen whether
    // onboarding follows.
    val freshRecoveryCode = store.freshRecoveryCode
    if (freshRecoveryCode != null) {
        RecoveryCodeScreen(
            freshRecoveryCode,
            store.state?.farm?.name,
            store.pendingOnboarding != null,
        ) { store.freshRecoveryCode = null }
        return
    }

    val pendingOnboarding = store.pendingOnboarding
    if (pendingOnboarding != null) {
        when (pendingOnboarding) {
            OnboardingKind.OWNER -> OwnerGuide(store)
            OnboardingKind.RIDER -> RiderWelcome(store)
        }
        return
    }

    if (overlay != null) {
        // This is a snapshot, so the branches below read one stable key even if the overlay is
        // reassigned during composition.
        val current = overlay!!
        val hasTopBanner = hasTopBanner(store)
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                if (hasTopBanner) {
                    AlarmTopBanners(
                        store,
                        Modifier.fillMaxWidth()
                            .background(Spec.paper)
                            .windowInsetsPadding(WindowInsets.statusBars)
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                    )
                }
                // When the banner above has already padded for the status bar, those insets are
                // consumed so the page does not pad for them a second time.
                Box(
                    Modifier.weight(1f).fillMaxWidth()
                        .then(if (hasTopBanner) Modifier.consumeWindowInsets(WindowInsets.statusBars) else Modifier)
                ) {
                    if (current.startsWith("admin")) {
                        // A bare "admin" key, or an unknown suffix, gives a null page to
                        // AdminScreen.
                        val page = when (current.substringAfter(":", "")) {
                            "people" -> AdminPage.PEOPLE
                            "farm" -> AdminPage.FARM
                            "meals" -> AdminPage.MEALS
                            "paddocks" -> AdminPage.PADDOCKS
                            "sections" -> AdminPage.SECTIONS
                            else -> null
                        }
                        AdminScreen(store, page) { overlay = null }
                    } else {
                        // An unrecognised key draws nothing here but leaves the overlay set, which
                        // hides the tabs.
                        when (current) {
                            "map" -> FarmMapScreen(store) { overlay = null }
                            "help" -> HelpScreen(store) { overlay = null }
                            "notif" -> NotificationSettingsScreen(store) { overlay = null }
                            "duty-ledige" -> DutiesScreen(store, DutyTab.LEDIGE) { overlay = null }
                            "duty-mine" -> DutiesScreen(store, DutyTab.MINE) { overlay = null }
                            "duty-turnus" -> DutiesScreen(store, DutyTab.TURNUS) { overlay = null }
                        }
                    }
                }
            }
            ErrorToast(store)
        }
        return
    }

    val context = LocalContext.current
    val lat = store.state?.farm?.lat
    val lon = store.state?.farm?.lon
    // re-check night mode every 10 minutes
    LaunchedEffect(store.state?.farm?.id) {
        NightWatch.check(context, lat, lon)
        while (true) {
            delay(600_000L)
            NightWatch.check(context, lat, lon, silent = false)
        }
    }
    // Started once for the life of this composition.
    LaunchedEffect(Unit) { MinuteClock.run() }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Resuming the app re-checks night mode at once and refreshes the minute clock, instead of
        // waiting up to ten minutes for the loop.
        val observer = LifecycleEventObserver { _, e ->
            if (e == Lifecycle.Event.ON_RESUME) {
                NightWatch.check(context, lat, lon)
                MinuteClock.touch()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed on dispose or when the owner changes, so observers do not pile
        // up.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Box(Modifier.fillMaxSize().background(Spec.paper)) {
        // Pages open overlays through LocalOverlay rather than holding the overlay state
        // themselves.
        CompositionLocalProvider(LocalOverlay provides { overlay = it }) {
            when (tab) {
                FarmTab.HJEM -> HomeScreen(store)
                FarmTab.STALLEN -> HesterScreen(store)
                FarmTab.MINHEST -> MinHestScreen(store)
                FarmTab.PRAT -> ChatScreen(store)
                FarmTab.KALENDER -> CalendarScreen(store)
            }
        }
        val me = store.me
        // With no signed-in user the badge count is 0, so no badge is drawn.
        val unread = if (me != null) store.state?.totalUnread(me.id) ?: 0 else 0
        TabBar(tab, unread, Modifier.align(Alignment.BottomCenter)) { tab = it }

        val density = LocalDensity.current
        // The banner is drawn after the page, so it sits on top. Pages leave room for it through
        // AlarmBannerClearance.
        if (hasTopBanner(store)) {
            Box(
                Modifier.align(Alignment.TopCenter)
                    .windowInsetsPadding(WindowInsets.statusBars)
                    // pages reserve this height via AlarmBannerClearance
                    .onSizeChanged { AlarmBannerSpace.height.value = with(density) { it.height.toDp() } }
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                AlarmTopBanners(store)
            }
        }
        // The night prompt stays hidden while the system question, the phone or paywall sheet, or
        // an alarm banner is showing, so at most one of these asks at a time.
        if (NightWatch.showPrompt.value && !NightWatch.systemAsk.value &&
            !phoneOpen && !paywallOpen && !hasTopBanner(store)
        ) {
            NightPromptCard(lat, lon)
        }
        ErrorToast(store)
    }

    // In-app navigation requests go through store.uiRoute. The value is cleared after handling so
    // that the same route can be requested again. This effect is never reached while an overlay or
    // a takeover screen is showing.
    LaunchedEffect(store.uiRoute) {
        when (store.uiRoute) {
            "chat" -> tab = FarmTab.PRAT
            "duty", "kalender" -> tab = FarmTab.KALENDER
            "feed" -> {
                tab = FarmTab.STALLEN
                store.uiBoard = Board.FORING
            }
            "muck" -> {
                tab = FarmTab.STALLEN
                store.uiBoard = if (store.hasMuck) Board.MOKK else Board.FORING
            }
            "inout" -> {
                tab = FarmTab.STALLEN
                store.uiBoard = Board.INNUT
            }
            "minhest" -> tab = FarmTab.MINHEST
        }
        if (store.uiRoute != null) store.uiRoute = null
    }
}

@Composable
private fun BoxScope.ErrorToast(store: FarmStore) {
    val err = store.lastError ?: return
    // The error is cleared after 4 s only if it is still the same one. A newer error restarts the
    // effect and gets its own full 4 s.
    LaunchedEffect(err) {
        delay(4000)
        if (store.lastError == err) store.lastError = null
    }
    Box(
        Modifier.align(Alignment.BottomCenter)
            .windowInsetsPadding(WindowInsets.ime.union(WindowInsets.navigationBars))
            .padding(start = 24.dp, end = 24.dp, bottom = 84.dp)
            .clip(CircleShape)
            .background(Spec.alarm)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Text(
            err,
            color = Spec.cream,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            style = balanced,
        )
    }
}

/** How much the alarm strip takes from the top right now. */
object AlarmBannerSpace {
    // Starts at zero so the layout takes no space until a height is set.
    val height = mutableStateOf(0.dp)
}

/**
 * Adds height only while a top banner exists, using the height last measured in RootScaffold.
 */
@Composable
fun AlarmBannerClearance(store: FarmStore) {
    if (hasTopBanner(store)) {
        Spacer(Modifier.height(AlarmBannerSpace.height.value))
    }
}

@Composable
fun AlarmChip(text: String, color: Color, onClick: () -> Unit) {
    // The outer 44 dp box is the touch target. The visible chip inside is only 30 dp tall.
    Box(
        Modifier.height(44.dp).clickable {
            Haptic.press()
            onClick()
        },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier.height(30.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(color)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text,
                color = Spec.cream,
                fontSize = 12.5.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.6.sp,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun FarmHeader(
    store: FarmStore,
    title: String,
    subtitle: String,
    onAlarm: (String) -> Unit = { store.alarmCountdown = it },
    onBack: (() -> Unit)? = null,
) {
    // Back is intercepted only when there is somewhere to go back to.
    BackHandler(enabled = onBack != null) { onBack?.invoke() }
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) {
            Box(
                Modifier.size(44.dp).clip(CircleShape).clickable {
                    Haptic.tick()
                    onBack()
                },
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    Modifier.size(42.dp).clip(CircleShape).background(Spec.field),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null, Modifier.size(26.dp), tint = Spec.ink)
                }
            }
        } else {
            Box(Modifier.size(44.dp), contentAlignment = Alignment.Center) {
                Image(
                    painterResource(R.drawable.ic_mark),
                    null,
                    Modifier.size(42.dp),
                    colorFilter = if (Spec.nightNow) ColorFilter.tint(Spec.ink) else null,
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f).padding(end = 10.dp)) {
            // Remembered per title, so a new title starts again at 23sp on one line.
            var titleSize by remember(title) { mutableStateOf(23.sp) }
            var titleWrapped by remember(title) { mutableStateOf(false) }
            Text(
                title,
                color = Spec.ink,
                fontSize = titleSize,
                fontWeight = FontWeight.Normal,
                fontFamily = display,
                lineHeight = if (titleWrapped) 21.sp else TextUnit.Unspecified,
                overflow = if (titleWrapped) TextOverflow.Ellipsis else TextOverflow.Clip,
                softWrap = titleWrapped,
                maxLines = if (titleWrapped) 2 else 1,
                onTextLayout = { r ->
                    // shrink a long title down to 17sp, then let it wrap to two lines
                    if (r.didOverflowWidth) {
                        if (titleSize > 17.sp) {
                            // For example, 23 gives 21.62, 20.32, 19.10, 17.96 and then 16.88.
                            // After these five steps, any further overflow switches to two wrapped
                            // lines instead.
                            titleSize = titleSize * 0.94f
                        } else if (!titleWrapped) {
                            titleWrapped = true
                        }
                    }
                },
            )
            // The subtitle is dropped once the title needs two lines, which keeps the header
            // height bounded.
            if (subtitle.isNotBlank() && !titleWrapped) {
                Text(
                    subtitle,
                    color = Spec.ink.copy(alpha = 0.55f),
                    fontSize = 13.5.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        AlarmChip("HEST LØS", Spec.signal) { onAlarm("hestlos") }
        Spacer(Modifier.width(6.dp))
        AlarmChip("SOS", Spec.alarm) { onAlarm("sos") }
    }
}

@Composable
private fun TabBar(
    tab: FarmTab,
    unread: Int,
    modifier: Modifier = Modifier,
    onSelect: (FarmTab) -> Unit,
) {
    Column(modifier.fillMaxWidth().background(Spec.card)) {
        // A 1 dp divider line above the tabs.
        Box(Modifier.fillMaxWidth().height(1.dp).background(Spec.line))
        Row(
            Modifier.fillMaxWidth()
                .padding(top = 6.dp)
                .windowInsetsPadding(WindowInsets.navigationBars),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TabItem(tab, FarmTab.HJEM, Spec.tabs[0], onSelect) { color ->
                Icon(Icons.Outlined.Home, null, Modifier.size(24.dp), tint = color)
            }
            TabItem(tab, FarmTab.STALLEN, Spec.tabs[1], onSelect) { color ->
                Icon(Icons.Outlined.GridView, null, Modifier.size(24.dp), tint = color)
            }
            TabItem(tab, FarmTab.MINHEST, Spec.tabs[2], onSelect) { color ->
                Icon(Icons.Outlined.Pets, null, Modifier.size(24.dp), tint = color)
            }
            TabItem(tab, FarmTab.PRAT, Spec.tabs[3], onSelect) { color ->
                Box(contentAlignment = Alignment.TopEnd) {
                    Icon(Icons.Outlined.ChatBubbleOutline, null, Modifier.size(24.dp), tint = color)
                    // The badge is shown only for a positive unread count.
                    if (unread > 0) {
                        Box(
                            Modifier.offset(8.dp, (-5).dp)
                                .clip(CircleShape)
                                .background(Spec.alarm)
                                .padding(horizontal = 5.dp, vertical = 0.dp)
                        ) {
                            Text(
                                unread.toString(),
                                color = Spec.cream,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 14.sp,
                            )
                        }
                    }
                }
            }
            TabItem(tab, FarmTab.KALENDER, Spec.tabs[4], onSelect) { color ->
                Icon(Icons.Outlined.CalendarMonth, null, Modifier.size(24.dp), tint = color)
            }
        }
    }
}

@Composable
private fun RowScope.TabItem(
    current: FarmTab,
    tab: FarmTab,
    label: String,
    onSelect: (FarmTab) -> Unit,
    icon: @Composable (Color) -> Unit,
) {
    val selected = current == tab
    // Unselected tabs use ink at half alpha.
    val color = if (selected) Spec.navy else Spec.ink.copy(alpha = 0.5f)
    Column(
        Modifier.weight(1f)
            .clickable {
                Haptic.tick()
                onSelect(tab)
            }
            .padding(top = 4.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        icon(color)
        Text(
            label,
            color = color,
            fontSize = 10.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
        )
    }
}

// room for the tab bar and the navigation bar below it
@Composable
fun TabBarClearance() {
    // 84 dp covers the tab bar itself, and the navigation bar inset is added below it.
    Spacer(Modifier.height(84.dp))
    Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
}

@Composable
fun FarmPage(
    store: FarmStore,
    title: String,
    subtitle: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The status bar padding is applied before verticalScroll, so it stays fixed while the content
    // scrolls.
    Column(
        Modifier.fillMaxSize()
            .windowInsetsPadding(WindowInsets.statusBars)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
    ) {
        // Leaves room for the alarm banner, which RootScaffold draws over the top of the page.
        AlarmBannerClearance(store)
        Spacer(Modifier.height(14.dp))
        FarmHeader(store, title, subtitle)
        Spacer(Modifier.height(16.dp))
        StallNoticeBanner(store)
        content()
        // Keeps the last content clear of the tab bar drawn over the bottom.
        TabBarClearance()
    }
}
