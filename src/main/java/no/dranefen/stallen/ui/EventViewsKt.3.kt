package no.dranefen.stallen.ui
