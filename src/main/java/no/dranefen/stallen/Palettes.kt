/*
 * Holds eight fixed palettes, one light and one dark for each of four theme styles, and of picks
 * one by style and dark flag. The palettes are built when the object is first accessed, so every
 * call returns the same stored instance.
 */
package no.dranefen.stallen

import androidx.compose.ui.graphics.Color

object Palettes {
    /**
     * Arguments are positional in Palette's order (paper, card, ink, navy, leather, tan, forest,
     * signal, alarm), so reordering Palette's fields would silently swap colors in every palette
     * here.
     */
    val gronn = Palette(
        Color(0xFFF2F0EB), Color(0xFFFBFAF7), Color(0xFF252521), Color(0xFF2F5233), Color(0xFF3A3128), Color(0xFF8B6F4E),
        Color(0xFF5B7A47), Color(0xFFC05C1D), Color(0xFFB02318),
    )
    val marine = Palette(
        Color(0xFFF2F0EB), Color(0xFFFBFAF7), Color(0xFF23262B), Color(0xFF24384E), Color(0xFF423E36), Color(0xFF8A7457),
        Color(0xFF4A6741), Color(0xFFC05C1D), Color(0xFFB02318),
    )
    val rosa = Palette(
        Color(0xFFF6EFEC), Color(0xFFFCF8F6), Color(0xFF2A2125), Color(0xFFB3416E), Color(0xFF4A2E45), Color(0xFF7B5C8F),
        Color(0xFF4A6741), Color(0xFFC05C1D), Color(0xFFA6210F),
    )
    val laer = Palette(
        Color(0xFFF3EFE7), Color(0xFFFBF8F2), Color(0xFF26211B), Color(0xFF3D2716), Color(0xFF342E27), Color(0xFFB08D45),
        Color(0xFF4A6741), Color(0xFFC86619), Color(0xFFB02318),
    )
    /**
     * Dark variants keep the same field roles, and all four share one alarm color.
     */
    val gronnDark = Palette(
        Color(0xFF111A15), Color(0xFF1B2821), Color(0xFFE5EEE8), Color(0xFF3F855A), Color(0xFF283B30), Color(0xFF8CA797),
        Color(0xFF5FA56F), Color(0xFFD16E2B), Color(0xFFC7382B),
    )
    val marineDark = Palette(
        Color(0xFF18191D), Color(0xFF23252A), Color(0xFFECE8DF), Color(0xFF4F6F94), Color(0xFF3C362E), Color(0xFFA28B6B),
        Color(0xFF618757), Color(0xFFD16E2B), Color(0xFFC7382B),
    )
    val rosaDark = Palette(
        Color(0xFF1C181A), Color(0xFF282325), Color(0xFFEFE8E6), Color(0xFFC95A88), Color(0xFF3E2A3A), Color(0xFFB08BC7),
        Color(0xFF618757), Color(0xFFD16E2B), Color(0xFFC7382B),
    )
    val laerDark = Palette(
        Color(0xFF1B1916), Color(0xFF272420), Color(0xFFEDE8DE), Color(0xFF855C38), Color(0xFF3C362E), Color(0xFFC9A45C),
        Color(0xFF618757), Color(0xFFD67326), Color(0xFFC7382B),
    )

    /** Hent palett for stil + lys/mørk. */
    fun of(s: ThemeStyle, dark: Boolean = false): Palette = when (s) {
        // With no else branch, this when must cover every ThemeStyle, so a new style won't compile
        // until it gets a pair here; of(ThemeStyle.ROSA, true) gives rosaDark, and leaving dark
        // out gives rosa.
        ThemeStyle.GRONN -> if (dark) gronnDark else gronn
        ThemeStyle.MARINE -> if (dark) marineDark else marine
        ThemeStyle.ROSA -> if (dark) rosaDark else rosa
        ThemeStyle.LAER -> if (dark) laerDark else laer
    }
}
