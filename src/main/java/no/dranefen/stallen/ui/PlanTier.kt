package no.dranefen.stallen.ui

/** The subscription states a demo stable can be switched between, with the label on its button. */
enum class PlanTier(val status: String, val label: String) {
    TRIAL("trial", "Prøveperiode"),
    ACTIVE("active", "Aktivt abonnement"),
    LAPSED("lapsed", "Utløpt"),
}
