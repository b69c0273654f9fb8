package ad.promo.dialog;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * Decodes a GIF stream into full-canvas ARGB frames. read(InputStream) resets all per-file state
 * first; frames are then fetched by index with getFrame and getDelay.
 */
class GifDecoder {
	/**
	 * File read status: No errors.
	 */
	public static final int STATUS_OK = 0;

	/**
	 * File read status: Error decoding file (may be partially decoded)
	 */
	public static final int STATUS_FORMAT_ERROR = 1;

	/**
	 * File read status: Unable to open source.
	 */
	public static final int STATUS_OPEN_ERROR = 2;

	/**
	 * One composited frame. The bitmap always has the logical screen size, and delay is in
	 * milliseconds.
	 */
	static class Frame {
		public final Bitmap bitmap;
		public final int delay;
		
		public Frame(Bitmap bitmap, int delay) {
			this.bitmap = bitmap;
			this.delay = delay;
		}
	}
	
	protected BufferedInputStream input;
	protected int status;

	protected int width; // full image width
	protected int height; // full image height
	protected boolean gctFlag; // global color table used
	protected int gctSize; // size of global color table
	protected int[] gct;
	protected int bgIndex; // background color index
	protected int bgColor; // background index converted into argb value
	protected int lastBgColor; // background color at previous frame
	protected int pixelAspect; // pixel aspect ratio

	protected boolean lctFlag; // local color table flag
	protected boolean interlace; // interlace flag
	protected int lctSize; // local color table size
	protected int[] lct; // local color table

	protected int frameX; // current frame left
	protected int frameY; // current frame top
	protected int frameWidth; // image width
	protected int frameHeight; // image height
	protected Rect frameRect;

	protected Bitmap image; // current frame
	protected IntBuffer buffer;

	protected Bitmap previousImage; // previous frame

	protected byte[] block = new byte[256]; // current data block
	protected int blockSize = 0; // block size
	protected int disposal = 0; // last graphic control field

	protected int lastDisposal = 0;
	protected boolean hasTransparency = false; // Whether current image's color transparency flag is set
	protected int delay = 0; // delay in milliseconds
	protected int transIndex; // transparent color index
	protected int act[]; // active color table

	protected static final int MaxStackSize = 4096;
	// max decoder pixel stack size

	// LZW decoder working arrays
	protected short[] prefix;
	protected byte[] suffix;
	protected byte[] pixelStack;
	protected byte[] pixels;

	protected ArrayList<Frame> frames; // frames read from current file
	protected int frameCount;

	private boolean debug = false;
	protected int loopCount = 1;

	/**
	 * Gets display duration for specified frame.
	 * 
	 * @param n
	 *            int index of frame
	 * @return delay in milliseconds
	 */
	public int getDelay(int n) {
		// Returns -1 for an index outside 0..frameCount-1. It also overwrites the shared delay
		// field, so calling it during read() changes the delay stored for the frame being decoded.
		delay = -1;
		if ((n >= 0) && (n < frameCount)) {
			delay = frames.get(n).delay;
		}
		return delay;
	}

	/**
	 * Gets the number of frames read from file.
	 * 
	 * @return frame count
	 */
	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * Gets the image of the specified frame.
	 * 
	 * @param n
	 *            int index of frame
	 * @return Bitmap of that frame, or null if the index is out of range.
	 */
	public Bitmap getFrame(int n) {
		return (n >= 0) && (n < frameCount) ? frames.get(n).bitmap : null;
	}

	/**
	 * Resets frame state for reading next image.
	 */
	protected void reset() {
		status = STATUS_OK;
		frameCount = 0;
		frames = new ArrayList<Frame>();
		gct = null;
		lct = null;
		// The canvas, background and disposal state of a file read before must not reach this one.
		bgColor = 0;
		lastBgColor = 0;
		buffer = null;
		previousImage = null;
		disposal = 0;
		lastDisposal = 0;
		hasTransparency = false;
		delay = 0;
	}

