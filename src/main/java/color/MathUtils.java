/*
 * Float helpers for interpolation, clamping and angle arithmetic in degrees and radians; every
 * method is static and keeps no state.
 */
package color;

/**
 * Utility class containing mathematical helper functions.
 */
public final class MathUtils {


  public static float lerp(float start, float stop, float amount) {
    return (1.0f - amount) * start + amount * stop;
  }

  public static float clamp(float min, float max, float input) {
    return Math.min(Math.max(input, min), max);
  }

  public static float sanitizeDegrees(float degrees) {
    // Java's % keeps the sign of the dividend, so a negative angle gets 360 added afterwards: -30
    // gives 330, while 725 gives 5.
    return degrees < 0 ? degrees % 360 + 360 : (degrees >= 360 ? degrees % 360 : degrees);
  }

  public static int sanitizeDegreesInt(int degrees) {
   return degrees < 0 ? degrees % 360 + 360 : (degrees >= 360 ? degrees % 360 : degrees);
  }


  public static float differenceDegrees(float a, float b) {
    // Shortest distance around the circle: 10 and 350 give 180 - |340 - 180| = 20.
    return 180.0f - Math.abs(Math.abs(a - b) - 180.0f);
  }

  public static float radiansToDegrees(float radians) {
    return radians * 180.0f / (float) Math.PI;
  }

  public static float degreesToRadians(float degrees) {
    return degrees / 180.0f * (float) Math.PI;
  }

}
