package com.chuanglan.cllc.util;

import java.util.ArrayList;

import liveness.sdk.screenrec.frame.Frame;
import lormebex.sdk.core.config.Motion;

/**
 * Conversions between the app's motion codes (0 blink, 1 nod, 2 mouth, 3 yaw), the engine's
 * Motion list and the codes the LivenessListener reads.
 */
public class MotionUtils {

    /** The engine's code for a frame without a face. */
    public static final int CODE_NO_FACE = 5001;
    /** What the listener reads for a lost face. */
    public static final int MESSAGE_TARGET_LOST = 5;
    /** The engine's code for a finished detection, and what the listener reads for it. */
    public static final int CODE_DETECT_DONE = -2044447951;
    public static final int MESSAGE_DETECT_DONE = 4;

    /** Known codes in order; unknown codes are left out. */
    public static ArrayList<Motion> parseMotions(int[] codes) {
        ArrayList<Motion> motions = new ArrayList<>();
        if (codes == null) {
            return motions;
        }
        for (int code : codes) {
            for (Motion motion : Motion.values()) {
                if (motion.getValue() == code) {
                    motions.add(motion);
                }
            }
        }
        return motions;
    }

    public static ArrayList<Motion> defaultMotions() {
        ArrayList<Motion> motions = new ArrayList<>();
        motions.add(Motion.BLINK);
        motions.add(Motion.MOUTH);
        motions.add(Motion.NOD);
        motions.add(Motion.YAW);
        return motions;
    }

    /** One frame per motion, typed with the motion's code, in the same order. */
    public static ArrayList<Frame> toFrames(ArrayList<Motion> motions) {
        ArrayList<Frame> frames = new ArrayList<>();
        for (Motion motion : motions) {
            frames.add(new Frame(motion.getValue()));
        }
        return frames;
    }

    /** Engine error codes reach the listener unchanged. */
    public static int toErrorCode(int code) {
        return code;
    }

    /**
     * The no-face code becomes MESSAGE_TARGET_LOST and the finished-detection code
     * MESSAGE_DETECT_DONE; frame types and other codes are unchanged.
     */
    public static int toMessageCode(int code) {
        if (code == CODE_DETECT_DONE) {
            return MESSAGE_DETECT_DONE;
        }
        return code == CODE_NO_FACE ? MESSAGE_TARGET_LOST : code;
    }
}
