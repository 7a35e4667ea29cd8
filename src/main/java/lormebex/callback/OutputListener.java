package lormebex.callback;

/**
 * Gives the path of a finished recording.
 */
public interface OutputListener {

    /** Blocks until the recording is finished; call it off the main thread. */
    String awaitOutputPath();
}
