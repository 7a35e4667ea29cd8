/*
 * Stand-in for the detection engine's DetectLevel (lormebex.sdk, not available): how strongly a
 * motion must change the face region to count.
 */
package lormebex.sdk.core.config;

public enum DetectLevel {
    EASY(6), NORMAL(10), HARD(14), HELL(18);

    private final int threshold;

    DetectLevel(int threshold) {
        this.threshold = threshold;
    }

    /** Mean change of luma (0-255) in the face region that completes a motion. */
    public int getThreshold() {
        return threshold;
    }
}
