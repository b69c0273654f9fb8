/*
 * Builds tiny GIFs in memory with gif() and checks the decoder on three cases. The first is a
 * frame disposed to the background colour, the second a stream that hands over one byte per read
 * and reports nothing available, and the third one decoder reused for a second, larger image. Each
 * test reads the status and the frame pixels that the decoder exposes.
 */
package ad.promo.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The GIF decoder behind the promo dialog's animated content. Its colours keep their value when red and
 * blue trade places, since the decoder swaps them for a device's pixel layout.
 */
@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {
    /**
     * Four entries fill a two-bit colour table; index 3 is not used by any test.
     */
    private static final int WHITE = 0xFFFFFFFF, GREEN = 0xFF00FF00, MAGENTA = 0xFFFF00FF;
    private static final int[] PALETTE = { WHITE, GREEN, MAGENTA, 0xFF000000 };

    /** A GIF on the four colours above; each frame is {left, top, width, height, disposal, pixels...}. */
    private static byte[] gif(int width, int height, int background, int[]... frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('G'); out.write('I'); out.write('F'); out.write('8'); out.write('9'); out.write('a');
        short16(out, width); short16(out, height);
        // 0x81 marks a global colour table of 2^(1+1) = 4 entries, matching PALETTE; the
        // background index comes next, then a zero aspect byte.
        out.write(0x81); out.write(background); out.write(0);
        for (int rgb : PALETTE) { out.write(rgb >> 16); out.write(rgb >> 8); out.write(rgb); }
        for (int[] frame : frames) {
            // A graphic control extension: the disposal number goes into bits 2 to 4 of its packed
            // byte, the delay is 10 hundredths of a second, and the transparent index byte and
            // block terminator are zero.
            out.write(0x21); out.write(0xF9); out.write(4); out.write(frame[4] << 2); short16(out, 10); out.write(0); out.write(0);
            out.write(0x2C);
            for (int i = 0; i < 4; i++) short16(out, frame[i]);
            // A zero packed byte means no local colour table; the LZW minimum code size of 2 makes
            // 4 the clear code and 5 the end code.
            out.write(0); out.write(2);
            // 3-bit codes: a clear code before every second pixel keeps the code size from growing.
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int bits = 0, count = 0;
            for (int i = 5; i <= frame.length; i++) {
                // Example: pixels 0,0 give the codes 4,0,0,5, twelve bits packed low bit first
                // into the bytes 0x04 and 0x0A.
                int[] codes = i == frame.length ? new int[] { 5 } : (i - 5) % 2 == 0 ? new int[] { 4, frame[i] } : new int[] { frame[i] };
                for (int code : codes) {
                    bits |= code << count;
                    for (count += 3; count >= 8; count -= 8, bits >>= 8) data.write(bits);
                }
            }
            if (count > 0) data.write(bits);
            // All image data goes into one sub-block, whose length byte must be at most 255; the
            // tests' few pixels stay well under that.
            out.write(data.size()); out.write(data.toByteArray(), 0, data.size()); out.write(0);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    private static void short16(ByteArrayOutputStream out, int value) {
        out.write(value); out.write(value >> 8);
    }

    @Test
    public void restoreToBackgroundClearsTheLastFrameArea() {
        GifDecoder decoder = new GifDecoder();
        decoder.read(new ByteArrayInputStream(gif(2, 1, 1, new int[] { 0, 0, 2, 1, 2, 0, 0 }, new int[] { 0, 0, 1, 1, 1, 2 })));
        assertEquals(GifDecoder.STATUS_OK, decoder.status);
        // Frame 0 is white, white and is disposed to background index 1 (green); frame 1 then
        // draws magenta over pixel 0 only, so pixel 1 shows green.
        assertEquals(WHITE, decoder.getFrame(0).getPixel(1, 0));
        assertEquals(MAGENTA, decoder.getFrame(1).getPixel(0, 0));
        assertEquals(GREEN, decoder.getFrame(1).getPixel(1, 0));
    }

    @Test
    public void streamGivingOneByteAtATimeDecodes() {
        final byte[] bytes = gif(2, 1, 1, new int[] { 0, 0, 2, 1, 1, 2, 0 });
        InputStream network = new ByteArrayInputStream(bytes) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // At most one byte per read and nothing available, so the test passes only if the
                // decoder keeps reading to the end instead of trusting one call or available().
                return super.read(b, off, Math.min(len, 1));
            }

            @Override
            public synchronized int available() {
                return 0;
            }
        };
        GifDecoder decoder = new GifDecoder();
        assertEquals(GifDecoder.STATUS_OK, decoder.read(network));
        assertEquals(MAGENTA, decoder.getFrame(0).getPixel(0, 0));
        assertEquals(WHITE, decoder.getFrame(0).getPixel(1, 0));
    }

    @Test
    public void decoderReadsASecondLargerFile() {
        GifDecoder decoder = new GifDecoder();
        decoder.read(new ByteArrayInputStream(gif(1, 1, 0, new int[] { 0, 0, 1, 1, 2, 1 })));
        // The second image replaces the first: one frame, width 3, white in its 1x1 frame and
        // magenta, the background index 2, at (2,1) outside that frame.
        assertEquals(GifDecoder.STATUS_OK, decoder.read(new ByteArrayInputStream(gif(3, 2, 2, new int[] { 0, 0, 1, 1, 1, 0 }))));
        assertEquals(1, decoder.getFrameCount());
        assertEquals(3, decoder.getFrame(0).getWidth());
        assertEquals(WHITE, decoder.getFrame(0).getPixel(0, 0));
        assertEquals(MAGENTA, decoder.getFrame(0).getPixel(2, 1));
    }
}
