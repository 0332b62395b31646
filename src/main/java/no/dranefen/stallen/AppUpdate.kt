package no.dranefen.stallen

object AppUpdate {
    /** Download used when the status answer carries no URL. */
    const val APK_URL = "https://downloads.booking-service.example/app.apk"

    data class Status(
        /** A newer APK exists. */
        val available: Boolean,
        /** The update is required. */
        val required: Boolean,
        val url: String,
    )

    /** null when the status can't be fetched. */
    fun fetch(): Status? = try {
        /**
         * Network, JSON and any other failure all give null, so callers cannot tell them apart.
         */
        Api.appStatus()
    } catch (_: Exception) {
        null
    }
}
