package lormebex.image;

/**
 * Settings shared by the recorder's classes.
 */
public class RecorderConfig {

    public static boolean debugEnabled = false;
}
