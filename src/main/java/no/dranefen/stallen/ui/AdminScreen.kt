package no.dranefen.stallen.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.util.ParkIcon
import icons.SecondaryIcon
import no.dranefen.stallen.R
import no.dranefen.stallen.Spec

// ── Icon slots ────────────────────────────────────────────────────────────────

@Composable private fun trailingIcon() { Icon(imageVector = ParkIcon.park(), contentDescription = null,
    modifier = Modifier.size(14.dp), tint = Spec.cream.copy(alpha = 0.7f)) }
/**
 * Matches the other slot icons: 14 dp with cream tint at 70 percent alpha.
 */
@Composable private fun secondaryIcon() { Icon(imageVector = SecondaryIcon.secondary(), contentDescription = null,
    modifier = Modifier.size(14.dp), tint = Spec.cream.copy(alpha = 0.7f)) }
/**
 * The horse is a drawable resource, so it uses Image with a ColorFilter tint to match the vector
 * icons.
 */
@Composable private fun horseIcon() { Image(painter = painterResource(R.drawable.ic_horse), contentDescription = null,
    modifier = Modifier.size(14.dp),
    colorFilter = ColorFilter.tint(Spec.cream.copy(alpha = 0.7f))) }
