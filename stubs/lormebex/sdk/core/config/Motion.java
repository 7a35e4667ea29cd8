/*
 * Stand-in for the detection engine's Motion (lormebex.sdk, not available): the motions a user is
 * asked to make, with the codes the app uses for them.
 */
package lormebex.sdk.core.config;

public enum Motion {
    BLINK(0), NOD(1), MOUTH(2), YAW(3);

    private final int value;

    Motion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
