package com.gartaza.app.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.gartaza.app.core.model.AppTheme

/**
 * Only primary, background and surface are replaced further down. Every other slot here, such as
 * onPrimary and outline, applies unchanged to LIGHT and to SYSTEM in light mode.
 */
private val LightColorScheme = lightColorScheme(
    primary          = LightAccent,
    onPrimary        = LightSurface,
    background       = LightBackground,
    onBackground     = LightPrimaryText,
    surface          = LightSurface,
    onSurface        = LightPrimaryText,
    surfaceVariant   = LightBackground,
    onSurfaceVariant = LightSecondaryText,
    error            = LightError,
    onError          = LightSurface,
    outline          = LightBorder,
    outlineVariant   = LightBorder,
)

/**
 * Shared by DARK, SYSTEM in dark mode and every dark-flagged theme. After the copy below,
 * onPrimary stays DarkBackground whatever accent is used, including a custom one.
 */
private val DarkColorScheme = darkColorScheme(
    primary          = DarkAccent,
    onPrimary        = DarkBackground,
    background       = DarkBackground,
    onBackground     = DarkPrimaryText,
    surface          = DarkSurface,
    onSurface        = DarkPrimaryText,
    surfaceVariant   = DarkBackground,
    onSurfaceVariant = DarkSecondaryText,
    error            = DarkError,
    onError          = DarkBackground,
    outline          = DarkBorder,
    outlineVariant   = DarkBorder,
)

/**
 * Root theme composable for GartaZa.
 *
 * Resolves the active color palette from [appTheme] and [customAccentHex], builds a
 * dark/light-aware [MaterialTheme] color scheme, syncs the system status bar and navigation bar
 * to match the app background, and provides all custom CompositionLocals (colors, typography,
 * shapes, spacing) to the composable tree via [CompositionLocalProvider].
 *
 * Theme determines dark/light mode:
 *  - [AppTheme.LIGHT] → light, [AppTheme.DARK] → dark, [AppTheme.SYSTEM] → follows device.
 *  - [AppTheme.COFFEE_LATTE], [AppTheme.FOREST_SAGE], [AppTheme.OCEAN_COBALT],
 *    [AppTheme.SUNSET_AMBER], [AppTheme.CHERRY_BLOSSOM], and [AppTheme.CUSTOM_ACCENT]
 *    always resolve as dark variants — their darkMode flag is `true`.
 *
 * @param appTheme        The [AppTheme] variant to render. Defaults to [AppTheme.SYSTEM].
 * @param customAccentHex A hex color string used as the accent color when
 *                        [appTheme] is [AppTheme.CUSTOM_ACCENT]. Ignored for all other themes.
 *                        Falls back to [DarkAccent] when it cannot be parsed.
 * @param content         The composable content block to theme.
 */
