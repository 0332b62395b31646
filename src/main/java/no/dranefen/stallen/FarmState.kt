package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * The stable as `/v1/state` gives it, decoded with [Api.json]. Lists default to empty, so a body
 * without a key still decodes.
 */
@Serializable
data class FarmState(
    val day: String = "",
    val farm: FarmInfo? = null,
    val me: FarmUser? = null,
    val users: List<FarmUser> = emptyList(),
    val meals: List<Meal> = emptyList(),
    val feedItems: List<FeedItem> = emptyList(),
    val planItems: List<PlanItem> = emptyList(),
    val plans: List<FeedPlan> = emptyList(),
    val bucketRecipes: List<BucketItem> = emptyList(),
    val bucketCustom: List<BucketCustomItem> = emptyList(),
    val bucketMeals: List<BucketMeal> = emptyList(),
    val bucketMealCustom: List<BucketMealCustom> = emptyList(),
    val sections: List<SectionDef> = emptyList(),
    val paddocks: List<PaddockAssign> = emptyList(),
    val paddockNames: List<String> = emptyList(),
    val inoutStamps: List<InoutStamp> = emptyList(),
    val claims: List<InnClaim> = emptyList(),
    val hayGiven: List<HayGiven> = emptyList(),
    val care: List<CareToday> = emptyList(),
    val careItems: List<CareItem> = emptyList(),
    val alarms: List<Alarm> = emptyList(),
    val presence: List<Presence> = emptyList(),
    val busy: List<BusySpan> = emptyList(),
    val posts: List<Post> = emptyList(),
    val owner: OwnerStatus? = null,
    val booking: BookingInfo? = null,
    val carers: CarerBoard? = null,
    val journal: List<JournalEntry> = emptyList(),
    val weekends: List<WeekendDuty> = emptyList(),
    // Stallen tab
    val feedLogs: List<FeedLog> = emptyList(),
    val flis: List<FlisExtra> = emptyList(),

    // home
    val areas: List<AreaInfo> = emptyList(),
    val notes: List<FarmNote> = emptyList(),

    // horses
    val helpers: List<HorseHelper> = emptyList(),

    // training and rides

    // duties and calendar
    val rota: List<DutyCell> = emptyList(),
    val swaps: List<DutySwap> = emptyList(),
    val standing: List<StandingDuty> = emptyList(),
    val helpSlots: List<HelpSlot> = emptyList(),
    val helpApps: List<HelpApplication> = emptyList(),
    val events: List<FarmEvent> = emptyList(),

    // chat, posts, contacts
    val messages: List<ChatMessage> = emptyList(),
    val reactions: List<Reaction> = emptyList(),
    val channels: List<Channel> = emptyList(),
    val readMarks: List<ChatReadMark> = emptyList(),
    val otherReads: List<OtherReadMark> = emptyList(),
    val postsRead: List<Int> = emptyList(),

    // booking
    val bookingEvents: List<BookingEvent> = emptyList(),

    // carer

    // alarms

    // settings

    // admin

    // owner, onboarding
)
