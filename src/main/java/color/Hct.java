package color;

/**
 * A color system built using CAM16 hue and chroma, and L* from
 * L*a*b*.
 *
 * <p>Using L* creates a link between the color system, contrast, and thus
 * accessibility. Contrast ratio depends on relative luminance, or Y in the XYZ
 * color format, unlike the Y in the L*a*b* color format, L*a*b* does not
 * correlate with contrast.
 *
 * <p>Another interpretation of L* is perceptual tone, where T or tone
 * specifically means L* in the L*a*b* color format. As a result, this color
 * system is tone-linear.
 */
public final class Hct {

    /**
     * These hold what the solved ARGB color reads back as, not the values passed in, so chroma can
     * be lower than requested.
     */
    public float hue;
    public float chroma;
    public float tone;
    /**
     * The chroma bisection in solveToIntWithViewing stops once its bracket is narrower than this.
     */
    public static final float CHROMA_TOLERANCE = 0.4f;
    public static final float UNIT_LIMIT = 1.0f;
    public static final float DISTANCE_TOLERANCE = 0.2f;
    public static final float MIN_ERROR = 1e-9f;
    public static final float SEARCH_PRECISION = 0.01f;

    public Hct(float hue, float chroma, float tone) {
        // The requested values are first solved to an ARGB color and then read back from it.
        setInternalState(solveToInt(hue, chroma, tone));
    }

    /**
     * @param hue a number, in degrees, representing ex. red, orange, yellow, etc.
     *     Ranges from 0 <= hue < 360.
     * @param chroma Informally, colorfulness. Ranges from 0 to roughly 150.
     *     Like all perceptually accurate color systems, chroma has a different
     *     maximum for any given hue and tone, so the color will not always
     *     reach the desired chroma.
     * @param tone Lightness. Ranges from 0 to 100.
     */
    public static Hct create(float hue, float chroma, float tone) {
        return new Hct(hue, chroma, tone);
    }

    /** @param argb ARGB representation of a color. */
    public static Hct fromInt(int argb) {
        Cam16 cam16 = Cam16.fromInt(argb);
        float tone = ColorMath.lstarFromInt(argb);
        return new Hct(cam16.getHue(), cam16.getChroma(), tone);
    }

    public static int solveToInt(float hueDegrees, float chroma, float lstar) {
        return solveToIntWithViewing(hueDegrees, chroma, lstar, ViewingConditions.DEFAULT);
    }

    /**
     * Set the hue of this color. Chroma may decrease because chroma has a different maximum for any
     * given hue and tone.
     *
     * @param newHue 0 <= newHue < 360; invalid values are corrected.
     */
    public void setHue(float newHue) {
        setInternalState(solveToInt(MathUtils.sanitizeDegrees(newHue), chroma, tone));
    }

    /**
     * Set the chroma of this color. Chroma may decrease because chroma has a different maximum for
     * any given hue and tone.
     */
    public void setChroma(float newChroma) {
        setInternalState(solveToInt(hue, newChroma, tone));
    }

    /**
     * Set the tone of this color. Chroma may decrease because chroma has a different maximum for any
     * given hue and tone.
     *
     * @param newTone 0 <= newTone <= 100; invalid values are corrected.
     */
    public void setTone(float newTone) {
        setInternalState(solveToInt(hue, chroma, newTone));
    }

    public final void setInternalState(int argb) {
        Cam16 cam16 = Cam16.fromInt(argb);
        float tone = ColorMath.lstarFromInt(argb);
        this.hue = cam16.getHue();
        this.chroma = cam16.getChroma();
        this.tone = tone;
    }

    public float getHue() {
        return this.hue;
    }

    public float getChroma() {
        return this.chroma;
    }

    public float getTone() {
        return this.tone;
    }

    /** Returns an ARGB representation of the color. */
    public int toInt() {
        return solveToInt(hue, chroma, tone);
    }

    /**
     * Translates a color from CAM16 coordinates to ARGB coordinates.
     */
    public static int solveToIntWithViewing(float hue, float chroma, float tone, ViewingConditions viewingConditions) {
        // Chroma below 1, or a tone that rounds to 0 or 100, skips the hue search and gives the
        // gray for that L*. For example, tone 99.6 rounds to 100.
        if (chroma < 1 || Math.round(tone) <= 0 || Math.round(tone) >= 100) {
            return ColorMath.intFromLstar(tone);
        }
        hue = MathUtils.sanitizeDegrees(hue);

        float high = chroma;
        float mid = chroma;
        float low = 0.0f;
        boolean isFirstLoop = true;

        Cam16 answer = null;
        // The requested chroma is tried first. If it fails, this bisects [0, chroma] and keeps the
        // highest chroma that matched. For example, a failed chroma of 40 is next tried at 20.
        while (Math.abs(low - high) >= CHROMA_TOLERANCE) {
            Cam16 possibleAnswer = findCam16(hue, mid, tone);
            if (isFirstLoop) {
                if (possibleAnswer != null) {
                    return possibleAnswer.toIntInViewing(viewingConditions);
                } else {
                    isFirstLoop = false;
                    mid = low + (high - low) / 2.0f;
                    continue;
                }
            }
            if (possibleAnswer == null) {
              high = mid;
            } else {
                answer = possibleAnswer;
                low = mid;
            }
            mid = low + (high - low) / 2.0f;
        }
        // No chroma in the search matched, so the hue is dropped and only the tone is kept.
        if (answer == null) {
            return ColorMath.intFromLstar(tone);
        } else {
            return answer.toIntInViewing(viewingConditions);
        }
    }

    /**
     * Finds an sRGB color that matches the given color values if one exists, or null if a sufficiently
     * accurate color does not exist.
     */
    public static Cam16 findCam16(float hue, float chroma, float tone) {
        float high = 100.0f;
        float low = 0.0f;
        float mid;
        float bestdL = 1000.0f;
        float bestdE = 1000.0f;

        Cam16 bestCam16 = null;
        // Bisects J over [0, 100] to a width of 0.01, which takes about 14 steps. A candidate
        // counts only when its L* is within 0.2 of the target tone and dE to the same J and chroma
        // at the target hue is at most 1.
        while (Math.abs(low - high) > SEARCH_PRECISION) {
            mid = low + (high - low) / 2;
            int color = Cam16.fromJch(mid, chroma, hue).toInt();
            float lstar = ColorMath.lstarFromInt(color);
            float dL = Math.abs(tone - lstar);
            if (dL < DISTANCE_TOLERANCE) {
                Cam16 camBeforeClip = Cam16.fromInt(color);
                float clipped = camBeforeClip.distance(Cam16.fromJch(camBeforeClip.getJ(), camBeforeClip.getChroma(), hue));
                float dE = clipped;
                if (dE <= UNIT_LIMIT && dE <= bestdE) {
                    bestdL = dL;
                    bestdE = dE;
                    bestCam16 = camBeforeClip;
                }
            }
            // Stops early only on an exact L* match with a near-zero hue error.
            if (bestdL == 0 && bestdE < MIN_ERROR) {
                break;
            }
            // This assumes L* rises with J, so a dark result moves the lower bound up.
            if (lstar < tone) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return bestCam16;
    }
}