	/*
	 * Reads a single byte from the input stream.
	 */
	protected int read() {
		// Returns 0 and sets a format error on IOException. At end of stream input.read() gives
		// -1, which callers receive as an ordinary value.
		int curByte = 0;
		try {
			curByte = input.read();
		} catch (IOException e) {
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	/**
	 * Reads next variable length block from input.
	 * 
	 * @return number of bytes stored in "block"
	 */
	protected int readBlock() {
		// The first byte is the sub-block length, 0..255, so it always fits the 256-byte block.
		// Length 0 is the terminator and -1 is end of stream; both return 0.
		blockSize = read();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					// read() may deliver fewer bytes than asked, so keep reading until the block
					// is full or the stream ends.
					count = input.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (IOException e) {
			}

			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	/**
	 * Reads color table as 256 RGB integer values
	 * 
	 * @param ncolors
	 *            int number of colors to read
	 * @return int array containing 256 colors (packed ARGB with full alpha)
	 */
	protected int[] readColorTable(int ncolors) {
		// Three bytes per entry, so 4 colours need 12 bytes.
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			// read() may deliver fewer bytes than asked, so keep reading until the table is full
			// or the stream ends.
			int count;
			while (n < nbytes && (count = input.read(c, n, nbytes - n)) != -1) {
				n += count;
			}
		} catch (IOException e) {
		}
		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			// Always 256 entries so any 8-bit pixel index is in range, even for smaller tables.
			// Unused entries stay 0.
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = 255 & c[j++];
				int g = 255 & c[j++];
				int b = 255 & c[j++];
				// Alpha is forced to 0xFF, so 0 can serve as the transparent marker that setPixels
				// skips.
				tab[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	/**
	 * Decodes LZW image data into pixel array.
	 */
	protected void decodeImageData() {
		int prevCode = -1;
		// Cannot overflow, because readFrame rejects frames above width*height pixels or
		// Integer.MAX_VALUE.
		int npix = frameWidth * frameHeight;

		// allocate the working arrays when missing or too small
		if ((pixels == null) || (pixels.length < npix)) {
			pixels = new byte[npix];
		}
		if (prefix == null) {
			prefix = new short[MaxStackSize];
		}
		if (suffix == null) {
			suffix = new byte[MaxStackSize];
		}
		if (pixelStack == null) {
			pixelStack = new byte[MaxStackSize + 1];
		}

		// initialize GIF data stream decoder.
		int dataSize = read();
		// Rejects end of stream (-1) and minimum code sizes whose clear, end and first new code
		// would not fit the 4096-entry table. For example, dataSize 8 gives clear 256, end 257 and
		// first free code 258.
		if (dataSize < 0 || (1 << dataSize) + 2 >= MaxStackSize || dataSize >= 12) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		int clear = 1 << dataSize;
		int endOfInformation = clear + 1;
		int codesFirstAvailable = clear + 2;
		int codesAvailable = codesFirstAvailable;
		
		// Codes start one bit wider than the pixel size: dataSize 8 gives 9-bit codes with mask
		// 0x1FF.
		int codeSize = dataSize + 1;
		int codeCurrentMask = (1 << codeSize) - 1;
		
		// Root codes decode to themselves; entries above clear are filled in as the stream is
		// decoded.
		for (int code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}

		// Decode GIF pixel stream.
		int datum = 0;
		int first = 0;
		int top = 0;
		int i = 0;
		int bits = 0;
		int blockPosition = 0;
		int count = 0;
		int code = prevCode;
			
		// While top > 0, pixels of the current string are still on the stack. They are popped one
		// per turn before the next code is read.
		for (i = 0; i < npix;) {
			if (top == 0) {
				if (bits < codeSize) {
					// Load bytes until there are enough bits for a code.
					if (count == 0) {
						// Read a new data block.
						count = readBlock();
						// Data blocks ran out; the rest of the frame is zero-filled below.
						if (count <= 0) {
							break;
						}
						blockPosition = 0;
					}
					// Codes are packed LSB-first, so each new byte goes above the bits already
					// held.
					datum += ((int)block[blockPosition] & 0xff) << bits;
					bits += 8;
					blockPosition++;
					count--;
					continue;
				}

				// Get the next code.
				code = datum & codeCurrentMask;
				datum >>= codeSize;
				bits -= codeSize;

				// Interpret the code
				if (code > codesAvailable || code == endOfInformation) { // end of stream
					break;
				}
				
				if (code == clear) { // reset decoder
					codeSize = dataSize + 1;
					codeCurrentMask = (1 << codeSize) - 1;
					codesAvailable = codesFirstAvailable;
					
					prevCode = -1;
					continue;
				}
				// prevCode holds the previous code and is -1 right after a clear. The first code
				// after a clear is a root, output directly without adding an entry.
				if (prevCode == -1) {
					pixelStack[top++] = suffix[code];
					prevCode = code;
					first = prevCode;
					continue;
				}
				
				int freeStackNum = top;
				int c = code;

				// The code is the one about to be defined. Its string is the previous string plus
				// that string's first pixel.
				if (code == codesAvailable) {
					pixelStack[freeStackNum++] = (byte) first;
					c = prevCode;
				}

				// Walk the prefix chain back to a root, pushing suffixes. The pixels land reversed
				// and are popped in order later.
				while (c > clear) {
					pixelStack[freeStackNum++] = suffix[c];
					c = prefix[c];
				}
				
				first = suffix[c] & 0xff;

				// Add a new string to the string table. Once it is full, codes go on without new
				// entries until the next clear code.
				pixelStack[freeStackNum++] = (byte) first;
				if (codesAvailable < MaxStackSize) {
					prefix[codesAvailable] = (short) prevCode;
					suffix[codesAvailable] = (byte) first;
					codesAvailable++;
				}
				
				// Widen codes once the next free code needs another bit. At 512 with 9 bits, the
				// size becomes 10 and the mask 511 + 512 = 0x3FF. Codes never exceed 12 bits.
				if (((codesAvailable & codeCurrentMask) == 0 && (codesAvailable < MaxStackSize))) {
					codeSize++;
					codeCurrentMask += codesAvailable;
				}
				prevCode = code;
				
				top = freeStackNum;
			}
			// Pop a pixel off the pixel stack.
			
			pixels[i] = pixelStack[--top];

			i++;
		}

		// Pixels the stream did not cover get index 0.
		for (i = i; i < npix; i++) {
			pixels[i] = 0; // clear missing pixels
		}
	}

	/*
	 * Returns true if an error was encountered during reading/decoding
	 */
	protected boolean hasError() {
		return status != STATUS_OK;
	}

	/*
	 * Main file parser. Reads GIF content blocks.
	 */
	protected void readContents() {
		// read GIF file content blocks
		boolean done = false;
		// Stops at the trailer byte or the first error. Any unknown block type sets an error and
		// so ends the loop.
		while (!(done || hasError())) {
			int code = read();
			switch (code) {

			case 0x00: // zero bytes between blocks are ignored
				break;

			case 0x2C: // image separator
				readFrame();
				break;

			case 0x21: // extension
				code = read();
				switch (code) {
				case 0xf9:
					readGraphicControl(); // graphics control extension
					break;

				case 0xff: // application extension
					readBlock();
					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) block[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readNetscapeExt();
					} else {
						// readBlock already consumed the first sub-block; skip reads the rest up
						// to the terminator.
						skip(); // don't care
					}
					break;

				default: // uninteresting extension
					skip();
				}
				break;

			case 0x3b: // Trailer extension, finished
				done = true;
				break;
				
			default:
				status = STATUS_FORMAT_ERROR;
			}
		}
	}

	/*
	 * Reads Graphics Control Extension values
	 */
	protected void readGraphicControl() {
		read(); // block size
		int packed = read(); // packed fields
		// Bits 2-4 of the packed byte. Turning 0 into 1 makes setPixels start such a frame from
		// the previous image.
		disposal = (packed & 0x1c) >> 2; // disposal method
		if (disposal == 0) {
			disposal = 1; // elect to keep old image if discretionary
		}
		hasTransparency = (packed & 1) != 0;
		// GIF delays are in hundredths of a second: 10 becomes 100 ms.
		delay = readShort() * 10; // delay in milliseconds
		transIndex = read(); // transparent color index
		read(); // block terminator
		
		if (debug) {
			System.out.println("transparency: " + hasTransparency);
		}
		if (debug) {
			System.out.println("transIndex: " + transIndex);
		}
	}

	/*
	 * Reads GIF file header information.
	 */
	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) read();
		}
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		readLogicalScreen();
		if (gctFlag && !hasError()) {
			gct = readColorTable(gctSize);
			// bgIndex is -1 at end of stream, hence the range check.
			if (gct != null && bgIndex >= 0 && bgIndex < gct.length) {
				bgColor = gct[bgIndex];
			}
			if (debug) {
				System.out.printf("bgColor: %x\n", bgColor);
			}
		}
	}

