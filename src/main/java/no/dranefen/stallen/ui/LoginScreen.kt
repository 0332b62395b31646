package no.dranefen.stallen.ui

import androidx.compose.runtime.Composable
import no.dranefen.stallen.FarmStore

@Composable
fun LoginScreen(store: FarmStore) {}
