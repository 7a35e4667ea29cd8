/*
 * Stand-in for the liveness engine's ErrorInfo (liveness.sdk.screenrec, not available): the code
 * and text of a detection error.
 */
package liveness.sdk.screenrec.frame;

public class ErrorInfo {

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
