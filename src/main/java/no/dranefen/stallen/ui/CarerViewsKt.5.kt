package no.dranefen.stallen.ui

import i1.l1_2
import i2.e1_2
import no.dranefen.stallen.CarerHorse
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Spec
import no.dranefen.stallen.ThemeKt
import p9.w1_2

/**
 * Content of the carer horse card: name and owner, progress pill, the carer row, open messages,
 * the task list and, for editors, the button for writing a message to the carer.
 */
private fun carerHorseCardContent(
    horse: CarerHorse,
    myUserId: Int?,
    canEdit: Boolean,
    onChooseCarer: cc.c_2,
    onWriteMessage: cc.a_2,
    coroutineScope: nc.v_2,
    store: FarmStore,
    onResult: cc.c_2,
    busyMessageState: e1_2,
    tasksEnabled: Boolean,
    date: String,
    busyTaskState: e1_2,
    columnScope: i1.z_2,
    composer: i2.p_2,
    changed: Int
): ob.z_2 {
    val center: w2.h_2 = w2.c_2.U
    val start: w2.f_2 = w2.c_2.c0
    val centerVertically: w2.g_2 = w2.c_2.a0
    // The low bits of changed carry whether any parameter changed; when they read 16 nothing
    // changed, so the composer may skip the whole body and reach W() below.
    val shouldRender = (changed and 0x11) != 16
    val forced = changed and 1
    val composerImpl = composer as i2.u_2
    // T() decides whether to run the body. When it refuses, W() skips to the end of this group so
    // earlier output is kept as it was.
    if (composerImpl.T(forced, shouldRender)) {
        // Header row: name and owner on the left, progress pill on the right
        val headerPolicy = i1.z1_2.a(i1.i_2.a, centerVertically, composerImpl, 48)
        val headerHash = composerImpl.T.hashCode()
        val headerLocals = composerImpl.m()
        val modifier = w2.m_2.a
        val headerModifier = w2.a_2.c(composerImpl, modifier)
        val nodeFactory = w3.g_2.b
        // Every node follows the same order: start the node, create it on first composition or
        // reuse it, then set measure policy, locals, key and modifier before any children. Each
        // f0() here is closed by a matching s() further down, and moving one of them reparents the
        // children.
        composerImpl.f0()
        // S is true only while inserting new content. On recomposition the existing node is reused
        // through p0().
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.p0()
        }
        val setMeasurePolicy = w3.g_2.f
        i2.v_2.C(setMeasurePolicy, composerImpl, headerPolicy)
        val setLocals = w3.g_2.e
        i2.v_2.C(setLocals, composerImpl, headerLocals)
        i2.v_2.u(composerImpl, headerHash, w3.g_2.g)
        i2.v_2.y(composerImpl, w3.g_2.h)
        i2.v_2.C(w3.g_2.d, composerImpl, headerModifier)
        // The weight check always passes for 1.0f. It is kept so the rule that a weight must be
        // positive is in force if the constant becomes a variable.
        if (!(1.0f > 0.0)) {
            j1.a_2.a("invalid weight; must be greater than zero")
        }
        // The weight is capped at Float.MAX_VALUE, and the true fill flag lets the name column
        // take every bit of width left after the progress pill.
        val weightedColumn = l1_2(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
        val nameColumnPolicy = i1.w_2.a(i1.i_2.h(4f), start, composerImpl, 6)
        val nameColumnHash = composerImpl.T.hashCode()
        val nameColumnLocals = composerImpl.m()
        val nameColumnModifier = w2.a_2.c(composerImpl, weightedColumn)
        composerImpl.f0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.p0()
        }
        i2.v_2.C(setMeasurePolicy, composerImpl, nameColumnPolicy)
        i2.v_2.C(setLocals, composerImpl, nameColumnLocals)
        ComposeNodeHelpers.applyKeyAndModifier(composerImpl, nameColumnHash, composerImpl, composerImpl, nameColumnModifier)
        val horseName = horse.getHorse_name()
        val nameWeight = q9.q8_2.d()
        val spec = Spec.INSTANCE
        HorseCalendarKt.OneLine_ErozuKk(horseName, 23.0f, nameWeight, spec.getInk_0d7_KjU(), null, 0.7f,
                ThemeKt.getDisplay(), 0, null, composerImpl, 197040, 400)
        // The c0 keys on each branch differ, so switching a horse between farm and private does
        // not reuse the other branch's slots. Every c0 must be closed by t() on every path,
        // including the empty branches.
        if (horse.isFarmHorse()) {
            composerImpl.c0(1121456617)
            StableTag(0.0f, composerImpl, 0, 1)
            composerImpl.t()
        } else {
            // An empty owner name shows nothing, but the group is still opened so the slot layout
            // stays the same shape.
            if (horse.getOwner_name().length > 0) {
                composerImpl.c0(405491037)
                val ownerLine = "Eier: " + horse.getOwner_name()
                val ownerSize = w1_2.d(14)
                f2.r2_2.b(ownerLine, null, d3.v_2.b(0.55f, spec.getInk_0d7_KjU()), ownerSize, null, null, 0L, null,
                        null, 0L, 0, false, 1, 0, null, null, composerImpl, 24576, 24576, 245738)
            } else {
                composerImpl.c0(405590020)
            }
            composerImpl.t()
        }
        // This closes the name column, so the pill is laid out as the next child of the header
        // row.
        composerImpl.s()
        ProgressPill(horse, true, composerImpl, 48, 0)
        composerImpl.s()
        val gap = 12f
        i1.c_2.e(composerImpl, i1.f2_2.g(modifier, gap))
        // Carer row
        val carerLine: String
        // When carer_id is null the carer row shows a no-carer text and uses the signal colour.
        // The override source marks a carer for this day only, and any other source counts as
        // fixed.
        if (horse.getCarer_id() == null) {
            carerLine = "Ingen hestepasser"
        } else if (horse.getCarer_source() == "override") {
            val carerId = horse.getCarer_id()
            // The viewer sees "Deg" only when both ids are known and equal, so a null myUserId
            // always shows the carer's name.
            carerLine = "${if (myUserId == null || carerId != myUserId) horse.getCarer_name() else "Deg"} \u00b7 bare denne dagen"
        } else {
            val carerId = horse.getCarer_id()
            carerLine = "${if (myUserId == null || carerId != myUserId) horse.getCarer_name() else "Deg"} \u00b7 fast"
        }
        // noCarer is worked out once and drives the badge, the icon and the text colour, so these
        // stay in agreement.
        val noCarer = horse.getCarer_id() == null
        val carerRowFill = i1.f2_2.f(modifier)
        val rowHeight = 44f
        val carerRowSized = i1.f2_2.i(carerRowFill, rowHeight, 0.0f, 2)
        // The click lambda is remembered in the slot table and rebuilt only when onChooseCarer
        // changes, or on first composition when the slot holds the empty marker. This keeps the
        // modifier equal across recompositions.
        val chooserChanged = composerImpl.g(onChooseCarer)
        var chooseCarerClick = composerImpl.Q()
        val emptySlot = i2.o_2.a
        if (chooserChanged || chooseCarerClick == emptySlot) {
            chooseCarerClick = CarerCallbackLambda(onChooseCarer, 4)
            composerImpl.m0(chooseCarerClick)
        }
        // The row is clickable only when canEdit is true. The lambda is still passed in either
        // case so the slot order does not change.
        val carerRowModifier = d1.r_2.k(carerRowSized, canEdit, null, chooseCarerClick as cc.a_2, 14)
        val spacing = 10f
        val carerRowPolicy = i1.z1_2.a(i1.i_2.h(spacing), centerVertically, composerImpl, 54)
        val carerRowHash = i2.v_2.s(composerImpl).hashCode()
        val carerRowLocals = composerImpl.A()
        val carerRowMaterialized = w2.a_2.c(composerImpl, carerRowModifier)
        val carerRowFactory = w3.g_2.b()
        composerImpl.f0()
        if (composerImpl.E()) {
            composerImpl.l(carerRowFactory)
        } else {
            composerImpl.p0()
        }
        ComposeNodeHelpers.applyKeyAndModifier(composerImpl,
                ComposeNodeHelpers.applyRowPolicy(composerImpl, carerRowPolicy, composerImpl, carerRowLocals, carerRowHash),
                composerImpl, composerImpl, carerRowMaterialized)
        val badgeSize = 30f
        val badgeShape = a3.h_2.b(i1.f2_2.m(modifier, badgeSize), o1.e_2.d())
        // The badge background is the same colour as the icon at 10% alpha. Signal is used when
        // there is no carer and navy otherwise.
        val badgeModifier = d1.r_2.g(d3.v_2.b(0.1f, if (noCarer) spec.getSignal_0d7_KjU() else spec.getNavy_0d7_KjU()), badgeShape)
        val badgePolicy = i1.n_2.d(center, false)
        val badgeHash = i2.v_2.s(composerImpl).hashCode()
        val badgeLocals = composerImpl.A()
        val badgeMaterialized = w2.a_2.c(composerImpl, badgeModifier)
        val badgeFactory = w3.g_2.b()
        composerImpl.f0()
        if (composerImpl.E()) {
            composerImpl.l(badgeFactory)
        } else {
            composerImpl.p0()
        }
        i2.v_2.u(composerImpl, ComposeNodeHelpers.applyBoxPolicy(composerImpl, badgePolicy, composerImpl, badgeLocals, badgeHash), w3.g_2.c())
        i2.v_2.y(composerImpl, w3.g_2.a())
        i2.v_2.C(w3.g_2.d(), composerImpl, badgeMaterialized)
        f2.p_2.b(p9.ge.a(), null, i1.f2_2.m(modifier, 16f), if (noCarer) spec.getSignal_0d7_KjU() else spec.getNavy_0d7_KjU(),
                composerImpl, 432)
        composerImpl.s()
        if (!(1.0f > 0.0)) {
            j1.a_2.a("invalid weight; must be greater than zero")
        }
        val carerTextWeight = l1_2(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
        val carerTextPolicy = i1.w_2.a(i1.i_2.c, start, composerImpl, 0)
        val carerTextHash = i2.v_2.s(composerImpl).hashCode()
        val carerTextLocals = composerImpl.A()
        val carerTextModifier = w2.a_2.c(composerImpl, carerTextWeight)
        val carerTextFactory = w3.g_2.b()
        composerImpl.f0()
        if (composerImpl.E()) {
            composerImpl.l(carerTextFactory)
        } else {
            composerImpl.p0()
        }
        ComposeNodeHelpers.applyKeyAndModifier(composerImpl,
                ComposeNodeHelpers.applyColumnPolicy(composerImpl, carerTextPolicy, composerImpl, carerTextLocals, carerTextHash),
                composerImpl, composerImpl, carerTextModifier)
        val labelSize = w1_2.d(12)
        val labelWeight = q9.q8_2.a()
        val labelSpacing = w1_2.c(1.2)
        f2.r2_2.b("HESTEPASSER", null, spec.getTan_0d7_KjU(), labelSize, labelWeight, null, labelSpacing, null, null, 0L, 0,
                false, 0, 0, null, null, composerImpl, 102260742, 0, 261802)
        HorseCalendarKt.OneLine_ErozuKk(carerLine, 16.0f, q9.q8_2.d(),
                if (noCarer) spec.getSignal_0d7_KjU() else spec.getInk_0d7_KjU(), null, 0.8f, null, 0, null, composerImpl,
                197040, 464)
        composerImpl.s()
        if (canEdit) {
            composerImpl.c0(1463591661)
            val editSize = w1_2.c(14.5)
            val editWeight = q9.q8_2.d()
            f2.r2_2.b("Endre", null, spec.getNavy_0d7_KjU(), editSize, editWeight, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, null, composerImpl, 1597446, 0, 262058)
        } else {
            composerImpl.c0(1463674307)
        }
        composerImpl.t()
        composerImpl.s()
        // Open messages, each with a button for taking it
        composerImpl.c0(1501039528)
        // Each message gets its own gap above it, so when there are no messages no space is added
        // before the tasks.
        for (message in horse.getMessages()) {
            i1.c_2.e(composerImpl, i1.f2_2.g(modifier, spacing))
            val noticeShape = a3.h_2.b(i1.f2_2.f(modifier), o1.e_2.b(gap))
            val noticeSpec = Spec.INSTANCE
            val noticeModifier = i1.c_2.u(d1.r_2.g(d3.v_2.b(0.1f, noticeSpec.getSignal_0d7_KjU()), noticeShape), gap)
            val noticePolicy = i1.z1_2.a(i1.i_2.h(spacing), centerVertically, composerImpl, 54)
            val noticeHash = i2.v_2.s(composerImpl).hashCode()
            val noticeLocals = composerImpl.A()
            val noticeMaterialized = w2.a_2.c(composerImpl, noticeModifier)
            val noticeFactory = ComposeNodeHelpers.startNode(w3.h_2.P, composerImpl)
            if (composerImpl.E()) {
                composerImpl.l(noticeFactory)
            } else {
                composerImpl.p0()
            }
            i2.v_2.u(composerImpl, ComposeNodeHelpers.applyRowPolicy(composerImpl, noticePolicy, composerImpl, noticeLocals, noticeHash), w3.g_2.c())
            i2.v_2.y(composerImpl, w3.g_2.a())
            i2.v_2.C(w3.g_2.d(), composerImpl, noticeMaterialized)
            f2.p_2.b(p9.sf.a(), null, i1.f2_2.m(modifier, 18f), noticeSpec.getSignal_0d7_KjU(), composerImpl, 432)
            if (!(1.0f > 0.0)) {
                j1.a_2.a("invalid weight; must be greater than zero")
            }
            val messageWeight = l1_2(1.0f, true)
            val messagePolicy = i1.w_2.a(i1.i_2.c, start, composerImpl, 0)
            val messageHash = i2.v_2.s(composerImpl).hashCode()
            val messageLocals = composerImpl.A()
            val messageModifier = w2.a_2.c(composerImpl, messageWeight)
            val messageFactory = w3.g_2.b()
            composerImpl.f0()
            if (composerImpl.E()) {
                composerImpl.l(messageFactory)
            } else {
                composerImpl.p0()
            }
            ComposeNodeHelpers.applyKeyAndModifier(composerImpl,
                    ComposeNodeHelpers.applyColumnPolicy(composerImpl, messagePolicy, composerImpl, messageLocals, messageHash),
                    composerImpl, composerImpl, messageModifier)
            val text = message.getText()
            val textSize = w1_2.c(15.5)
            val lineHeight = w1_2.d(21)
            val textWeight = q9.q8_2.d()
            f2.r2_2.b(text, null, noticeSpec.getInk_0d7_KjU(), textSize, textWeight, null, 0L, null, null, lineHeight, 0,
                    false, 0, 0, null, HorseCalendarKt.getBalanced(), composerImpl, 1597440, 12582960, 128938)
            val authorLine = "Fra " + carerFirst(message.getAuthor())
            val authorSize = w1_2.d(13)
            f2.r2_2.b(authorLine, null, d3.v_2.b(0.55f, noticeSpec.getInk_0d7_KjU()), authorSize, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composerImpl, 24576, 0, 262122)
            composerImpl.s()
            val takeSized = i1.f2_2.i(modifier, rowHeight, 0.0f, 2)
            // While any message take is busy, every take button is disabled. This is not only the
            // busy one, so only one take can run at a time.
            val takeEnabled = busyMessageId(busyMessageState) == null
            // The take lambda captures the message, the scope, the store and onResult. It is
            // rebuilt when any of these changes, so a click never acts on an older message.
            // busyMessageState is a state holder and is not compared.
            val takeChanged = composerImpl.g(message) or composerImpl.i(coroutineScope) or composerImpl.i(store) or
                    composerImpl.g(onResult)
            var takeClick = composerImpl.Q()
            if (takeChanged || takeClick == emptySlot) {
                takeClick = TakeMessageLambda(message, coroutineScope, busyMessageState, store, onResult)
                composerImpl.m0(takeClick)
            }
            val takeClickable = d1.r_2.k(takeSized, takeEnabled, null, takeClick as cc.a_2, 14)
            // The semantics lambda captures nothing that changes, so it is created once and kept
            // for good.
            var takeSemantics = composerImpl.Q()
            if (takeSemantics == emptySlot) {
                takeSemantics = ButtonSemanticsLambda(13)
                composerImpl.m0(takeSemantics)
            }
            val takeModifier = e4.p_2.b(takeClickable, takeSemantics as cc.c_2)
            val takePolicy = i1.n_2.d(center, false)
            val takeHash = i2.v_2.s(composerImpl).hashCode()
            val takeLocals = composerImpl.A()
            val takeMaterialized = w2.a_2.c(composerImpl, takeModifier)
            val takeFactory = w3.g_2.b()
            composerImpl.f0()
            if (composerImpl.E()) {
                composerImpl.l(takeFactory)
            } else {
                composerImpl.p0()
            }
            ComposeNodeHelpers.applyKeyAndModifier(composerImpl,
                    ComposeNodeHelpers.applyBoxPolicy(composerImpl, takePolicy, composerImpl, takeLocals, takeHash),
                    composerImpl, composerImpl, takeMaterialized)
            val busyId = busyMessageId(busyMessageState)
            val messageId = message.getId()
            // The ellipsis shows only on the button whose message id matches the busy id. The
            // others keep the normal label while they are disabled.
            val takeLabel = if (busyId == null || busyId != messageId) "Tatt" else "\u2026"
            val takeSize = w1_2.d(14)
            val takeLabelWeight = q9.q8_2.a()
            val cream = noticeSpec.getCream_0d7_KjU()
            val pillShape = a3.h_2.b(modifier, o1.e_2.a())
            f2.r2_2.b(takeLabel, i1.c_2.v(d1.r_2.g(noticeSpec.getForest_0d7_KjU(), pillShape), 14f, 8f), cream, takeSize,
                    takeLabelWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 1597440, 0, 262056)
            composerImpl.s()
            composerImpl.s()
        }
        composerImpl.t()
        i1.c_2.e(composerImpl, i1.f2_2.g(modifier, 6f))
        // Task list
        composerImpl.c0(1501091002)
        horse.getTasks().forEachIndexed { index, task ->
            val mine: Boolean
            // A task is the viewer's own only when both user ids are present and equal. An
            // unassigned task is never the viewer's.
            if (task.getUser_id() != null) {
                val userId = task.getUser_id()
                mine = myUserId != null && userId == myUserId
            } else {
                mine = false
            }
            val taskRowSized = i1.f2_2.i(i1.f2_2.f(modifier), 52f, 0.0f, 2)
            val taskRowPolicy = i1.z1_2.a(i1.i_2.h(spacing), centerVertically, composerImpl, 54)
            val taskRowHash = i2.v_2.s(composerImpl).hashCode()
            val taskRowLocals = composerImpl.A()
            val taskRowMaterialized = w2.a_2.c(composerImpl, taskRowSized)
            val taskRowFactory = ComposeNodeHelpers.startNode(w3.h_2.P, composerImpl)
            if (composerImpl.E()) {
                composerImpl.l(taskRowFactory)
            } else {
                composerImpl.p0()
            }
            ComposeNodeHelpers.applyKeyAndModifier(composerImpl,
                    ComposeNodeHelpers.applyRowPolicy(composerImpl, taskRowPolicy, composerImpl, taskRowLocals, taskRowHash),
                    composerImpl, composerImpl, taskRowMaterialized)
            val checkSized = i1.f2_2.m(modifier, rowHeight)
            val checkEnabled: Boolean
            // A check can be toggled only when tasks are enabled for this card and no other toggle
            // is running. A second tap while a toggle is in flight does nothing.
            if (tasksEnabled && busyTaskId(busyTaskState) == null) {
                checkEnabled = true
            } else {
                checkEnabled = false
            }
            // The toggle lambda also captures the horse and the date, so changing the day rebuilds
            // it and the toggle is not sent for a stale date.
            val toggleChanged = composerImpl.g(task) or composerImpl.i(coroutineScope) or composerImpl.i(store) or
                    composerImpl.i(horse) or composerImpl.g(date) or composerImpl.g(onResult)
            var toggleClick = composerImpl.Q()
            if (toggleChanged || toggleClick == emptySlot) {
                val toggle = TaskToggleLambda(task, coroutineScope, busyTaskState, store, horse, date, onResult)
                composerImpl.m0(toggle)
                toggleClick = toggle
            }
            val checkClickable = d1.r_2.k(checkSized, checkEnabled, null, toggleClick as cc.a_2, 14)
            val taskChanged = composerImpl.g(task)
            var checkSemantics = composerImpl.Q()
            if (taskChanged || checkSemantics == emptySlot) {
                checkSemantics = TaskSemanticsLambda(task, 0)
                composerImpl.m0(checkSemantics)
            }
            val checkModifier = e4.p_2.b(checkClickable, checkSemantics as cc.c_2)
            val checkPolicy = i1.n_2.d(center, false)
            val checkHash = i2.v_2.s(composerImpl).hashCode()
            val checkLocals = composerImpl.A()
            val checkMaterialized = w2.a_2.c(composerImpl, checkModifier)
            val checkFactory = w3.g_2.b()
            composerImpl.f0()
            if (composerImpl.E()) {
                composerImpl.l(checkFactory)
            } else {
                composerImpl.p0()
            }
            ComposeNodeHelpers.applyKeyAndModifier(composerImpl,
                    ComposeNodeHelpers.applyBoxPolicy(composerImpl, checkPolicy, composerImpl, checkLocals, checkHash),
                    composerImpl, composerImpl, checkMaterialized)
            val circleShape = a3.h_2.b(i1.f2_2.m(modifier, badgeSize), o1.e_2.d())
            // A done task is drawn as a filled forest circle. An open task is drawn as a
            // card-coloured circle with a 2-unit border of ink at 25% alpha.
            val circleModifier = d1.r_2.h(d1.r_2.g(if (task.isDone()) Spec.INSTANCE.getForest_0d7_KjU()
                    else Spec.INSTANCE.getCard_0d7_KjU(), circleShape), 2f,
                    if (task.isDone()) Spec.INSTANCE.getForest_0d7_KjU()
                    else d3.v_2.b(0.25f, Spec.INSTANCE.getInk_0d7_KjU()), o1.e_2.d())
            val circlePolicy = i1.n_2.d(center, false)
            val circleHash = i2.v_2.s(composerImpl).hashCode()
            val circleLocals = composerImpl.A()
            val circleMaterialized = w2.a_2.c(composerImpl, circleModifier)
            val circleFactory = w3.g_2.b()
            composerImpl.f0()
            if (composerImpl.E()) {
                composerImpl.l(circleFactory)
            } else {
                composerImpl.p0()
            }
            ComposeNodeHelpers.applyKeyAndModifier(composerImpl,
                    ComposeNodeHelpers.applyBoxPolicy(composerImpl, circlePolicy, composerImpl, circleLocals, circleHash),
                    composerImpl, composerImpl, circleMaterialized)
            if (task.isDone()) {
                composerImpl.c0(-1876257892)
                f2.p_2.b(p9.ja_2.b(), null, i1.f2_2.m(modifier, 17f), Spec.INSTANCE.getCream_0d7_KjU(), composerImpl, 432)
            } else {
                composerImpl.c0(1965615725)
            }
            composerImpl.t()
            composerImpl.s()
            composerImpl.s()
            val taskIcon = careTaskIcon(task.getIcon())
            val taskIconModifier = i1.f2_2.m(modifier, 19f)
            val taskSpec = Spec.INSTANCE
            StallIconKt.StallIcon_FNF3uiM(taskIcon, taskIconModifier, taskSpec.getTan_0d7_KjU(), composerImpl, 48, 0)
            if (!(1.0f > 0.0)) {
                j1.a_2.a("invalid weight; must be greater than zero")
            }
            val taskTextWeight = l1_2(1.0f, true)
            val taskTextPolicy = i1.w_2.a(i1.i_2.c, start, composerImpl, 0)
            val taskTextHash = i2.v_2.s(composerImpl).hashCode()
            val taskTextLocals = composerImpl.A()
            val taskTextModifier = w2.a_2.c(composerImpl, taskTextWeight)
            val taskTextFactory = w3.g_2.b()
            composerImpl.f0()
            if (composerImpl.E()) {
                composerImpl.l(taskTextFactory)
            } else {
                composerImpl.p0()
            }
            ComposeNodeHelpers.applyKeyAndModifier(composerImpl,
                    ComposeNodeHelpers.applyColumnPolicy(composerImpl, taskTextPolicy, composerImpl, taskTextLocals, taskTextHash),
                    composerImpl, composerImpl, taskTextModifier)
            val name = task.getName()
            HorseCalendarKt.OneLine_ErozuKk(name, 16.5f, q9.q8_2.d(),
                    if (task.isDone()) d3.v_2.b(0.5f, taskSpec.getInk_0d7_KjU()) else taskSpec.getInk_0d7_KjU(), null,
                    0.85f, null, 0, null, composerImpl, 197040, 464)
            // The status text is picked in a fixed order. A done task shows who did it and when,
            // even if it was assigned. Otherwise an unassigned task shows a no-one text, an assign
            // source marks a task given for the day, and any other task shows only the user.
            val status = if (task.getDone_at() != null)
                carerFirst(task.getDone_by()) + " \u00b7 " + carerClock(task.getDone_at().toDouble())
            else if (task.getUser_id() == null) "Ingen har den"
            else if (task.getSource() == "assign") "${if (mine) "Deg" else task.getUser_name()} \u00b7 gitt for dagen"
            else if (mine) "Deg" else task.getUser_name()
            HorseCalendarKt.OneLine_ErozuKk(status, 13.5f, q9.q8_2.c(),
                    if (task.isDone()) taskSpec.getForest_0d7_KjU()
                    else if (task.getUser_id() == null) taskSpec.getSignal_0d7_KjU()
                    else d3.v_2.b(0.55f, taskSpec.getInk_0d7_KjU()), null, 0.85f, null, 0, null, composerImpl, 197040, 464)
            composerImpl.s()
            // The give-for-day button shows only to editors, on open tasks, and while tasks are
            // enabled. A done task cannot be reassigned from here.
            if (canEdit && !task.isDone() && tasksEnabled) {
                // Button for giving the task to someone for the day
                composerImpl.c0(-323975689)
                val assignSized = i1.f2_2.m(modifier, rowHeight)
                val assignChanged = composerImpl.g(onChooseCarer) or composerImpl.g(task)
                var assignClick = composerImpl.Q()
                if (assignChanged || assignClick == emptySlot) {
                    assignClick = CapturedCallbackLambda(20, onChooseCarer, task)
                    composerImpl.m0(assignClick)
                }
                // This click flag is false while the one-day flag 14 is used above, so the call
                // follows a different default mask. The row lambda is the one that runs.
                val assignClickable = d1.r_2.k(assignSized, false, null, assignClick as cc.a_2, 15)
                val assignTaskChanged = composerImpl.g(task)
                var assignSemantics = composerImpl.Q()
                if (assignTaskChanged || assignSemantics == emptySlot) {
                    assignSemantics = TaskSemanticsLambda(task, 1)
                    composerImpl.m0(assignSemantics)
                }
                val assignModifier = e4.p_2.b(assignClickable, assignSemantics as cc.c_2)
                val assignPolicy = i1.n_2.d(center, false)
                val assignHash = i2.v_2.s(composerImpl).hashCode()
                val assignLocals = composerImpl.A()
                val assignMaterialized = w2.a_2.c(composerImpl, assignModifier)
                val assignFactory = w3.g_2.b()
                composerImpl.f0()
                if (composerImpl.E()) {
                    composerImpl.l(assignFactory)
                } else {
                    composerImpl.p0()
                }
                i2.v_2.u(composerImpl, ComposeNodeHelpers.applyBoxPolicy(composerImpl, assignPolicy, composerImpl, assignLocals, assignHash), w3.g_2.c())
                i2.v_2.y(composerImpl, w3.g_2.a())
                i2.v_2.C(w3.g_2.d(), composerImpl, assignMaterialized)
                var personAddIcon = p9.ee.a
                // The vector icon is built on first use and cached in a static field. Every later
                // card reuses it without rebuilding the path.
                if (personAddIcon == null) {
                    val builder = j3.e_2("Filled.PersonAddAlt1", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = d3.y0_2(d3.v_2.b)
                    val path = a1.a_2.i(13.0f, 8.0f)
                    path.j(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f)
                    path.L(5.0f, 5.79f, 5.0f, 8.0f)
                    path.M(1.79f, 4.0f, 4.0f, 4.0f)
                    path.L(13.0f, 10.21f, 13.0f, 8.0f)
                    path.h()
                    path.J(15.0f, 10.0f)
                    path.S(2.0f)
                    path.E(3.0f)
                    path.S(3.0f)
                    path.E(2.0f)
                    path.S(-3.0f)
                    path.E(3.0f)
                    path.S(-2.0f)
                    path.E(-3.0f)
                    no.dranefen.stallen.R(7.0f)
                    path.E(-2.0f)
                    path.S(3.0f)
                    path.D(15.0f)
                    path.h()
                    path.J(1.0f, 18.0f)
                    path.S(2.0f)
                    path.E(16.0f)
                    path.S(-2.0f)
                    path.j(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f)
                    path.L(1.0f, 15.34f, 1.0f, 18.0f)
                    path.h()
                    j3.e_2.a(builder, no.dranefen.stallen.R, 0, fill, 1.0f, 2, 1.0f)
                    personAddIcon = builder.b()
                    p9.ee.a = personAddIcon
                }
                f2.p_2.b(personAddIcon, null, i1.f2_2.m(modifier, 22f), taskSpec.getNavy_0d7_KjU(), composerImpl, 432)
                composerImpl.s()
                composerImpl.t()
            } else {
                composerImpl.c0(-323597055)
                composerImpl.t()
            }
            composerImpl.s()
            // Divider under every task but the last
            if (index != horse.getTasks().lastIndex) {
                composerImpl.c0(-426145833)
                // The divider starts 54 units in, so it lines up with the task text and not with
                // the check circle.
                val dividerPadding = i1.c_2.y(modifier, 54f, 0.0f, 0.0f, 0.0f, 14)
                val dividerPolicy = i1.n_2.d(w2.c_2.Q, false)
                val dividerHash = i2.v_2.s(composerImpl).hashCode()
                val dividerLocals = composerImpl.A()
                val dividerMaterialized = w2.a_2.c(composerImpl, dividerPadding)
                val dividerFactory = w3.g_2.b()
                composerImpl.f0()
                if (composerImpl.E()) {
                    composerImpl.l(dividerFactory)
                } else {
                    composerImpl.p0()
                }
                ComposeNodeHelpers.applyKeyAndModifier(composerImpl,
                        ComposeNodeHelpers.applyBoxPolicy(composerImpl, dividerPolicy, composerImpl, dividerLocals, dividerHash),
                        composerImpl, composerImpl, dividerMaterialized)
                HorseCalendarKt.CalLine(composerImpl, 0)
                composerImpl.s()
            } else {
                composerImpl.c0(-325570883)
            }
            composerImpl.t()
        }
        composerImpl.t()
        // The message-to-carer button is only for editors. Viewers still open and close a keyed
        // group so the slots stay aligned.
        if (canEdit) {
            // Button for writing a message to the carer
            composerImpl.c0(-708096462)
            val noteSized = i1.f2_2.i(modifier, rowHeight, 0.0f, 2)
            val noteChanged = composerImpl.g(onWriteMessage)
            var noteClick = composerImpl.Q()
            if (noteChanged || noteClick == emptySlot) {
                noteClick = ForwardingLambda(onWriteMessage, 26)
                composerImpl.m0(noteClick)
            }
            val noteModifier = d1.r_2.k(noteSized, false, null, noteClick as cc.a_2, 15)
            val notePolicy = i1.z1_2.a(i1.i_2.h(8f), centerVertically, composerImpl, 54)
            val noteHash = i2.v_2.s(composerImpl).hashCode()
            val noteLocals = composerImpl.A()
            val noteMaterialized = w2.a_2.c(composerImpl, noteModifier)
            val noteFactory = ComposeNodeHelpers.startNode(w3.h_2.P, composerImpl)
            if (composerImpl.E()) {
                composerImpl.l(noteFactory)
            } else {
                composerImpl.p0()
            }
            i2.v_2.u(composerImpl, ComposeNodeHelpers.applyRowPolicy(composerImpl, notePolicy, composerImpl, noteLocals, noteHash), w3.g_2.c())
            i2.v_2.y(composerImpl, w3.g_2.a())
            i2.v_2.C(w3.g_2.d(), composerImpl, noteMaterialized)
            var editNoteIcon = p9.jb_2.a
            // Like the person-add icon, the edit-note vector is built once and cached, so the path
            // code runs only on the first composition anywhere.
            if (editNoteIcon == null) {
                val builder = j3.e_2("Filled.EditNote", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = d3.y0_2(d3.v_2.b)
                val path = cb.c_2(25)
                path.J(3.0f, 10.0f)
                path.E(11.0f)
                path.S(2.0f)
                path.D(3.0f)
                no.dranefen.stallen.R(10.0f)
                path.h()
                path.J(3.0f, 8.0f)
                path.E(11.0f)
                no.dranefen.stallen.R(6.0f)
                path.D(3.0f)
                no.dranefen.stallen.R(8.0f)
                path.h()
                path.J(3.0f, 16.0f)
                path.E(7.0f)
                path.S(-2.0f)
                path.D(3.0f)
                no.dranefen.stallen.R(16.0f)
                path.h()
                path.J(18.01f, 12.87f)
                path.I(0.71f, -0.71f)
                path.j(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0.0f)
                path.I(0.71f, 0.71f)
                path.j(0.39f, 0.39f, 0.39f, 1.02f, 0.0f, 1.41f)
                path.I(-0.71f, 0.71f)
                path.H(18.01f, 12.87f)
                path.h()
                path.J(17.3f, 13.58f)
                path.I(-5.3f, 5.3f)
                no.dranefen.stallen.R(21.0f)
                path.E(2.12f)
                path.I(5.3f, -5.3f)
                path.H(17.3f, 13.58f)
                path.h()
                j3.e_2.a(builder, no.dranefen.stallen.R, 0, fill, 1.0f, 2, 1.0f)
                editNoteIcon = builder.b()
                p9.jb_2.a = editNoteIcon
            }
            val noteIconModifier = i1.f2_2.m(modifier, 20f)
            val noteSpec = Spec.INSTANCE
            f2.p_2.b(editNoteIcon, null, noteIconModifier, noteSpec.getNavy_0d7_KjU(), composerImpl, 432)
            val noteSize = w1_2.d(15)
            val noteWeight = q9.q8_2.d()
            f2.r2_2.b("Beskjed til passeren", null, noteSpec.getNavy_0d7_KjU(), noteSize, noteWeight, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composerImpl, 1597446, 0, 262058)
            composerImpl.s()
            composerImpl.t()
        } else {
            composerImpl.c0(-707671266)
            composerImpl.t()
        }
    } else {
        // This is reached only when the body was skipped. W() moves past the stored group, so the
        // card keeps its earlier layout and state.
        composerImpl.W()
    }
    return ob.z_2.a
}