	/*
	 * Reads next frame image
	 */
	protected void readFrame() {
		frameX = readShort(); // (sub)image position & size
		frameY = readShort();
		frameWidth = readShort();
		frameHeight = readShort();

		// Computed in long so that 65535 x 65535 cannot overflow. readShort yields -1 at end of
		// stream, which the sign checks catch.
		long framePixels = (long) frameWidth * frameHeight;
		if (frameWidth < 0 || frameHeight < 0
				|| framePixels > (long) width * height
				|| framePixels > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}

		int packed = read();
		lctFlag = (packed & 0x80) != 0; // 1 - local color table flag interlace
		interlace = (packed & 0x40) != 0; // 2 - interlace flag
		// 4-5 - reserved
		lctSize = 2 << (packed & 7); // 6-8 - local color table size

		if (lctFlag) {
			lct = readColorTable(lctSize); // read table
			act = lct; // make local table active
		} else {
			act = gct; // make global table active
		}
		if (act == null) {
			status = STATUS_FORMAT_ERROR; // no color table defined
		}

		if (hasError()) {
			return;
		}

		int save = 0;
		// act may be the shared global table, so the transparent entry is zeroed only for this
		// frame and restored after setPixels.
		boolean transInTable = hasTransparency && transIndex >= 0
				&& transIndex < act.length;
		if (transInTable) {
			save = act[transIndex];
			act[transIndex] = 0; // set transparent color if specified
		}

		decodeImageData(); // decode pixel data
		// Consumes any sub-blocks left after the LZW data, so the next read starts at a block
		// introducer.
		skip();

		if (hasError()) {
			return;
		}

		frameCount++;

		// create new image to receive frame data
		image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (debug) {
			System.out.printf("fill image with bgColor: %x\n", bgColor);
		}
		image.eraseColor(bgColor); // fill with bg color

		if (buffer == null) {
			// getRowBytes()/4 ints per row times height gives one int per ARGB_8888 pixel. The
			// buffer is reused because width and height are fixed for the whole file.
			buffer = IntBuffer.wrap(new int[image.getRowBytes()
					* image.getHeight() >> 2]);
		} else {
			((Buffer) buffer).clear();
		}

		setPixels(); // transfer pixel data to image

		frames.add(new Frame(image, delay)); // create a new frame

		if (debug) {
			System.out.println("frame added. size: " + frames.size());
		}
		if (transInTable) {
			act[transIndex] = save;
		}
		// Must follow frames.add: it keeps this frame's disposal and image as the starting point
		// for the next frame.
		resetFrame();
	}

