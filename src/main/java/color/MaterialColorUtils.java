package color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Utility class for color operations and Material Design 3 color schemes. This class provides
 * methods for manipulating colors, calculating luminance, blending colors, and creating tonal
 * palettes.
 */
public class MaterialColorUtils {

    /** Alpha value for completely opaque color. */
    public static final float OPAQUE_ALPHA = 1.0f;

    /** Alpha value for high emphasis text or icons (54% opacity). */
    public static final float HIGH_EMPHASIS_ALPHA = 0.54f;

    /** Alpha value for medium emphasis text or icons (38% opacity). */
    public static final float MEDIUM_EMPHASIS_ALPHA = 0.38f;

    /** Alpha value for medium-low emphasis text or icons (32% opacity). */
    public static final float MEDIUM_LOW_EMPHASIS_ALPHA = 0.32f;

    /** Alpha value for low emphasis text or icons (12% opacity). */
    public static final float LOW_EMPHASIS_ALPHA = 0.12f;

    // Light theme tone values for accent colors
    public static final int LIGHT_ACCENT_TONE = 40;
    /**
     * Each accent tone is paired with an on-accent tone at the far end of the range, and each
     * container tone with an on-container tone.
     */
    public static final int LIGHT_ON_ACCENT_TONE = 100;
    public static final int LIGHT_ACCENT_CONTAINER_TONE = 90;
    public static final int LIGHT_ON_ACCENT_CONTAINER_TONE = 10;

    // Dark theme tone values for accent colors
    public static final int DARK_ACCENT_TONE = 70;
    public static final int DARK_ON_ACCENT_TONE = 10;
    public static final int DARK_ACCENT_CONTAINER_TONE = 20;
    public static final int DARK_ON_ACCENT_CONTAINER_TONE = 80;

    /**
     * Applies alpha to an existing color by multiplying the color's existing alpha by
     * {@code alpha / 255}.
     *
     * @param color The base color to apply alpha to
     * @param alpha The alpha value (0-255) to apply
     * @return The color with the specified alpha applied
     */
    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // Integer division truncates. For example, existing alpha 128 with alpha 128 gives 16384 /
        // 255 = 64. The largest product, 255 * 255, fits in an int.
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    /**
     * Resolves a themed color attribute to its resource value, returning a default color if the
     * attribute is not found. This method safely resolves color attributes from the theme,
     * providing a fallback value if the attribute cannot be resolved.
     *
     * @param context The context providing access to the theme
     * @param attributeColor The theme color attribute to resolve (e.g., R.attr.colorPrimary)
     * @param defaultValue The default color value to use if the attribute cannot be resolved
     * @return The resolved color value from the theme, or the default value if not found
     */
    @ColorInt
    public static int resolveColorOrDefault(
            @NonNull Context context, @AttrRes int attributeColor, @ColorInt int defaultValue) {
        TypedValue tv = MaterialAttributes.resolve(context, attributeColor);
        // The fallback is used only when no TypedValue comes back. Otherwise data is returned as
        // is, whatever the value's type.
        return tv != null ? tv.data : defaultValue;
    }

    /**
     * Passes the name through to ThemeUtils. harmonizeWithPrimary passes this class's canonical
     * name here.
     */
    @ColorInt
    public static int resolveColorForName(Context context, @AttrRes int attr, String name) {
         return MaterialAttributes.resolveOrThrow(context, attr, name);
    }

    /**
     * Resolves a color from a view's theme based on the specified attribute. This method uses the
     * view's context to access the appropriate theme and resolve the color attribute.
     *
     * @param view The view from which to resolve the theme color
     * @param attributeColor The theme color attribute to resolve (e.g., R.attr.colorPrimary)
     * @return The resolved color value from the view's theme
     */
    @ColorInt
    public static int resolveViewColor(@NonNull View view, @AttrRes int attributeColor) {
        // No fallback value is applied here, unlike resolveViewColorOrDefault.
        return MaterialAttributes.resolveOrThrow(view, attributeColor);
    }

