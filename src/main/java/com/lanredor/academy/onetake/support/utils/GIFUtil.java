/*
 * Draws a watermark and play button onto bitmaps and turns a video file into a looping GIF with
 * its own encoder. mp4ToGifForSave samples frames at 100 ms steps, scales each to fit 320 px,
 * optionally watermarks a copy and passes it to GifEncoder. GifEncoder writes the header once, a
 * control block and an LZW-coded image per frame, and a trailer at finish. BlockWriter packs the
 * variable-width codes into length-prefixed sub-blocks. Frames are recycled as soon as they are
 * encoded, and a failed run deletes the partial file before reporting null.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Watermarking of saved pictures and turning a video into an animated GIF in the photo folder.
 */
public class GIFUtil {

    /** Watermark height as a share of the picture's longer side. */
    public static float addPicHeightProportion = 0.04f;
    /** Play button side as a share of the picture's shorter side. */
    public static float videoBtnProportion = 0.2f;

    /** Longer side of GIF frames in px. */
    public static final int GIF_MAX_SIDE = 320;
    /** Delay between GIF frames in ms (10 frames per second). */
    public static final int GIF_FRAME_DELAY_MS = 100;
    /** Frames taken when no limit is given. */
    public static final int DEFAULT_MAX_FRAMES = 100;

