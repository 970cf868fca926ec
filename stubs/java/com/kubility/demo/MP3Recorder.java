package com.kubility.demo;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for a device microphone recorder (com.kubility.demo's MP3Recorder), written for this
 * project from its callers. There is no microphone here: between start and stop nothing is
 * recorded, and stop writes to the path an MP3 file of digital silence as long as the
 * recording was.
 *
 * The file is a run of MPEG-2 Layer III frames, 16 kHz, mono, 8 kbit/s, no CRC: each frame is
 * its 4 header bytes followed by 32 zero bytes (zero side information, so no audio data), 36
 * bytes and 576 samples (36 ms) long. 8 kHz, the rate the caller asks for, is not an MPEG-1 or
 * MPEG-2 rate, so the file is always 16 kHz. At least 13 frames (468 bytes) are written, so even
 * a short press gives a file over 450 bytes.
 */
public class MP3Recorder {
	/** Sync, MPEG-2, Layer III, no CRC; 8 kbit/s, 16 kHz, no padding; mono. */
	private static final byte[] FRAME_HEADER = { (byte) 0xFF, (byte) 0xF3, (byte) 0x18,
			(byte) 0xC0 };
	private static final int FRAME_BYTES = 36;
	private static final int FRAME_MILLIS = 36;
	private static final int MIN_FRAMES = 13;

	private final String path;
	private boolean recording;
	private long startMillis;

	/**
	 * sampleRate is not used: see above.
	 */
	public MP3Recorder(String path, int sampleRate) {
		this.path = path;
	}

	/** Starting again while recording starts the time over. */
	public void start() {
		recording = true;
		startMillis = System.currentTimeMillis();
	}

	/**
	 * Writes the file. A stop when not recording (the caller stops at 45 seconds and again on
	 * release) does nothing, so the file written first stays.
	 */
	public void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		long millis = System.currentTimeMillis() - startMillis;
		int frames = (int) Math.max(MIN_FRAMES, (millis + FRAME_MILLIS - 1) / FRAME_MILLIS);
		byte[] frame = new byte[FRAME_BYTES];
		System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			for (int i = 0; i < frames; i++) {
				out.write(frame);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
