package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Spec

/**
 * Same wording and styling as the error card in InstructorHome; change both together to keep them
 * matching.
 */
@Composable
private fun ColumnScope.lessonsLoadErrorCard() =
    Text(
        "Fikk ikke hentet timene. Pr\u00f8v igjen om litt.",
        color = Spec.ink.copy(alpha = 0.7f),
        fontSize = 16.sp,
    )
