/*
 * Stand-in for the liveness engine's callback interface (liveness.sdk.screenrec, not available):
 * the events the Detector reports while it runs.
 */
package liveness.sdk.screenrec.callback;

import liveness.sdk.screenrec.capture.Capture;
import liveness.sdk.screenrec.frame.ErrorInfo;
import liveness.sdk.screenrec.frame.Frame;

public interface LivenessCallback {

    void onNoFace(Frame frame);

    void onFrameDetected(Frame frame, float score);

    void onLivenessResult(Capture[] image);

    void onDetectError(Frame frame, ErrorInfo info, float score);

    void detectInterrupt(int code);

    void detectTimeout();
}
