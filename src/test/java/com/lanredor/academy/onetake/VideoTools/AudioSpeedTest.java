/*
 * Tests the speed changers on stereo 16-bit input. AudioSpeed is fed twenty blocks of 1,000 frames
 * at a constant level of 1000. The tests pin down how many frames come out (18,000 at speed 1,
 * 8,000 at speed 2), that the level stays within 1 of 1000, and the output timestamps. AudioSpeed2
 * is fed a two-second 441 Hz tone at speed 2. Its output is checked for length, for equal channels
 * and for pitch, by counting zero crossings.
 */
package com.lanredor.academy.onetake.VideoTools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Speeding up a clip's sound: output length divides by the speed; level (AudioSpeed) or pitch (AudioSpeed2) stays. */
@RunWith(RobolectricTestRunner.class)
public class AudioSpeedTest {

    /**
     * Sink that only keeps counts: the frames received, the largest distance of any sample from
     * 1000, and the first and last timestamps.
     */
    private static final class Collector implements AudioSink {
        int frames;
        int maxError;
        long firstTimestamp = -1;
        long lastTimestamp;

        @Override
        public void writeAudio(long timestampUs, short[] data, int offset, int length) {
            if (firstTimestamp < 0) firstTimestamp = timestampUs;
            lastTimestamp = timestampUs;
            // Two interleaved channels per frame, so 2,000 shorts count as 1,000 frames.
            frames += length / 2;
            for (int i = offset; i < offset + length; i++) {
                // The input is constant at 1000, so any distance from 1000 is a change in level.
                maxError = Math.max(maxError, Math.abs(data[i] - 1000));
            }
        }

        @Override
        public void clear() {}

        @Override
        public void flush() {}

        @Override
        public void finished() {}
    }

    private static Collector play(int speedNum, int speedDen) {
        Collector out = new Collector();
        AudioSpeed speed = new AudioSpeed(out);
        speed.setSpeed(speedNum, speedDen);
        // 2,000 shorts make 1,000 stereo frames; twenty writes feed 20,000 frames.
        short[] chunk = new short[2 * 1000];
        Arrays.fill(chunk, (short) 1000);
        for (int i = 0; i < 20; i++) {
            // The input timestamps only rise by 1 µs per block, so the spacing checked by the
            // second test must come from the frame count, not from these stamps.
            speed.writeAudio(5_000_000L + i, chunk, 0, chunk.length);
        }
        return out;
    }

    @Test
    public void outputIsInputOverSpeedAtTheSameLevel() {
        Collector normal = play(1, 1);
        assertEquals(18_000, normal.frames);
        assertEquals(5_000_000L, normal.firstTimestamp);
        // The delta of 1 allows a largest error of 0 or 1.
        assertEquals(0, normal.maxError, 1);

        Collector fast = play(2, 1);
        assertEquals(8_000, fast.frames);
        assertEquals(0, fast.maxError, 1);
    }

    @Test
    public void timestampsAdvanceByTheDurationOfTheFramesBefore() {
        // nine blocks of 2000 frames: the last one starts 16000 frames (at 44.1 kHz) after the first
        assertEquals(5_000_000L + 16_000 * 1_000_000L / 44_100, play(1, 1).lastTimestamp);
    }

    @Test
    public void phaseVocoderHalvesTheLengthAndKeepsThePitch() {
        // Single-element array so the anonymous sink can replace the array it appends to.
        final short[][] out = {new short[0]};
        AudioSpeed2 speed = new AudioSpeed2(new AudioSink() {
            @Override
            public void writeAudio(long timestampUs, short[] data, int offset, int length) {
                short[] joined = Arrays.copyOf(out[0], out[0].length + length);
                System.arraycopy(data, offset, joined, out[0].length, length);
                out[0] = joined;
            }

            @Override
            public void clear() {}

            @Override
            public void flush() {}

            @Override
            public void finished() {}
        });
        speed.setSpeed(2, 1);
        // 88,200 frames, which is 2 s at 44.1 kHz; at speed 2 about 44,100 frames should come out,
        // within 1,500.
        short[] tone = new short[2 * 88_200];
        for (int i = 0; i < tone.length / 2; i++) {
            // Both channels get the same sample, so equal channels in the output can be asserted.
            // 441 Hz at 44.1 kHz is 100 samples per period.
            tone[2 * i] = tone[2 * i + 1] = (short) (10_000 * Math.sin(2 * Math.PI * 441 * i / 44_100.0));
        }
        speed.writeAudio(0, tone, 0, tone.length);

        int frames = out[0].length / 2;
        assertEquals(44_100, frames, 1_500);
        int crossings = 0;
        // Only the middle half of the output is checked, leaving out its start and end.
        for (int i = frames / 4; i < 3 * frames / 4; i++) {
            // Compares the left sample of frame i with the left sample of frame i+1 (index 2i+2).
            if ((out[0][2 * i] >= 0) != (out[0][2 * i + 2] >= 0)) crossings++;
            assertEquals(out[0][2 * i], out[0][2 * i + 1]);
        }
        // The middle half is frames/2 samples long, so it lasts frames/2/44,100 seconds, and each
        // period has two crossings. With 44,100 frames, 0.5 s at 441 Hz gives 441 crossings, which
        // is 441 / 2 / 0.5 = 441 Hz.
        double hz = crossings / 2.0 / (frames / 2.0 / 44_100);
        assertEquals(441, hz, 10);
    }
}