    /**
     * Draws the watermark in the lower right corner of the (mutable) bitmap, inset by half the
     * watermark's height, and returns the bitmap.
     */
    public static Bitmap getBitmapWithAddPic(Bitmap bitmap, Bitmap pic) {
        if (bitmap == null || pic == null) return bitmap;
        // An immutable bitmap is copied so the canvas can draw on it; the caller then gets a new
        // bitmap, and the input is neither changed nor recycled.
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(target);
        // The inset is half the mark's height on both edges: a 120x40 mark on a 1000x800 bitmap is
        // drawn at x 860, y 740.
        float margin = pic.getHeight() / 2f;
        canvas.drawBitmap(pic, target.getWidth() - pic.getWidth() - margin, target.getHeight() - pic.getHeight() - margin,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return target;
    }

    /** As {@link #getBitmapWithAddPic} and also draws the play button in the centre. */
    public static Bitmap getBitmapWithAddPicAndVideoBtn(Bitmap bitmap, Bitmap pic, Bitmap videoBtn) {
        Bitmap target = getBitmapWithAddPic(bitmap, pic);
        // target is null only when bitmap was, since getBitmapWithAddPic then hands its input
        // back.
        if (target == null || videoBtn == null) return target;
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(videoBtn, (target.getWidth() - videoBtn.getWidth()) / 2f, (target.getHeight() - videoBtn.getHeight()) / 2f,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return target;
    }

    /** Converts without watermark; see {@link #mp4ToGifForSave(String, int, int, int, ShareActionSheetDialog.OnHandlerMp4ToGifListener, int, boolean)}. */
    public static String mp4ToGifForSave(Activity activity, String mp4Path, int width, int height, int durationMs,
                                         ShareActionSheetDialog.OnHandlerMp4ToGifListener listener, int maxFrames) {
        // Passing false turns the watermark off.
        return mp4ToGifForSave(mp4Path, width, height, durationMs, listener, maxFrames, false);
    }

    /**
     * Writes the video as a GIF (10 frames per second, longer side {@link #GIF_MAX_SIDE} px) into the
     * photo folder, adds it to the gallery and returns its path (null on failure). The listener
     * hears the start, the progress (0..1) and the end with the path.
     *
     * @param maxFrames most frames to take; -1 for {@link #DEFAULT_MAX_FRAMES}
     */
    public static String mp4ToGifForSave(String mp4Path, int width, int height, int durationMs,
                                         ShareActionSheetDialog.OnHandlerMp4ToGifListener listener, int maxFrames, boolean addWaterMark) {
        if (listener != null) listener.onStart();
        // Zero and any negative maxFrames both mean the default, not just -1.
        int limit = maxFrames > 0 ? maxFrames : DEFAULT_MAX_FRAMES;
        // One frame per 100 ms, capped by the limit and never below one: 3450 ms gives 34 frames,
        // 25 s gives 250 capped to 100, and under 100 ms gives a single frame at time 0.
        int frames = Math.max(1, Math.min(limit, durationMs / GIF_FRAME_DELAY_MS));
        // Only shrinks: the longer side becomes 320 and smaller videos keep their size, so
        // 1080x1920 gets scale 1/6 and a 180x320 GIF.
        float scale = Math.min(1f, GIF_MAX_SIDE / (float) Math.max(1, Math.max(width, height)));
        int gifWidth = Math.max(1, Math.round(width * scale));
        int gifHeight = Math.max(1, Math.round(height * scale));
        // The save path is joined without a separator, so it has to end with one; the millisecond
        // timestamp keeps names apart between runs.
        String path = Config.getPhotoSavePath() + "GIF_" + System.currentTimeMillis() + ".gif";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap mark = null;
        boolean ok = false;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            retriever.setDataSource(mp4Path);
            // The watermark is sized from the GIF's longer side, not the video's.
            if (addWaterMark) mark = scaledWaterMark(Math.max(gifWidth, gifHeight));
            GifEncoder encoder = new GifEncoder(out, gifWidth, gifHeight, GIF_FRAME_DELAY_MS);
            for (int i = 0; i < frames; i++) {
                // getFrameAtTime takes microseconds, hence ms times 1000; OPTION_CLOSEST decodes
                // the exact frame instead of the nearest key frame.
                Bitmap frame = retriever.getFrameAtTime((long) i * GIF_FRAME_DELAY_MS * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                // A frame the retriever cannot produce is skipped, but progress still advances so
                // the listener reaches 1.
                if (frame != null) {
                    Bitmap scaled = Bitmap.createScaledBitmap(frame, gifWidth, gifHeight, true);
                    if (scaled != frame) frame.recycle();
                    // The watermark goes on a mutable ARGB_8888 copy, so scaled itself is never
                    // drawn on.
                    Bitmap drawn = mark != null ? getBitmapWithAddPic(scaled.copy(Bitmap.Config.ARGB_8888, true), mark) : scaled;
                    encoder.addFrame(drawn);
                    // drawn is scaled when there is no watermark, so only the watermarked copy is
                    // recycled here and scaled once below.
                    if (drawn != scaled) drawn.recycle();
                    scaled.recycle();
                }
                if (listener != null) listener.onProgressing((i + 1) / (float) frames);
            }
            encoder.finish();
            // A run in which no frame could be read counts as a failure even though a complete
            // file was written.
            ok = encoder.getFrameCount() > 0;
        } catch (IOException | RuntimeException e) {
            ok = false;
        } finally {
            try {
                // release sits in finally so the retriever is freed on every path; errors from
                // release itself are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
            BitmapUtil.recycleBitmap(mark);
        }
        if (!ok) {
            new File(path).delete();
            if (listener != null) listener.onFinish(null);
            return null;
        }
        // Only a successful file is handed to the media scanner so it shows in the gallery.
        MediaScannerConnection.scanFile(App.getContext(), new String[]{path}, null, null);
        if (listener != null) listener.onFinish(path);
        return path;
    }

    private static Bitmap scaledWaterMark(int longerSide) {
        Bitmap source = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.watermark_cn);
        if (source == null) return null;
        // With the default share of 0.04 and a 320 px side, the height is 12.8, rounded to 13, and
        // a 200x50 source becomes 51x13 to keep its ratio; neither side goes below 1 px.
        float height = Math.max(1, addPicHeightProportion * longerSide);
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(height * source.getWidth() / source.getHeight())),
                Math.round(height), true);
        // The decoded source is recycled unless scaling returned it unchanged.
        if (scaled != source) source.recycle();
        return scaled;
    }

