/*
 * Stand-in for the liveness engine's Frame (liveness.sdk.screenrec, not available): what a
 * detection event is about. Its type is a motion code (0 blink, 1 nod, 2 mouth, 3 yaw) or
 * TYPE_FACE_READY when a face has been found and the first motion can begin.
 */
package liveness.sdk.screenrec.frame;

public class Frame {

    public static final int TYPE_FACE_READY = 8;

    private final int type;

    public Frame(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