    /**
     * Resolves a color from a view's theme based on the specified attribute, returning a default
     * value if the attribute is not found. This is a safe version of {@link #resolveViewColor} that
     * provides a fallback color.
     *
     * @param view The view from which to resolve the theme color
     * @param attributeColor The theme color attribute to resolve (e.g., R.attr.colorPrimary)
     * @param defaultValue The default color value to use if the attribute cannot be resolved
     * @return The resolved color value from the view's theme, or the default value if not found
     */
    @ColorInt
    public static int resolveViewColorOrDefault(
            @NonNull View view, @AttrRes int attributeColor, @ColorInt int defaultValue) {
        // Resolves through the view's context, which can carry a different theme than the
        // application context.
        return resolveColorOrDefault(view.getContext(), attributeColor, defaultValue);
    }

    /**
     * Creates a color with the specified tone value. Tone is a perceptual lightness measure in the
     * range [0, 100], where 0 is black and 100 is white.
     *
     * @param color The base color providing hue and chroma
     * @param tone The desired tone value (0-100). 0 produces black, 100 produces white
     * @return A new color with the specified tone while maintaining the hue and chroma
     */
    @ColorInt
    public static int withTone(@ColorInt int color, @IntRange(from = 0, to = 100) int tone) {
        // This round-trips through Hct, so chroma may drop to fit the new tone. Tones 0 and 100
        // come out as the gray for that L* with no hue.
        Hct hct = Hct.fromInt(color);
        hct.setTone(tone);
        return hct.toInt();
    }


    /**
     * Creates an accent {@link TonalPalette} for the specified color.
     *
     * <ul>
     *   <li>Light Theme: tones 40, 100, 90 and 10.
     *   <li>Dark Theme: tones 70, 10, 20 and 80.
     * </ul>
     *
     * @param color The base color to generate the palette from
     * @param isLightTheme Whether to create a palette for light theme (true) or dark theme (false)
     * @return A {@link TonalPalette} with appropriate tone values for the specified theme mode
     */
    @NonNull
    public static TonalPalette getAccentPalette(@ColorInt int color, boolean isLightTheme) {
        // Every call solves four Hct colors. Light on-accent at tone 100 and dark on-accent at
        // tone 10 go through withTone like the rest.
        return isLightTheme
                ? new TonalPalette(
                        withTone(color, LIGHT_ACCENT_TONE),
                        withTone(color, LIGHT_ON_ACCENT_TONE),
                        withTone(color, LIGHT_ACCENT_CONTAINER_TONE),
                        withTone(color, LIGHT_ON_ACCENT_CONTAINER_TONE))
                : new TonalPalette(
                        withTone(color, DARK_ACCENT_TONE),
                        withTone(color, DARK_ON_ACCENT_TONE),
                        withTone(color, DARK_ACCENT_CONTAINER_TONE),
                        withTone(color, DARK_ON_ACCENT_CONTAINER_TONE));
    }

    /**
     * Creates an accent {@link TonalPalette} for the specified color, using the current theme's
     * isLightTheme attribute (default true) to determine the appropriate light/dark mode.
     *
     * <pre>
     * |-------------------------|-----------------|----------------|
     * | Role                    | Dark Scheme at: | Light Scheme at|
     * |-------------------------|-----------------|----------------|
     * | accent                  | 70              | 40             |
     * | onAccent                | 10              | 100            |
     * | accentContainer         | 20              | 90             |
     * | onAccentContainer       | 80              | 10             |
     * |-------------------------|-----------------|----------------|
     * </pre>
     *
     * @param context The context containing the theme information
     * @param color The base color to generate the palette from
     * @return A {@link TonalPalette} configured according to the theme's light/dark setting
     * @see #getAccentPalette(int, boolean)
     */
    @NonNull
    public static TonalPalette getAccentPaletteForTheme(@NonNull Context context, @ColorInt int color) {
        // An unresolved isLightTheme attribute counts as light.
        return getAccentPalette(color, MaterialAttributes.resolveBoolean(context, R.attr.isLightTheme, true));
    }

    /**
     * Harmonizes a design color with a source color.
     *
     * @param designColor The color to be harmonized (typically from your app's design)
     * @param sourceColor The reference color to harmonize with (typically from a theme color)
     * @return A new color that is the harmonized version of the design color
     */
    @ColorInt
    public static int harmonize(@ColorInt int designColor, @ColorInt int sourceColor) {
        return ColorBlender.blend(designColor, sourceColor);
    }

