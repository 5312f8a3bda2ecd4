/*
 * Returns a new VideoDecoder for each call.
 */
package com.lanredor.academy.onetake.VideoTools;

/**
 * Makes the decoder used to turn video files into frames.
 */
public class VideoDecoderFactory {

    public static VideoDecoder createVideoDecoder() {
        return new VideoDecoder();
    }
}
