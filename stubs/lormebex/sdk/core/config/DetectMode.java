/*
 * Stand-in for the detection engine's DetectMode (lormebex.sdk, not available): one photo for the
 * whole run, or one photo per motion.
 */
package lormebex.sdk.core.config;

public enum DetectMode {
    SINGLE_IMAGE, MULTI_IMAGE
}
