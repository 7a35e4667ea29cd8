/*
 * Base for encode callbacks: subclasses must implement onFinish, which receives the output path,
 * and may override onError.
 */
package lormebex.callback;

public abstract class EncodeCallback {

    private String tag = EncodeCallback.class.getSimpleName();

    public void onError(int code, String msg) {
        String err = "Code" + code + ";error:" + msg;
    }

    public abstract void onFinish(String outputFilePath);

}
