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
    val weekends: List<WeekendDuty> = emptyList(),
    // Stallen tab
    val feedLogs: List<FeedLog> = emptyList(),
    val flis: List<FlisExtra> = emptyList(),

    // home

    // horses
    val helpers: List<HorseHelper> = emptyList(),

    // training and rides

    // duties and calendar

    // chat, posts, contacts

    // booking

    // carer

    // alarms

    // settings

    // admin

    // owner, onboarding
)