    /**
     * Harmonizes a design color with the current theme's primary color.
     *
     * @param context The context containing the theme information
     * @param designColor The color to be harmonized with the primary theme color
     * @return A new color that is harmonized with the current theme's primary color
     * @see #harmonize(int, int)
     */
    @ColorInt
    public static int harmonizeWithPrimary(@NonNull Context context, @ColorInt int designColor) {
        // The primary color is resolved by name, and no default is supplied.
        int primaryColor = resolveColorForName(context, R.attr.colorPrimary, MaterialColorUtils.class.getCanonicalName());
        return harmonize(designColor, primaryColor);
    }

    /**
     * Calculates whether the given color is visually perceived as a light color, using the
     * luminance value of the color.
     *
     * @param color The color to evaluate (in ARGB format)
     * @return true if the color is perceived as light (luminance > 0.5), false if perceived as dark
     *     or if the color is {@link Color#TRANSPARENT}
     * @see ColorUtils#calculateLuminance(int)
     */
    public static boolean isLightColor(@ColorInt int color) {
        // Only the exact value 0x00000000 is caught here. Any other zero-alpha color still goes to
        // the luminance test.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * Overlays a foreground color with a specified background color, considering alpha values of both
     * colors to create the blended result. The overlay color typically represents a high-emphasis
     * alpha color while the background color represents a medium-emphasis alpha color.
     *
     * @param background The background color (typically with medium emphasis alpha)
     * @param overlay The foreground color to overlay (typically with high emphasis alpha)
     * @return The resulting blended color in ARGB format
     * @see ColorUtils#compositeColors(int, int)
     */
    @ColorInt
    public static int overlayColor(@ColorInt int background, @ColorInt int overlay) {
        // compositeColors takes the foreground first, which is why the arguments are swapped.
        return ColorUtils.compositeColors(overlay, background);
    }

    /**
     * Blends two colors with a specified emphasis ratio. The foreground's alpha is multiplied by
     * the ratio before it is composited over the background.
     *
     * @param background The background color
     * @param foreground The foreground color to be blended
     * @param emphasis A float between 0 and 1 representing the emphasis level
     * @return The blended color with modified alpha
     * @see ColorUtils#setAlphaComponent(int, int)
     * @see ColorUtils#compositeColors(int, int)
     */
    @ColorInt
    public static int blendColors(@ColorInt int background, @ColorInt int foreground, @FloatRange(from = 0, to = 1) float emphasis) {
        // For example, foreground alpha 255 with emphasis 0.38 gives round(96.9) = 97.
        int alpha = Math.round(Color.alpha(foreground) * emphasis);
        int foregroundWithAlpha = ColorUtils.setAlphaComponent(foreground, alpha);
        return overlayColor(background, foregroundWithAlpha);
    }

    /**
     * Resolves two theme colors from a view and blends them using {@link #blendColors}. This is a
     * convenience method that combines color resolution and blending in one step.
     *
     * @param view View to resolve theme colors from
     * @param backgroundColorAttr The theme attribute for the background color
     * @param foregroundColorAttr The theme attribute for the foreground color to be blended
     * @return The blended color in ARGB format
     * @see #resolveViewColor
     * @see #blendColors
     */
    @ColorInt
    public static int blendViewColors(@NonNull View view, @AttrRes int backgroundColorAttr, @AttrRes int foregroundColorAttr) {
        // A ratio of 1 keeps the foreground's own alpha unchanged.
        return blendViewColorsWithRatio(view, backgroundColorAttr, foregroundColorAttr, OPAQUE_ALPHA);
    }

    /**
     * Resolves two theme colors from a view and blends them using {@link #blendColors} with a custom
     * ratio. This method allows fine control over the color blending operation by specifying the
     * emphasis ratio.
     *
     * @param view View to resolve theme colors from
     * @param backgroundColorAttr The theme attribute for the background color
     * @param foregroundColorAttr The theme attribute for the foreground color to be blended
     * @param ratio A float between 0 and 1 specifying the blend ratio. 0 means only background color,
     *     1 means full foreground, values in between create a blend
     * @return The blended color in ARGB format
     * @see #resolveViewColor
     * @see #blendColors
     */
    @ColorInt
    public static int blendViewColorsWithRatio(
            @NonNull View view,
            @AttrRes int backgroundColorAttr,
            @AttrRes int foregroundColorAttr,
            @FloatRange(from = 0, to = 1) float ratio) {
        // Both colors are resolved without a default.
        final int bgColor = resolveViewColor(view, backgroundColorAttr);
        final int fgColor = resolveViewColor(view, foregroundColorAttr);
        return blendColors(bgColor, fgColor, ratio);
    }

}
