/*
 * Runs the front camera's preview on a SurfaceView and hands each NV21 frame, with its size and
 * the sensor orientation, to CLLCSDKManager.setPicData while the detecting flag is set. The camera
 * is opened in onResume and released in onPause. Preview starts once both the camera and the
 * surface exist, whichever is ready second. Frames come through a single queued buffer: a new
 * frame arrives only after a buffer goes back through addCallbackBuffer.
 */
package com.example.zgwuliupingtai.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chuanglan.cllc.CLLCSDKManager;
import com.example.zgwuliupingtai.R;

import java.io.IOException;

/**
 * Shows the front camera and feeds each preview frame (NV21) to CLLCSDKManager.setPicData while
 * detection runs. stopDetector pauses the feeding (the frame buffer still goes back to the
 * camera); resetDetector resumes it and restarts the detector.
 */
public class CameraOverlapFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CameraOverlapFragment";
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    private SurfaceHolder holder;
    private Camera camera;
    private int cameraOrientation;
    private int previewWidth;
    private int previewHeight;
    /**
     * Starts true, so frames go to the SDK from the first preview.
     */
    private boolean detecting = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.liveness_fragment_camera_overlap, container, false);
        SurfaceView surfaceView = view.findViewById(R.id.liveness_surface);
        holder = surfaceView.getHolder();
        // Registering here lets surfaceCreated start the preview when the camera opened before the
        // surface existed.
        holder.addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK instance is released only when the fragment dies, not on pause, so the detector
        // survives a pause and resume.
        CLLCSDKManager.getInstance().remove();
    }

    public void stopDetector() {
        // Only clears the flag. The next frames skip the SDK and just return their buffer.
        detecting = false;
    }

    public void resetDetector() {
        detecting = true;
        CLLCSDKManager.getInstance().resetDetector();
    }

    private void openCamera() {
        // Returns early if a camera is already open (e.g. onResume twice) or the device has none.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        // Stays 0 when no front camera is found, so the first camera listed is used.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            // Reads the info again, because after a loop with no front camera, info describes the
            // last camera, not cameraId.
            Camera.getCameraInfo(cameraId, info);
            cameraOrientation = info.orientation;
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // Null only when the camera lists no sizes, and then the driver's default size stays.
            Camera.Size size = closestSize(parameters);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
            // Reads the size back from the camera, because the buffer and setPicData must use the
            // size actually in effect.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
            // Example: orientation 270 gives 90, and 0 gives 360 % 360 = 0.
            camera.setDisplayOrientation((360 - cameraOrientation) % 360);
            camera.setPreviewCallbackWithBuffer(this);
            // An NV21 frame takes width*height*3/2 bytes: 640x480 needs 460800.
            camera.addCallbackBuffer(new byte[previewWidth * previewHeight * 3 / 2]);
            // When the surface isn't ready yet, surfaceCreated starts the preview instead.
            if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                startPreview();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open camera", e);
            closeCamera();
        }
    }

    private Camera.Size closestSize(Camera.Parameters parameters) {
        Camera.Size best = null;
        if (parameters.getSupportedPreviewSizes() == null) {
            return null;
        }
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Compares pixel counts to 640*480 = 307200: a 320x240 size differs by 230400 and a
            // 1280x720 size by 614400.
            int diff = Math.abs(size.width * size.height - PREVIEW_WIDTH * PREVIEW_HEIGHT);
            // The strict < keeps the earlier of two sizes with equal difference.
            if (best == null || diff < Math.abs(best.width * best.height - PREVIEW_WIDTH * PREVIEW_HEIGHT)) {
                best = size;
            }
        }
        return best;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "cannot start preview", e);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame arrives for a
            // released camera.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (detecting) {
            CLLCSDKManager.getInstance().setPicData(data, camera, previewWidth, previewHeight, cameraOrientation);
        } else {
            // Returns the buffer so the camera keeps one queued and frames keep coming while
            // detection is paused.
            camera.addCallbackBuffer(data);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        if (camera != null) {
            // Only the preview stops; the camera stays open, and surfaceCreated restarts the
            // preview on the new surface.
            camera.stopPreview();
        }
    }
}
