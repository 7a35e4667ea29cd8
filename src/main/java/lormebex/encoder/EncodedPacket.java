/*
 * Holds one encoded sample's bytes, the codec's BufferInfo for it and whether it is video;
 * VideoWriter.writePacket uses the bytes' length and the info's time and flags.
 */
package lormebex.encoder;

import android.media.MediaCodec;

/**
 * One encoded sample from the codec and its buffer info.
 */
public class EncodedPacket {

    private final boolean video;
    private final byte[] data;
    private final MediaCodec.BufferInfo info;

    public EncodedPacket(boolean video, byte[] data, MediaCodec.BufferInfo info) {
        this.video = video;
        this.data = data;
        this.info = info;
    }

    public boolean isVideo() {
        return video;
    }

    public byte[] getData() {
        return data;
    }

    public MediaCodec.BufferInfo getInfo() {
        return info;
    }
}
