/*
 * Stand-in for the liveness engine's Capture (liveness.sdk.screenrec, not available): one photo
 * (JPEG bytes) taken during a liveness run.
 */
package liveness.sdk.screenrec.capture;

public class Capture {

    private final byte[] image;

    public Capture(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;
    }
}
