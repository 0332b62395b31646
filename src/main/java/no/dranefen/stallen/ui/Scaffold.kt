package no.dranefen.stallen.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import no.dranefen.stallen.R
import app.util.e2_2
import app.util.kc_2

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
@Composable fun vectorIcon(tint: Color) = Icon(imageVector = e2_2.b(), contentDescription = null, modifier = Modifier.size(24.dp), tint = tint)

@Composable fun homeVectorIcon(tint: Color) = Icon(imageVector = kc_2.a(), contentDescription = null, modifier = Modifier.size(24.dp), tint = tint)
