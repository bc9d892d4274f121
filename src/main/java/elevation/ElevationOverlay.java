package elevation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.internal.s_2;

import color.MaterialColorUtils;
import com.google.android.material.resources.MaterialAttributes;

/**
 * A utility class that handles color compositing for a theme application of overlay to a
 * surface color based on the {@code elevationOverlay*} attributes and the elevation of the surface.
 *
 * <p>Overlay is only applied by the {@code compositeIfEnabled} methods when the color, made
 * opaque, equals the theme's surface color.
 *
 * <p>A log-based function is used to map elevation values to opacity values.
 */
public class ElevationOverlay {

    // Opacity values to use for the overlay color, given a surface color and elevation.
    public static final float LOG_SCALE = 4.5f;
    /**
     * Opacity percent formula: y = ln(1 + x) * LOG_SCALE + LOG_OFFSET.
     */
    public static final float LOG_OFFSET = 2f;
    // Alpha value to use when applying any accent color.
    public static final int ELEVATION_ALPHA = Math.round(255 * 2.0f / 100);
    /**
     * Only the compositeIfEnabled family checks this flag. compositeColor applies the overlay
     * regardless.
     */
    public final boolean enabled;
    public final int elevationOverlayColor;
    public final int elevationOverlayAccentColor;
    public final int colorSurface;
    public final float displayDensity;

    /**
     * Constructor which accesses the needed theme attributes.
     */
    public ElevationOverlay(@NonNull Context context) {
        // Theme attributes that cannot be resolved fall back to false or 0.
        this(
                MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
                MaterialColorUtils.resolveColorOrDefault(context, R.attr.elevationOverlayColor, 0),
                MaterialColorUtils.resolveColorOrDefault(context, R.attr.elevationOverlayAccentColor, 0),
                MaterialColorUtils.resolveColorOrDefault(context, R.attr.colorSurface, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlay(
            boolean elevationOverlayEnabled,
            @ColorInt int elevationOverlayColor,
            @ColorInt int elevationOverlayAccentColor,
            @ColorInt int colorSurface,
            float displayDensity) {
        this.enabled = elevationOverlayEnabled;
        this.elevationOverlayColor = elevationOverlayColor;
        this.elevationOverlayAccentColor = elevationOverlayAccentColor;
        this.colorSurface = colorSurface;
        this.displayDensity = displayDensity;
    }

    /**
     * Return an alpha value [0, 255] to use for an overlay of color on a surface with the given
     * elevation.
     */
    public int getAlpha(float elevation) {
        // Example: a fraction of 0.0924 gives round(23.56) = 24.
        return Math.round(getOverlayAlphaFraction(elevation) * 255);
    }

    public float getOverlayAlphaFraction(float elevation) {
        // Zero or negative density or elevation gives no overlay. The density check also avoids
        // dividing by zero.
        if (displayDensity <= 0 || elevation <= 0) {
            return 0;
        }
        // y = ln(1 + x) * 4.5 + 2, where x is the dp-scaled elevation; returned as a fraction
        // of 100, capped at 1.
        float y = (float) Math.log1p(elevation / displayDensity) * LOG_SCALE + LOG_OFFSET;
        // Example: elevation 8 at density 2 gives x = 4, y = ln(5) * 4.5 + 2 ≈ 9.24, fraction ≈
        // 0.0924. The cap of 1 needs y ≥ 100, which takes a very large elevation.
        return Math.min(y / 100, 1f);
    }

    /**
     * Return the source color with the overlay color blended on top according to the given
     * elevation, keeping the alpha of the source color.
     */
    public @ColorInt int compositeColor(@ColorInt int sourceColor, float elevation) {
        // A zero fraction leaves the surface unchanged and also skips the accent step below.
        float overlayAlphaFraction = getOverlayAlphaFraction(elevation);
        int sourceAlpha = Color.alpha(sourceColor);

        // Blend the overlay color onto the opaque source color.
        int surface = ColorUtils.setAlphaComponent(sourceColor, 255);
        // Blending is done on the opaque color, so the source alpha does not weaken the overlay.
        // The alpha is restored at the end.
        int opaqueSurfaceWithOverlay = MaterialColorUtils.blendColors(surface, elevationOverlayColor, overlayAlphaFraction);

        // Apply any accent elevation overlay to the surface color.
        if (overlayAlphaFraction > 0 && elevationOverlayAccentColor != Color.TRANSPARENT) {
            // The accent is laid on at the fixed alpha ELEVATION_ALPHA = round(255 * 0.02) = 5,
            // whatever the elevation.
            int accentColorWithElevationAlpha =
                    ColorUtils.setAlphaComponent(elevationOverlayAccentColor, ELEVATION_ALPHA);
            opaqueSurfaceWithOverlay = MaterialColorUtils.overlayColor(opaqueSurfaceWithOverlay, accentColorWithElevationAlpha);
        }
        // The result keeps the source's original alpha.
        return ColorUtils.setAlphaComponent(opaqueSurfaceWithOverlay, sourceAlpha);
    }

    /**
     * Like {@link #compositeColor(int, float)}, adding the parent elevation of the given view.
     */
    public @ColorInt int compositeColorForView(
            @ColorInt int sourceColor, float elevation, @NonNull View view) {
        // The effective elevation is the given elevation plus the elevation s_2.i reports for the
        // view.
        return compositeColor(sourceColor, elevation + getParentElevation(view));
    }

    /**
     * Return a composited color for the given elevation.
     *
     * <p>Overlay will only be applied if the {@code sourceColor} is a {@code colorSurface} AND the
     * {@code elevationOverlayEnabled} attr is {@code true} in the theme context.
     */
    public @ColorInt int compositeIfEnabled(@ColorInt int sourceColor, float elevation) {
        // Both the theme flag and a surface-color match are required. Otherwise the color is
        // returned untouched.
        if (enabled && isSurfaceColor(sourceColor)) {
            return compositeColor(sourceColor, elevation);
        }

        return sourceColor;
    }

    /**
     * Like {@link #compositeIfEnabled(int, float)}, adding the parent elevation of the given view.
     */
    public @ColorInt int compositeIfEnabledForView(
            @ColorInt int sourceColor, float elevation, @NonNull View view) {
        return compositeIfEnabled(sourceColor, elevation + getParentElevation(view));
    }

    /**
     * Return a composited color for the given elevation, based on the {@code colorSurface} value
     * in the theme.
     *
     * <p>Overlay will only be applied if the {@code elevationOverlayEnabled} attr is {@code true} in
     * the theme context.
     */
    public @ColorInt int getSurfaceOverlayColor(float elevation) {
        return compositeIfEnabled(colorSurface, elevation);
    }

    /**
     * Like {@link #getSurfaceOverlayColor(float)}, adding the parent elevation of the given view.
     */
    public @ColorInt int getSurfaceOverlayColorForView(float elevation, @NonNull View view) {
        return getSurfaceOverlayColor(elevation + getParentElevation(view));
    }

    public float getParentElevation(@NonNull View view) {
        return s_2.i(view);
    }

    @ColorInt
    public int getOverlayColor() {
        return elevationOverlayColor;
    }

    @ColorInt
    public int getSurfaceColor() {
        return colorSurface;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final boolean isSurfaceColor(@ColorInt int color) {
        // The alpha of the argument is forced to 255 before comparing, so translucent variants of
        // the surface color still match.
        return ColorUtils.setAlphaComponent(color, 255) == colorSurface;
    }
}
