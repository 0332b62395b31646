package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Spec

/**
 * Shown when the coming two weeks hold no lessons for this instructor.
 */
@Composable
private fun ColumnScope.noLessonsMessageCard() =
    Text(
        "Du har ingen timer de neste to ukene.",
        color = Spec.ink.copy(alpha = 0.7f),
        fontSize = 16.sp,
    )

/**
 * Shown when lessons could not be fetched; it suggests trying again later rather than offering a
 * retry action.
 */
@Composable
private fun ColumnScope.lessonsLoadErrorCard() =
    Text(
        "Fikk ikke hentet timene. Pr\u00f8v igjen om litt.",
        color = Spec.ink.copy(alpha = 0.7f),
        fontSize = 16.sp,
    )