	/*
	 * Reads Logical Screen Descriptor
	 */
	protected void readLogicalScreen() {
		// logical screen size
		width = readShort();
		height = readShort();
		if (width <= 0 || height <= 0) {
			status = STATUS_FORMAT_ERROR;
		}

		// packed fields
		int packed = read();
		gctFlag = (packed & 0x80) != 0; // 1 : global color table flag
		// 2-4 : color resolution
		// 5 : gct sort flag
		gctSize = 2 << (packed & 7); // 6-8 : gct size

		bgIndex = read(); // background color index
		pixelAspect = read(); // pixel aspect ratio
	}

	/*
	 * Reads Netscape extention to obtain iteration count
	 */
	protected void readNetscapeExt() {
		do {
			readBlock();
			if (block[0] == 1) {
				// loop count sub-block
				int b1 = block[1] & 0xff;
				int b2 = block[2] & 0xff;
				// Little-endian: bytes 0x05 0x00 give 5.
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !hasError());
	}

	/*
	 * Reads next 16-bit value, LSB first
	 */
	protected int readShort() {
		// read 16-bit value, LSB first
		return read() | (read() << 8);
	}

	/*
	 * Resets frame state for reading next image.
	 */
	protected void resetFrame() {
		lastDisposal = disposal;
		frameRect = new Rect(frameX, frameY, frameX + frameWidth, frameY + frameHeight);
		
		previousImage = image;
		lastBgColor = bgColor;

		disposal = 0;
		hasTransparency = false;
		delay = 0;
		lct = null;
	}

	/*
	 * Creates new frame image from current data (and previous frames as specified by their disposition codes).
	 */
	protected void setPixels() {
		int[] dest = buffer.array();
		if (debug) {
			System.out.println("dest.length:" + dest.length);
		}
		// Writes the background-filled image into the buffer and advances its position. Any
		// previous image below overwrites it from position 0.
		image.copyPixelsToBuffer(buffer);

		// fill in starting image contents based on last image's dispose code
		if (lastDisposal > 0) {
			// Disposal 3 restores an earlier frame from the frames list instead of the last one.
			if (lastDisposal == 3) {
				// use image before last
				int n = frameCount - 2;
				previousImage = n > 0 ? getFrame(n - 1) : null;
			}
			if (previousImage != null) {
				((Buffer) buffer).position(0);
				previousImage.copyPixelsToBuffer(buffer); // copy pixels

				if (lastDisposal == 2) {
					// fill the last frame's area with background color
					int c = hasTransparency ? 0 : lastBgColor;
					if (debug) {
						System.out.printf("fill frame with bg: %x\n", c);
					}
					// In the buffer, red and blue are swapped, as for the pixels written below.
					c = 0xFF0000 & (c << 16) | 0xFF00 & c | 0xFF & (c >> 16) | 0xFF000000 & c;
					for (int y = frameRect.top; y < Math.min(frameRect.bottom, height); y++) {
						for (int x = frameRect.left; x < Math.min(frameRect.right, width); x++) {
							dest[y * width + x] = c;
						}
					}
				}
			}
		}

		if (debug) {
			System.out.println("ih:" + frameHeight 
					+ ", iw:" + frameWidth 
					+ ", width:" + width 
					+ ", height:" + height); 
		}

		// copy each source line to the appropriate place in the
		// destination
		try {

			int pass = 1;
			int inc = 8;
			int srcLineStart = 0;
			int destLineStart = 0;

			for (int i = 0; i < frameHeight; i++) {
				// Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4,
				// every 4th from 2, then every 2nd from 1. Height 8 gives rows 0,4,2,6,1,3,5,7.
				if (interlace) {
					if (srcLineStart >= frameHeight) {
						pass++;
						switch (pass) {
						case 2:
							srcLineStart = 4;
							break;
						case 3:
							srcLineStart = 2;
							inc = 4;
							break;
						case 4:
							srcLineStart = 1;
							inc = 2;
							break;
						}
					}
					destLineStart = srcLineStart;
					srcLineStart += inc;
				} else {
					destLineStart = i;
				}

				int destLineY = destLineStart + frameY;
				// Rows below the canvas are dropped.
				if (destLineY < height) {
					int destLineWidthOffset = width * destLineY;
					int destStart = frameX + destLineWidthOffset;

					int destLineRight = destStart + frameWidth;
					int destLineBound = destLineRight;

					// Clips at the canvas's right edge so pixels do not wrap onto the next row.
					if (width + destLineWidthOffset < destLineRight) {
						destLineBound = width
								+ destLineWidthOffset;
					}

					int srcStart = frameWidth * i;

					for (int destIndex = destStart, srcIndex = srcStart; destIndex < destLineBound; destIndex++) {
						int colorIndex = 0xFF & pixels[srcIndex++];

						// skip hole
						int color = act[colorIndex];
						// 0 marks the transparent index, so the pixel underneath is kept.
						if (color != 0) {

							if (dest.length > destIndex) {
								// Swaps red and blue because the buffer is copied byte for byte
								// into the bitmap's memory layout. For example, 0xFF112233 becomes
								// 0xFF332211.
								int npc = 0xFF0000 & (color << 16) | 0xFF00 & color 
										| 0xFF & (color >> 16) | 0xFF000000;
								dest[destIndex] = npc;
							} else {
								if (debug) {
									System.err.println("Invalid position:"	+ destIndex + ", max:" + dest.length);
								}
								break;
							}
						}
					}
				}
			}
			((Buffer) buffer).flip();
		
			// flip set the limit to the position reached by copyPixelsToBuffer, so the whole
			// canvas is copied back.
			image.copyPixelsFromBuffer(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void skip() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}

	/*
	 * Reads GIF image from stream
	 */
	public int read(InputStream is) {
		reset();
		if (is != null) {
			// Wrapped so the many single-byte read() calls are buffered.
			if (!(is instanceof BufferedInputStream)) {
				is = new BufferedInputStream(is);
			}
			input = (BufferedInputStream) is;
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {
					status = STATUS_FORMAT_ERROR;
				}
			}
		} else {
			status = STATUS_OPEN_ERROR;
		}
		if (is != null) {
			try {
				// The stream is closed on every path, including a stream the caller passed in.
				is.close();
			} catch (IOException e) {
			}
		}
		return status;
	}

}
