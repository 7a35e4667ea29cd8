/*
 * Static helpers for Android bitmaps: they decode files, byte arrays or pixel arrays, rotate
 * images by their EXIF orientation, scale, crop, encode to Base64 JPEG and save to disk. The
 * decode paths read only the bounds first, pass them to computeInSampleSize (which rounds the
 * value from computeInitialSampleSize), decode, and hand the result to rotateBitmap. On
 * OutOfMemoryError the three decode-and-rotate methods retry once with a coarser sample size. Each
 * decoder recycles its intermediate bitmap only when rotation produced a new object. Many failures
 * surface as a null return rather than an exception.
 */
package com.chuanglan.cllc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {
    private static final String TAG = "ImageUtils";
    private static final int MAX_QUALITY = 100;
    /**
     * Degree values that getExifRotation returns for the EXIF orientation tags.
     */
    public static final int ROTATE_0 = 0;
    public static final int ROTATE_90 = 90;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;
    public static final int ROTATE_360 = 360;
    /**
     * Pixel-count divisor for the OutOfMemoryError retries; dividing by 4 makes the sample size
     * come out as 2.
     */
    public static final int SAMPLE_DIVISOR = 4;
    /**
     * Upper bound that computeInitialSampleSize uses when minSideLength is -1 (no side
     * constraint).
     */
    public static final int DEFAULT_SAMPLE = 128;
    public static final int KILOBYTE = 1024;
    /**
     * Longest side, in pixels, that encodeBitmapWithLimit scales down to through getTargetSize.
     */
    private static final int MAX_SIDE_LENGTH = 600;
    private static final int MAX_DIMENSION = 1024;
    private static final int JPEG_QUALITY = 75;
    /**
     * JPEG quality that encodeBitmapWithLimit uses through getCompressQuality.
     */
    private static final int COMPRESS_QUALITY = 50;
    private static final int MAX_PIXELS = 3000;
    public static final String JPG_EXTENSION = "jpg";
    /**
     * Quality that saveJpegDefault passes to saveJpeg.
     */
    private static final int HIGH_QUALITY = 90;

    private ImageUtils() {
    }

    /**
     * lowerBound is the smallest factor that brings the pixel count under maxNumOfPixels.
     * upperBound is the largest factor that keeps both sides at least minSideLength. Either limit
     * is disabled with -1. Example: a 4000x3000 image with a budget of 1048576 gives
     * ceil(sqrt(11.44)) = 4, and minSideLength 1080 gives min(3, 2) = 2. Because 2 < 4, the pixel
     * budget wins and the result is 4.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? DEFAULT_SAMPLE : (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else {
            // With no side limit, lowerBound is returned. Otherwise upperBound is returned, and it
            // is at least lowerBound at this point.
            return minSideLength == -1 ? lowerBound : upperBound;
        }
    }

    /**
     * Returns 0 when the file can't be read or the tag is missing. Mirrored and transposed
     * orientations fall to the default case and also give 0.
     */
    public static int getExifRotation(String filepath) {
        int result = 0;

        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                result = ROTATE_180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                result = ROTATE_90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                result = ROTATE_270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getImageOrientation(byte[] jpeg) {
        return ImageHeaderUtils.getOrientation(jpeg);
    }

    /**
     * A zero degree returns the same object, not a copy. The decoders compare identities against
     * this to avoid recycling the bitmap they return. Bilinear filtering is on for rotated output.
     */
    public static Bitmap rotateBitmap(float degree, Bitmap original) {
        Matrix matrix = new Matrix();
        if (0.0F != degree) {
            matrix.setRotate(degree);
            return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        } else {
            return original;
        }
    }

    // The created bitmap is recycled right away; this method always returns null.
    public static Bitmap createBitmapFromPixels(Context context, int w, int h, int[] pixels) {
        Bitmap bitmap = null;

        try {
            int min = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
            bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            bitmap.recycle();
        }

        return null;
    }

    /**
     * Decodes at a sample size that keeps about 1048576 pixels while leaving the shorter side near
     * the smaller screen dimension, then rotates by rotation degrees. decodeImageFile feeds it the
     * EXIF rotation.
     */
    public static Bitmap decodeFileRotated(Context context, String path, int rotation) {
        Bitmap rotatedBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = null;
        try {
            int min = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
            // This first pass only fills outWidth and outHeight, which computeInSampleSize needs;
            // no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = computeInSampleSize(options, min, 1048576);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);

            rotatedBitmap = rotateBitmap(rotation, bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (bitmap != null) {
                bitmap.recycle();
            }

            // Retry with a sample size that keeps a quarter of the failed decode's pixels
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // With maxNumOfPixels at a quarter of the area, the helper yields ceil(sqrt(4)) = 2,
            // so the earlier sample size doubles. For example, 4 becomes 8. If this retry also
            // runs out of memory, the error leaves the method uncaught.
            options.inSampleSize = computeInSampleSize(options, -1, options.outHeight * options.outWidth / SAMPLE_DIVISOR) * options.inSampleSize;

            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            rotatedBitmap = rotateBitmap(rotation, bitmap);

        }

        // The input bitmap is freed only when rotation made a new one. When the rotation is 0,
        // both references are the same object, which must survive.
        if (rotatedBitmap != bitmap && bitmap != null) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }

    /**
     * Same flow as decodeFileRotated, but it reads from a byte array and accepts fractional
     * degrees.
     */
    public static Bitmap decodeBytesRotated(Context context, byte[] array, float rotation) {
        Bitmap rotatedBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = null;

        try {
            int min = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(array, 0, array.length, options);
            options.inSampleSize = computeInSampleSize(options, min, 1048576);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(array, 0, array.length, options);
            rotatedBitmap = rotateBitmap(rotation, bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // The isRecycled check prevents a second recycle of a bitmap that was already freed.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(array, 0, array.length, options);
            options.inSampleSize = computeInSampleSize(options, -1, options.outHeight * options.outWidth / SAMPLE_DIVISOR) * options.inSampleSize;

            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(array, 0, array.length, options);
            rotatedBitmap = rotateBitmap(rotation, bitmap);
        }

        if (rotatedBitmap != bitmap && bitmap != null) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }

    /**
     * The first attempt decodes at full resolution with no options. The sample size is set only in
     * the OutOfMemoryError retry, where it comes out as 2 and is not multiplied by a previous
     * value.
     */
    public static Bitmap decodeBytesUnsampled(Context context, byte[] array, int rotation) {
        Bitmap rotatedBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = null;

        try {
            int screenMin = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
            rotatedBitmap = rotateBitmap(rotation, bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (bitmap != null) {
                bitmap.recycle();
            }

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(array, 0, array.length, options);
            options.inSampleSize = computeInSampleSize(options, -1, options.outHeight * options.outWidth / SAMPLE_DIVISOR);

            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(array, 0, array.length, options);
            rotatedBitmap = rotateBitmap(rotation, bitmap);
        }

        if (rotatedBitmap != bitmap && bitmap != null) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }

    /**
     * Only the width and height of pixelRect are used. The pixels are read row by row from index
     * 0, so the array must hold at least width*height entries.
     */
    public static Bitmap createBitmapWithSize(Context context, int[] pixels, Rect pixelRect) {
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(pixels, pixelRect.width(), pixelRect.height(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Builds an ARGB_8888 bitmap from the pixels, cuts out cropRect, then rotates it. cropRect
     * must lie within the pixelRect size; otherwise Bitmap.createBitmap throws
     * IllegalArgumentException, which the OutOfMemoryError catch does not intercept.
     */
    public static Bitmap cropRotateBitmap(Context context, int[] pixels, Rect pixelRect, Rect cropRect, int rotation) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = null;
        Bitmap rotatedBitmap = null;

        try {
            options.inJustDecodeBounds = false;

            bitmap = Bitmap.createBitmap(pixels, pixelRect.width(), pixelRect.height(), Bitmap.Config.ARGB_8888);
            bitmap = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());

            rotatedBitmap = rotateBitmap(rotation, bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        if (rotatedBitmap != bitmap && bitmap != null) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }

    /**
     * Uniform scale with filtering. For example, a ratio of 0.5 turns 1200x900 into 600x450.
     */
    private static Bitmap scaleBitmapByRatio(Bitmap bitmap, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Picks the smaller ratio so that both sides fit while the aspect ratio is kept. For example,
     * 2000x1000 into 800x800 uses 0.4 and gives 800x400. A bitmap that already fits is returned as
     * is.
     */
    public static Bitmap scaleBitmapToFit(Bitmap bitmap, int dstWidth, int dstHeight) {
        float heightRatio = (float)dstHeight / (float)bitmap.getHeight();
        float widthRatio = (float)dstWidth / (float)bitmap.getWidth();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if (height > dstHeight || width > dstWidth) {
            float ratio = heightRatio < widthRatio ? heightRatio : widthRatio;
            return scaleBitmapByRatio(bitmap, ratio);
        } else {
            return bitmap;
        }
    }

    public static Uri saveBytesToFile(byte[] bytes, String path, String filename) {
        FileOutputStream fileOutputStream = null;
        File file = new File(path, filename);

        Uri result;
        try {
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                } catch (Exception deleteError) {
                    deleteError.printStackTrace();
                }

                return null;
            }

            result = Uri.fromFile(file);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    /**
     * Returns null unless external storage reports MEDIA_MOUNTED.
     */
    public static String getExternalStoragePath(Context context) {
        String path = null;
        File file = TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory() : null;
        if (file != null) {
            path = file.getAbsolutePath();
        }

        return path;
    }

    /**
     * Scales the longest side down to 600 pixels when it is larger, then encodes JPEG at quality
     * 50. For example, 1500x1000 scales by 0.4 to 600x400. Any exception, including a null bitmap,
     * yields null.
     */
    public static String encodeBitmapWithLimit(Context context, String filename, Bitmap bitmap) {
        float targetSize = getTargetSize(context, filename);
        int quality = getCompressQuality(context, filename);

        try {
            Bitmap compressBitmap = bitmap;
            float maxValue = Math.max(bitmap.getWidth(), bitmap.getHeight());
            float scale = targetSize / maxValue;
            if (scale < 1.0F) {
                compressBitmap = scaleBitmapByRatio(compressBitmap, scale);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] bytes = baos.toByteArray();
            baos.close();
            // Every encoder in this class passes Base64.NO_WRAP to Base64Utils.
            return Base64Utils.encode(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the constant 50 whatever filename is passed.
     */
    private static int getCompressQuality(Context context, String limit) {
        return COMPRESS_QUALITY;
    }

    /**
     * Returns the constant 600 whatever filename is passed.
     */
    private static int getTargetSize(Context context, String limit) {
        return MAX_SIDE_LENGTH;
    }

    /**
     * Encodes at the bitmap's current size, with no scaling.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap, int quality) {
        String result = null;
        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            result = Base64Utils.encode(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    /**
     * Same scaling rule as encodeBitmapWithLimit, but the caller sets the limit and the quality. A
     * bitmap whose longest side is already within maxSideLength is encoded unchanged.
     */
    public static String encodeBitmapScaledToBase64(Bitmap bitmap, int quality, float maxSideLength) {
        try {
            float maxValue = Math.max(bitmap.getWidth(), bitmap.getHeight());
            float scale = maxSideLength / maxValue;
            if (scale < 1.0F) {
                bitmap = scaleBitmapByRatio(bitmap, scale);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] bytes = baos.toByteArray();
            baos.close();
            return Base64Utils.encode(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encodeFileToBase64(String path, int quality) {
        String result = null;
        ByteArrayOutputStream out = null;
        // decodeFileSafe can return null. The compress call then throws, and the catch turns that
        // into a null result.
        Bitmap bitmap = decodeFileSafe(path);

        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            result = Base64Utils.encode(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    public static void saveJpeg(Bitmap bitmap, int quality, String file) {
        saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, quality, file);
    }

    public static void saveJpegDefault(Bitmap bitmap, String file) {
        saveJpeg(bitmap, HIGH_QUALITY, file);
    }

    /**
     * The method is void, so callers can't tell whether the write succeeded. On either exception
     * path the partially written target file is deleted. The stream is closed in finally on every
     * path.
     */
    public static void saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String file) {
        FileOutputStream fos = null;

        try {
            File target = new File(file);

            try {
                fos = new FileOutputStream(target);
                bitmap.compress(format, quality, fos);
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();

                try {
                    if (target.exists() && target.isFile()) {
                        target.delete();
                    }
                } catch (Exception deleteError) {
                    deleteError.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    if (target.exists() && target.isFile()) {
                        target.delete();
                    }
                } catch (Exception deleteError) {
                    deleteError.printStackTrace();
                }
            }
        } finally {
            IoUtils.closeQuietly(fos);
        }

    }

    /**
     * Returns false only for null or a SecurityException. The boolean that mkdirs returns is not
     * checked.
     */
    public static boolean ensureDirectory(File directory) {
        if (directory == null) {
            return false;
        } else {
            if (!directory.exists()) {
                try {
                    directory.mkdirs();
                } catch (SecurityException e) {
                    return false;
                }
            }

            return true;
        }
    }

    // Rounds the initial sample size up to a power of two, or to a multiple of 8 above 8
    public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            for(roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
                ;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Same crop-then-rotate flow as cropRotateBitmap, without the unused Options object.
     */
    public static Bitmap cropRotateBitmapFromPixels(Context context, int[] pixels, Rect pixelRect, Rect cropRect, int rotation) {
        Bitmap bitmap = null;
        Bitmap rotatedBitmap = null;

        try {
            bitmap = Bitmap.createBitmap(pixels, pixelRect.width(), pixelRect.height(), Bitmap.Config.ARGB_8888);
            bitmap = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());

            rotatedBitmap = rotateBitmap(rotation, bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        if (rotatedBitmap != bitmap && bitmap != null) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }

    /**
     * Scales x and y independently to the exact target size, so the aspect ratio can change. A
     * null input returns null.
     */
    public static Bitmap scaleBitmapToSize(Bitmap original, int dstWidth, int dstHeight) {
        if (null == original) {
            return null;
        } else {
            int width = original.getWidth();
            int height = original.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float)dstWidth / (float)width, (float)dstHeight / (float)height);
            return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
        }
    }

    /**
     * Decodes at full size with no sampling. Returns null for a null path, an undecodable file or
     * an OutOfMemoryError.
     */
    public static Bitmap decodeFileSafe(String file) {
        Bitmap bitmap = null;

        try {
            if (null != file) {
                bitmap = BitmapFactory.decodeFile(file);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to <external storage>/<dir>/B<seconds>.jpg. Two
     * calls within the same second reuse and overwrite one file. The true result means the file
     * was ready and saveJpeg was called, not that compression succeeded.
     */
    public static boolean saveBitmapWithTimestamp(Context context, String dir, Bitmap bmp) {
        boolean result = false;
        String path = getExternalStoragePath(context);
        if (!TextUtils.isEmpty(path)) {
            path = path + File.separator + dir;
            if (ensureDirectory(new File(path))) {
                String filename = String.format("B%s.%s", System.currentTimeMillis() / 1000L, JPG_EXTENSION);
                File file = new File(path + File.separator + filename);
                boolean fileReady = false;

                try {
                    if (!file.exists()) {
                        fileReady = file.createNewFile();
                    } else {
                        fileReady = true;
                    }
                } catch (IOException e) {
                    fileReady = false;
                }

                if (fileReady) {
                    saveJpeg(bmp, MAX_QUALITY, path + File.separator + filename);
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Looks up the EXIF rotation, then decodes sampled and rotated. The outer catch absorbs an
     * OutOfMemoryError thrown by decodeFileRotated's retry, so the caller gets null instead.
     */
    public static Bitmap decodeImageFile(Context context, String src) {
        Bitmap bmp = null;
        if (null != src) {
            try {
                int rotation = getExifRotation(src);
                bmp = decodeFileRotated(context, src, rotation);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }
}
