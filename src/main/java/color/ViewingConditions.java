/*
 * Precomputes the CAM16 viewing-condition terms from a white point, an adapting luminance, a
 * background L*, a surround and an illuminant-discount flag, and holds them in public final fields
 * with matching getters. create first maps the white into CAM16 RGB, then derives the surround
 * factors, the degree of adaptation, the per-channel discount, the luminance adaptation, the
 * background induction and finally the white's achromatic response, each step feeding the next.
 * DEFAULT is built once when the class loads, after WHITE_POINT_D65, with a background L* of 50
 * and a surround of 2.
 */
package color;

/**
 * Holds color conversion data.
 */
public final class ViewingConditions {
    // D65 white point
    private static final float[] WHITE_POINT_D65 = ColorMath.whitePointD65();
    // Offset for lighting calculations
    private static final int LIGHTING_OFFSET = 42;
    // Divisor for lighting calculations
    private static final float LIGHTING_DIVISOR = 92f;
    // Minimum value for clamping
    private static final float MIN_VALUE = 0.0f;
    // Maximum value for clamping
    private static final float MAX_VALUE = 1.0f;
    // Lstar value for gray in world
    private static final float GRAY_LSTAR_IN_WORLD = 50f;

    /** Default & sRGB viewing conditions. */
    // Adapting luminance: 200 / PI * Y(L* = 50) / 100
    public static final ViewingConditions DEFAULT = create(WHITE_POINT_D65, (float) (ColorMath.yFromLstar(GRAY_LSTAR_IN_WORLD) * 63.66197723675813 / 100.0), GRAY_LSTAR_IN_WORLD, 2.0f, false);

    /**
     * Ratio of the background's relative luminance to the white point's Y; z, nbb and ncb are all
     * derived from it in create.
     */
    public final float n;
    /** Achromatic response to the white point */
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float surround;
    public final float nc;
    public final float[] rgbD;
    /** Luminance adaptation factor */
    public final float fl;
    public final float flRoot;
    public final float z;

    public ViewingConditions(
        float n,
        float aw,
        float nbb,
        float ncb,
        float c,
        float nc,
        float[] rgbD,
        float fl,
        float flRoot,
        float z
    ) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        // The argument named c, which create fills with its interpolated c value, is stored as
        // surround, while nc receives create's f rather than a separate factor.
        this.surround = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    /** Creates a new, custom set of viewing conditions. */
    public static ViewingConditions create(
        float[] whitePoint, float adaptingLuminance, float backgroundLstar, float surround, boolean discountingIlluminant
    ) {

        // rW, gW and bW are each one row of this matrix dotted with the white point, which gives
        // the white in CAM16 RGB.
        float[][] matrix = Cam16.XYZ_TO_CAM16RGB;
        float[] whitePointInput = whitePoint;
        float rW =
            whitePointInput[0] * matrix[0][0] + whitePointInput[1] * matrix[0][1] + whitePointInput[2] * matrix[0][2];
        float gW =
            whitePointInput[0] * matrix[1][0] + whitePointInput[1] * matrix[1][1] + whitePointInput[2] * matrix[1][2];
        float bW =
            whitePointInput[0] * matrix[2][0] + whitePointInput[1] * matrix[2][1] + whitePointInput[2] * matrix[2][2];
        // A surround of 2 gives f = 1.0 and a surround of 0 gives 0.8; c interpolates between 0.59
        // and 0.69 when f is at least 0.9 and between 0.525 and 0.59 otherwise, so f = 1.0 yields
        // 0.69.
        float f = 0.8f + (surround / 10f);
        float c =
            f >= 0.9
                ? MathUtils.lerp(0.59f, 0.69f, (f - 0.9f) * 10f)
                : MathUtils.lerp(0.525f, 0.59f, (f - 0.8f) * 10f);

        float d = discountingIlluminant
                ? 1.0f
                : f
                    * (1.0f - ((1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - LIGHTING_OFFSET) / LIGHTING_DIVISOR)));
        // The clamp holds d in [0, 1]; with d = 1 each rgbD entry is 100 over that channel of the
        // white, and with d = 0 every entry is 1.
        d = d > MAX_VALUE ? 1.0f : (d < MIN_VALUE ? 0.0f : d);
        float[] rgbD = new float[] {
            d * (100.0f / rW) + 1.0f - d,
            d * (100.0f / gW) + 1.0f - d,
            d * (100.0f / bW) + 1.0f - d
        };
        // k shrinks as the adapting luminance grows, so the k4 term fades and the cube-root term
        // dominates fl under bright adaptation.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl =
            k4 * adaptingLuminance
                + 0.1f * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0);
        float n = (ColorMath.yFromLstar(backgroundLstar) / whitePointInput[1]);
        float z = 1.48f + (float) Math.sqrt(n);
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        float ncb = nbb;
        // The white's adapted channels pass through the 0.42 power and the compression 400x/(x +
        // 27.13) before being weighted into aw.
        float[] rgbAFactors =
            new float[] {
                (float) Math.pow((fl * rgbD[0] * rW) / 100.0, 0.42),
                (float) Math.pow((fl * rgbD[1] * gW) / 100.0, 0.42),
                (float) Math.pow((fl * rgbD[2] * bW) / 100.0, 0.42)
            };
        float[] rgbA =
            new float[] {
                (400.0f * rgbAFactors[0]) / (rgbAFactors[0] + 27.13f),
                (400.0f * rgbAFactors[1]) / (rgbAFactors[1] + 27.13f),
                (400.0f * rgbAFactors[2]) / (rgbAFactors[2] + 27.13f)
            };
        float aw = ((2.0f * rgbA[0]) + rgbA[1] + (0.05f * rgbA[2])) * nbb;

        return new ViewingConditions(
            n,
            aw,
            nbb,
            ncb,
            c,
            f,
            rgbD,
            fl,
            (float) Math.pow(fl, 0.25),
            z);
    }

    public float getN() {
        return n;
    }

    public float getAw() {
        return aw;
    }

    public float getNbb() {
        return nbb;
    }

    public float getNcb() {
        return ncb;
    }

    public float getSurround() {
        return surround;
    }

    public float getNc() {
        return nc;
    }

    public float[] getRgbD() {
        return rgbD;
    }

    public float getFl() {
        return fl;
    }

    public float getFlRoot() {
        return flRoot;
    }

    public float getZ() {
        return z;
    }

}
