/*
 * Interface for passing decoded interleaved stereo 16-bit audio onward in timestamped chunks, with
 * calls to drop what is buffered, push it out, and mark the end of the stream.
 */
package com.lanredor.academy.onetake.VideoTools;

/**
 * Receiver of interleaved stereo 16-bit audio; offsets and lengths count shorts.
 */
public interface AudioSink {
    void writeAudio(long timestampUs, short[] data, int offset, int length);

    /** Drops buffered audio and restarts timing. */
    void clear();

    /** Pushes out buffered audio. */
    void flush();

    /** No more audio follows. */
    void finished();
}