    /**
     * Animated GIF writer with a fixed 6x7x6 colour cube palette (252 colours), looping forever.
     */
    static class GifEncoder {
        private final OutputStream out;
        private final int width;
        private final int height;
        /**
         * Frame delay in hundredths of a second, as GIF stores it: 100 ms becomes 10, and anything
         * under 10 ms becomes 1.
         */
        private final int delayCs;
        /**
         * Counts only frames actually encoded; read after finish to decide success.
         */
        private int frameCount;
        /**
         * Built once for the class; the 252 cube colours fill the front and the last four entries
         * stay zero, which index() never returns.
         */
        private static final byte[] PALETTE = buildPalette();

        /**
         * The header, screen descriptor, palette and loop extension are written here, so the
         * encoder must be created on a fresh stream before any addFrame.
         */
        GifEncoder(OutputStream out, int width, int height, int delayMs) throws IOException {
            this.out = out;
            this.width = width;
            this.height = height;
            this.delayCs = Math.max(1, delayMs / 10);
            writeString("GIF89a");
            writeShort(width);
            writeShort(height);
            out.write(0xF7); // global colour table, 8 bits, 256 entries
            // Background colour index 0, then no pixel aspect ratio.
            out.write(0);
            out.write(0);
            out.write(PALETTE);
            // NETSCAPE2.0 loop forever
            out.write(0x21);
            out.write(0xFF);
            out.write(11);
            writeString("NETSCAPE2.0");
            // A three-byte sub-block: the value 1, then the 16-bit loop count, where 0 means
            // endless; the final 0 ends the extension.
            out.write(3);
            out.write(1);
            writeShort(0);
            out.write(0);
        }

        int getFrameCount() {
            return frameCount;
        }

        private static byte[] buildPalette() {
            byte[] palette = new byte[256 * 3];
            int i = 0;
            for (int r = 0; r < 6; r++) {
                for (int g = 0; g < 7; g++) {
                    for (int b = 0; b < 6; b++) {
                        // Levels are spread over 0..255, so red and blue step by 51 while green,
                        // with seven levels, steps by 42 or 43.
                        palette[i * 3] = (byte) (r * 255 / 5);
                        palette[i * 3 + 1] = (byte) (g * 255 / 6);
                        palette[i * 3 + 2] = (byte) (b * 255 / 5);
                        i++;
                    }
                }
            }
            return palette;
        }

        static int index(int color) {
            // Each channel rounds to the nearest level, and the index follows buildPalette's r, g,
            // b nesting: red 200 gives (1000+127)/255 = 4, so levels (4, 3, 2) map to (4*7+3)*6+2
            // = 188; alpha is ignored.
            int r = Math.min(5, (((color >> 16) & 0xFF) * 5 + 127) / 255);
            int g = Math.min(6, (((color >> 8) & 0xFF) * 6 + 127) / 255);
            int b = Math.min(5, ((color & 0xFF) * 5 + 127) / 255);
            return (r * 7 + g) * 6 + b;
        }

        void addFrame(Bitmap bitmap) throws IOException {
            // Pixels are read into a width-by-height buffer; a smaller bitmap leaves the rest 0,
            // which becomes index 0.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()));
            byte[] indexed = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) indexed[i] = (byte) index(pixels[i]);
            // graphic control extension
            out.write(0x21);
            out.write(0xF9);
            out.write(4);
            // Flags 0: no transparent colour and no disposal method.
            out.write(0);
            writeShort(delayCs);
            // Transparent colour index, unused with flags 0, then the block terminator.
            out.write(0);
            out.write(0);
            // image descriptor
            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            // No local colour table and no interlace, so every frame uses the global palette.
            out.write(0);
            lzw(indexed);
            frameCount++;
        }

        void finish() throws IOException {
            out.write(0x3B);
            out.flush();
        }

