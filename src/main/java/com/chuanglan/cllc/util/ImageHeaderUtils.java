/*
 * Maps a JPEG's EXIF orientation tag to clockwise rotation degrees, falling back to 0.
 */
package com.chuanglan.cllc.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the EXIF orientation of a JPEG as clockwise degrees (0, 90, 180 or 270).
 */
public class ImageHeaderUtils {

    public static int getOrientation(byte[] jpeg) {
        // Null bytes give 0 without any parsing.
        if (jpeg == null) {
            return 0;
        }
        try {
            // A missing tag reads as ORIENTATION_NORMAL, which ends in the default branch.
            int orientation = new ExifInterface(new ByteArrayInputStream(jpeg))
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also give 0, so flips are not reported.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF data is treated as upright.
            return 0;
        }
    }
}
