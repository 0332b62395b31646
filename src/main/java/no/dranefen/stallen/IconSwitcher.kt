/*
 * Picks the launcher icon by enabling one of four activity-alias components, one per ThemeStyle,
 * and disabling the others. The package manager's stored component states are the only state:
 * apply writes them, and current reads them back by returning the first style whose alias is
 * explicitly enabled. largeIcon and accent both derive from current, so they follow the last
 * apply.
 */
package no.dranefen.stallen

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap

import androidx.compose.ui.graphics.toArgb

/**
 * Byttar launcher-ikon utan aktivitet-restart ved å slå av/på
 * <activity-alias>-ane.
 */

object IconSwitcher {

    private fun alias(style: ThemeStyle): String = when (style) {
        ThemeStyle.GRONN -> "LauncherGronn"
        ThemeStyle.MARINE -> "LauncherMarine"
        ThemeStyle.LAER -> "LauncherLaer"
        ThemeStyle.ROSA -> "LauncherRosa"
    }

    fun current(ctx: Context): ThemeStyle {
        val pm = ctx.packageManager
        for (s in ThemeStyle.entries) {
            val cn = ComponentName(ctx, "no.dranefen.stallen.${alias(s)}")
            // Only an explicit ENABLED state matches; the manifest default does not, so before any
            // apply the loop finds nothing and falls through to MARINE.
            if (pm.getComponentEnabledSetting(cn) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                return s
            }
        }
        return ThemeStyle.MARINE
    }

    /**
     * Launcher-ikonet for gjeldande stil som bitmap, minst 96 px.
     */
    fun largeIcon(ctx: Context): Bitmap? {
        val id = mipmapFor(current(ctx))
        val drawable = ctx.getDrawable(id) ?: return null
        // 64 dp in pixels, floored at 96: density 1.0 gives 64, so 96 is used; density 3.0 gives
        // 192.
        val targetSize = kotlin.math.max((64f * ctx.resources.displayMetrics.density).toInt(), 96)
        val bmp = android.graphics.Bitmap.createBitmap(targetSize, targetSize, android.graphics.Bitmap.Config.ARGB_8888)
        // Bounds must be set before drawing, or the drawable would not fill the bitmap.
        drawable.setBounds(0, 0, targetSize, targetSize)
        drawable.draw(android.graphics.Canvas(bmp))
        return bmp
    }

    fun mipmapFor(s: ThemeStyle): Int = when (s) {
        ThemeStyle.GRONN -> R.mipmap.ic_launcher_gronn
        ThemeStyle.MARINE -> R.mipmap.ic_launcher_marine
        ThemeStyle.LAER -> R.mipmap.ic_launcher_laer
        ThemeStyle.ROSA -> R.mipmap.ic_launcher_rosa
    }

    fun accent(ctx: Context): Int = Palettes.of(current(ctx)).navy.toArgb()

    /**
     * Slår på aliaset for valt stil og slår av dei andre.
     */
    fun apply(ctx: Context, style: ThemeStyle) {
        val pm = ctx.packageManager
        for (s in ThemeStyle.entries) {
            val cn = ComponentName(ctx, "no.dranefen.stallen.${alias(s)}")
            val target = if (s == style) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }
            // Skips writes for aliases already in the target state; DONT_KILL_APP keeps the
            // running process alive.
            if (pm.getComponentEnabledSetting(cn) != target) {
                pm.setComponentEnabledSetting(cn, target, PackageManager.DONT_KILL_APP)
            }
        }
    }
}