        /** LZW with 8-bit codes, a clear code whenever the table is full. */
        private void lzw(byte[] data) throws IOException {
            // Minimum code size 8 covers the 252 indices; codes start one bit wider, at 9, so the
            // clear code 256 and end code 257 fit.
            final int minCodeSize = 8;
            final int clearCode = 1 << minCodeSize;
            final int endCode = clearCode + 1;
            out.write(minCodeSize);
            BlockWriter writer = new BlockWriter(out);
            // Keys join a prefix code and the next index as prefix << 8 | index; codes stay below
            // 4096 and indices below 256, so no two strings share a key.
            java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
            int codeSize = minCodeSize + 1;
            int nextCode = endCode + 1;
            writer.write(clearCode, codeSize);
            // The first pixel seeds the prefix and the loop starts at 1; empty data gives only the
            // clear and end codes.
            int prefix = data.length > 0 ? (data[0] & 0xFF) : 0;
            for (int i = 1; i < data.length; i++) {
                int k = data[i] & 0xFF;
                int key = (prefix << 8) | k;
                Integer code = table.get(key);
                // A known string grows by one pixel, and nothing is written yet.
                if (code != null) {
                    prefix = code;
                    continue;
                }
                // For an unknown string, the longest known prefix is written at the current width
                // before the new entry is added.
                writer.write(prefix, codeSize);
                if (nextCode < 4096) {
                    table.put(key, nextCode++);
                    // Width grows once nextCode passes 1 << codeSize: after code 512 is added,
                    // nextCode is 513 and later codes use 10 bits, up to the 12-bit maximum.
                    if (nextCode > (1 << codeSize) && codeSize < 12) codeSize++;
                } else {
                    // With 4096 entries in use, a clear code is sent, the table is emptied and
                    // codes restart at 9 bits.
                    writer.write(clearCode, codeSize);
                    table.clear();
                    codeSize = minCodeSize + 1;
                    nextCode = endCode + 1;
                }
                prefix = k;
            }
            if (data.length > 0) {
                // The pending prefix is written last, and the width may grow once more before the
                // end code.
                writer.write(prefix, codeSize);
                if (nextCode >= (1 << codeSize) && codeSize < 12) codeSize++;
            }
            writer.write(endCode, codeSize);
            writer.flush();
            // A zero-length sub-block ends the image data.
            out.write(0);
        }

        private void writeShort(int value) throws IOException {
            // GIF stores 16-bit values little-endian, low byte first.
            out.write(value & 0xFF);
            out.write((value >> 8) & 0xFF);
        }

        private void writeString(String s) throws IOException {
            // Each character is written as its low byte, enough for the ASCII signatures used
            // here.
            for (int i = 0; i < s.length(); i++) out.write((byte) s.charAt(i));
        }
    }

    /** Packs codes least significant bit first into sub-blocks of up to 255 bytes. */
    static class BlockWriter {
        private final OutputStream out;
        /**
         * A data sub-block holds at most 255 bytes, each preceded by its length.
         */
        private final byte[] block = new byte[255];
        private int blockSize;
        private int bitBuffer;
        private int bitCount;

        BlockWriter(OutputStream out) {
            this.out = out;
        }

        void write(int code, int size) throws IOException {
            // New codes go above the pending bits, least significant first; at most 7 leftover
            // bits plus a 12-bit code fit in the int.
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                addByte(bitBuffer & 0xFF);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void addByte(int b) throws IOException {
            block[blockSize++] = (byte) b;
            // A full block is written at once, so the array never overflows.
            if (blockSize == 255) flushBlock();
        }

        private void flushBlock() throws IOException {
            if (blockSize == 0) return;
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }

        void flush() throws IOException {
            // Leftover bits are zero-padded into a final byte before the last partial block is
            // written.
            if (bitCount > 0) {
                addByte(bitBuffer & 0xFF);
                bitBuffer = 0;
                bitCount = 0;
            }
            flushBlock();
        }
    }
}
