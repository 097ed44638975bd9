/*
 * Declares the fixed colour constants of the light palette, the dark palette and five seasonal
 * palettes. It also defines GartaZaColors, the holder a theme fills from those constants, the
 * composition local that screens read it through, and a parser for hex colour strings. The
 * seasonal sets define no error or success constants, and GartaZaColors requires danger and
 * success, so a palette built from a seasonal set has to fill those two slots from other
 * constants. @Immutable tells Compose that an instance's properties never change after
 * construction.
 */
package com.gartaza.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// ── Light: dark text on a warm paper background ─────────────────────────────
val LightBackground    = Color(0xFFF7F4EF)
val LightSurface       = Color(0xFFFFFFFF)
val LightPrimaryText   = Color(0xFF1F1B16)
val LightSecondaryText = Color(0xFF5A5249)
val LightMutedText     = Color(0xFF8A8176)
val LightBorder        = Color(0xFFE2DBD0)
val LightAccent        = Color(0xFF8B5A2B)
val LightError         = Color(0xFFC62828)
val LightSuccess       = Color(0xFF2E7D32)

// ── Dark: light text on warm charcoal, caramel accent ───────────────────────
val DarkBackground    = Color(0xFF14120F)
val DarkSurface       = Color(0xFF1F1C18)
val DarkPrimaryText   = Color(0xFFF2ECE4)
val DarkSecondaryText = Color(0xFFBDB3A7)
val DarkMutedText     = Color(0xFF857C72)
val DarkBorder        = Color(0xFF2F2A25)
val DarkAccent        = Color(0xFFD4A373)
val DarkError         = Color(0xFFEF5350)
val DarkSuccess       = Color(0xFF66BB6A)

// ── Seasonal palettes (all dark) ────────────────────────────────────────────
val CoffeeLatteBackground    = Color(0xFF1A1410)
val CoffeeLatteSurface       = Color(0xFF261D17)
val CoffeeLattePrimaryText   = Color(0xFFF3E9DC)
val CoffeeLatteSecondaryText = Color(0xFFC8B6A6)
val CoffeeLatteMutedText     = Color(0xFF8C7B6B)
val CoffeeLatteBorder        = Color(0xFF3A2E25)
val CoffeeLatteAccent        = Color(0xFFC8A27C)

val ForestSageBackground    = Color(0xFF101712)
val ForestSageSurface       = Color(0xFF18221B)
val ForestSagePrimaryText   = Color(0xFFE6F0E8)
val ForestSageSecondaryText = Color(0xFFA9BFAF)
val ForestSageMutedText     = Color(0xFF6F8775)
val ForestSageBorder        = Color(0xFF2A3A2E)
val ForestSageAccent        = Color(0xFF8FBC8F)

val OceanCobaltBackground    = Color(0xFF0B1220)
val OceanCobaltSurface       = Color(0xFF131C2E)
val OceanCobaltPrimaryText   = Color(0xFFE5ECF6)
val OceanCobaltSecondaryText = Color(0xFFA3B3CC)
val OceanCobaltMutedText     = Color(0xFF6B7C96)
val OceanCobaltBorder        = Color(0xFF24324A)
val OceanCobaltAccent        = Color(0xFF5B9BF8)

val SunsetAmberBackground    = Color(0xFF1A120C)
val SunsetAmberSurface       = Color(0xFF261A11)
val SunsetAmberPrimaryText   = Color(0xFFFBEBDD)
val SunsetAmberSecondaryText = Color(0xFFD6B89C)
val SunsetAmberMutedText     = Color(0xFF9A7D64)
val SunsetAmberBorder        = Color(0xFF3D2B1D)
val SunsetAmberAccent        = Color(0xFFF59E0B)

val CherryBlossomBackground    = Color(0xFF1A1216)
val CherryBlossomSurface       = Color(0xFF261A20)
val CherryBlossomPrimaryText   = Color(0xFFF9E8EF)
val CherryBlossomSecondaryText = Color(0xFFD6AFC0)
val CherryBlossomMutedText     = Color(0xFF9A7585)
val CherryBlossomBorder        = Color(0xFF3D2631)
val CherryBlossomAccent        = Color(0xFFF48FB1)

/**
 * The active palette, built by [GartaZaTheme] for the chosen theme. Screens read the alias
 * properties below as well as the constructor names; each alias is another name for one slot.
 */
@Immutable
class GartaZaColors(
    val background: Color,
    val surface: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val border: Color,
    val accent: Color,
    val danger: Color,
    val success: Color,
    val isDark: Boolean,
) {
    // Each alias getter reads its constructor slot on every access, so an alias and its slot
    // always return the same colour.
    val primaryText: Color get() = textPrimary
    val secondaryText: Color get() = textSecondary
    val mutedText: Color get() = textMuted
    val error: Color get() = danger
    val cardBackground: Color get() = surface
    val iconSecondary: Color get() = textSecondary
}

/** Outside any GartaZaTheme (for example a bare test composition) the DARK palette applies. */
val LocalGartaZaColors = staticCompositionLocalOf {
    // Built from the Dark constants, so a composition with no theme still has every slot filled,
    // including danger and success.
    GartaZaColors(
        DarkBackground, DarkSurface, DarkPrimaryText, DarkSecondaryText, DarkMutedText,
        DarkBorder, DarkAccent, DarkError, DarkSuccess, isDark = true,
    )
}

/**
 * matches() must cover the whole string, so only exactly six or eight hex digits after '#' pass;
 * "#FFF" or "FF0000" gets the fallback.
 */
private val HexColorPattern = Regex("#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})")

/**
 * Parses "#RRGGBB" (opaque) or "#AARRGGBB"; null or any other text gives [fallback].
 */
fun String?.parseHexColor(fallback: Color): Color {
    // Null and non-matching text return before substring is called, so the parsing below only ever
    // sees checked input.
    if (this == null || !HexColorPattern.matches(this)) return fallback
    // After dropping the '#', at most eight hex digits remain, which always fit in a Long;
    // "#102030" parses to 0x102030.
    val value = substring(1).toLong(16)
    // A 7-character input has no alpha, so 0xFF000000 is OR-ed in to make it opaque ("#102030"
    // becomes 0xFF102030); a 9-character input keeps its own alpha byte.
    return Color(if (length == 7) value or 0xFF000000 else value)
}
