/*
 * Stand-in for the detection engine's FrameData (lormebex.sdk, not available): one NV21 camera
 * frame and its size.
 */
package lormebex.sdk.core.frame;

public class FrameData {

    private byte[] data;
    private int width;
    private int height;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