@Composable
fun GartaZaTheme(
    appTheme: AppTheme = AppTheme.SYSTEM,
    customAccentHex: String? = null,
    content: @Composable () -> Unit,
) {
    // Read once and shared by isDark and the SYSTEM palette branch, so the Material scheme and
    // GartaZaColors agree on dark or light.
    val systemDark = isSystemInDarkTheme()

    // Derive effective dark flag. All seasonal themes are dark by design.
    val isDark = when (appTheme) {
        AppTheme.LIGHT -> false
        AppTheme.DARK -> true
        AppTheme.SYSTEM -> systemDark
        // These themes are dark whatever the device setting. This flag must match the isDark each
        // palette below sets, since it picks the Material scheme and the bar icon appearance.
        AppTheme.COFFEE_LATTE,
        AppTheme.FOREST_SAGE,
        AppTheme.OCEAN_COBALT,
        AppTheme.SUNSET_AMBER,
        AppTheme.CHERRY_BLOSSOM,
        AppTheme.CUSTOM_ACCENT -> true
    }

    // Parse the custom accent, falling back to DarkAccent.
    val customAccentColor = customAccentHex.parseHexColor(fallback = DarkAccent)

    // Pick the full GartaZaColors palette. Only CUSTOM_ACCENT uses the custom accent;
    // every other mode uses its palette accent directly.
    val gartaZaColors = when (appTheme) {
        AppTheme.LIGHT -> GartaZaColors(
            background    = LightBackground,
            surface       = LightSurface,
            textPrimary   = LightPrimaryText,
            textSecondary = LightSecondaryText,
            textMuted     = LightMutedText,
            border        = LightBorder,
            accent        = LightAccent,
            danger        = LightError,
            success       = LightSuccess,
            isDark        = false,
        )
        AppTheme.DARK -> GartaZaColors(
            background    = DarkBackground,
            surface       = DarkSurface,
            textPrimary   = DarkPrimaryText,
            textSecondary = DarkSecondaryText,
            textMuted     = DarkMutedText,
            border        = DarkBorder,
            accent        = DarkAccent,
            danger        = DarkError,
            success       = DarkSuccess,
            isDark        = true,
        )
        AppTheme.SYSTEM -> if (systemDark) {
            GartaZaColors(
                background    = DarkBackground,
                surface       = DarkSurface,
                textPrimary   = DarkPrimaryText,
                textSecondary = DarkSecondaryText,
                textMuted     = DarkMutedText,
                border        = DarkBorder,
                accent        = DarkAccent,
                danger        = DarkError,
                success       = DarkSuccess,
                isDark        = true,
            )
        } else {
            GartaZaColors(
                background    = LightBackground,
                surface       = LightSurface,
                textPrimary   = LightPrimaryText,
                textSecondary = LightSecondaryText,
                textMuted     = LightMutedText,
                border        = LightBorder,
                accent        = LightAccent,
                danger        = LightError,
                success       = LightSuccess,
                isDark        = false,
            )
        }
        // ── Custom Themes ───────────────────────────────────────────────────
        AppTheme.COFFEE_LATTE -> GartaZaColors(
            background    = CoffeeLatteBackground,
            surface       = CoffeeLatteSurface,
            textPrimary   = CoffeeLattePrimaryText,
            textSecondary = CoffeeLatteSecondaryText,
            textMuted     = CoffeeLatteMutedText,
            border        = CoffeeLatteBorder,
            accent        = CoffeeLatteAccent,
            danger        = DarkError,             // seasonal: inherit dark error red
            success       = CoffeeLatteAccent,
            isDark        = true,
        )
        AppTheme.FOREST_SAGE -> GartaZaColors(
            background    = ForestSageBackground,
            surface       = ForestSageSurface,
            textPrimary   = ForestSagePrimaryText,
            textSecondary = ForestSageSecondaryText,
            textMuted     = ForestSageMutedText,
            border        = ForestSageBorder,
            accent        = ForestSageAccent,
            danger        = DarkError,
            success       = ForestSageAccent,
            isDark        = true,
        )
        // Unlike COFFEE_LATTE and FOREST_SAGE, success here is a fixed color rather than the
        // accent.
        AppTheme.OCEAN_COBALT -> GartaZaColors(
            background    = OceanCobaltBackground,
            surface       = OceanCobaltSurface,
            textPrimary   = OceanCobaltPrimaryText,
            textSecondary = OceanCobaltSecondaryText,
            textMuted     = OceanCobaltMutedText,
            border        = OceanCobaltBorder,
            accent        = OceanCobaltAccent,
            danger        = DarkError,
            success       = Color(0xFF34D399),
            isDark        = true,
        )
        AppTheme.SUNSET_AMBER -> GartaZaColors(
            background    = SunsetAmberBackground,
            surface       = SunsetAmberSurface,
            textPrimary   = SunsetAmberPrimaryText,
            textSecondary = SunsetAmberSecondaryText,
            textMuted     = SunsetAmberMutedText,
            border        = SunsetAmberBorder,
            accent        = SunsetAmberAccent,
            danger        = DarkError,
            success       = Color(0xFF4ADE80),
            isDark        = true,
        )
        AppTheme.CHERRY_BLOSSOM -> GartaZaColors(
            background    = CherryBlossomBackground,
            surface       = CherryBlossomSurface,
            textPrimary   = CherryBlossomPrimaryText,
            textSecondary = CherryBlossomSecondaryText,
            textMuted     = CherryBlossomMutedText,
            border        = CherryBlossomBorder,
            accent        = CherryBlossomAccent,
            danger        = DarkError,
            success       = Color(0xFF4ADE80),
            isDark        = true,
        )
        // customAccentColor is parsed for every theme but read only here. An unparseable hex gives
        // DarkAccent through the fallback above, which matches plain DARK.
        AppTheme.CUSTOM_ACCENT -> {
            // user provides accent; base remaining slots on DARK structure.
            GartaZaColors(
                background    = DarkBackground,
                surface       = DarkSurface,
                textPrimary   = DarkPrimaryText,
                textSecondary = DarkSecondaryText,
                textMuted     = DarkMutedText,
                border        = DarkBorder,
                accent        = customAccentColor,
                danger        = DarkError,
                success       = DarkSuccess,
                isDark        = true,
            )
        }
    }

    // Build an M3 ColorScheme from the gartaZaColors palette so Material components
    // follow the active theme.
    val materialColorScheme: ColorScheme = if (isDark) {
        // Only these three slots follow the palette. onBackground, onSurface and outline keep the
        // Dark values even for seasonal themes that define their own text and border colors.
        DarkColorScheme.copy(
            primary    = gartaZaColors.accent,
            background = gartaZaColors.background,
            surface    = gartaZaColors.surface,
        )
    } else {
        LightColorScheme.copy(
            primary    = gartaZaColors.accent,
            background = gartaZaColors.background,
            surface    = gartaZaColors.surface,
        )
    }

    // Sync system bars with the app background.
    val view = LocalView.current
    // Preview rendering runs in edit mode with no Activity window to change, so the bar sync is
    // skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the bars follow theme changes
        // without extra keys.
        SideEffect {
            // If the view's context is not itself an Activity, the cast yields null and the bars
            // are left as they were.
            val activity = view.context as? Activity
            val window = activity?.window
            if (window != null) {
                window.statusBarColor = gartaZaColors.background.toArgb()
                window.navigationBarColor = gartaZaColors.background.toArgb()
                
                val insetsController = WindowCompat.getInsetsController(window, view)
                // isAppearanceLightStatusBars = true → dark icons on light background
                insetsController.isAppearanceLightStatusBars = !isDark
                // Navigation bar icons use the same rule as the status bar: dark icons only when
                // the theme is light.
                insetsController.isAppearanceLightNavigationBars = !isDark
            }
        }
    }

    // The custom locals are provided outside MaterialTheme so content sees both. Typography,
    // shapes and spacing are fresh default instances that are the same for every theme.
    CompositionLocalProvider(
        LocalGartaZaColors provides gartaZaColors,
        LocalGartaZaTypography provides GartaZaTypography(),
        LocalGartaZaShapes provides GartaZaShapes(),
        LocalGartaZaSpacing provides GartaZaSpacing(),
    ) {
        MaterialTheme(
            colorScheme = materialColorScheme,
            content = content,
        )
    }
}

/**
 * The current theme values, read like MaterialTheme's: `GartaZaTheme.colors.accent`.
 */
object GartaZaTheme {
    val colors: GartaZaColors
        @Composable @ReadOnlyComposable get() = LocalGartaZaColors.current
    val typography: GartaZaTypography
        @Composable @ReadOnlyComposable get() = LocalGartaZaTypography.current
    val shapes: GartaZaShapes
        @Composable @ReadOnlyComposable get() = LocalGartaZaShapes.current
}
