package com.chuanglan.cllc.util;

import android.content.Context;
import android.hardware.Camera;

import lormebex.image.ImageUtils;
import lormebex.sdk.core.frame.FrameData;

/**
 * Turns a camera preview frame (NV21, landscape) into the upright frame the detector reads, by a
 * quarter turn counterclockwise.
 */
public class FrameConverter {

    private static final FrameConverter INSTANCE = new FrameConverter();

    public static FrameConverter getInstance() {
        return INSTANCE;
    }

    /**
     * @param reuse a FrameData to fill, or null for a new one
     * @return null when the data is shorter than one frame of that size
     */
    public FrameData convert(Context context, byte[] data, Camera.Size size, FrameData reuse) {
        if (data == null || size == null || data.length < size.width * size.height * 3 / 2) {
            return null;
        }
        byte[] rotated = ImageUtils.rotateNv21(data, size.width, size.height).clone();
        FrameData frame = reuse != null ? reuse : new FrameData();
        frame.setData(rotated);
        frame.setWidth(size.height);
        frame.setHeight(size.width);
        return frame;
    }
}
