/*
 * Shows SRT-style subtitles on top of an ExoPlayer by polling. setSubSource downloads and parses
 * the whole file into a TreeMap keyed by start time. While the view is attached, a Runnable
 * reposts itself every 300 ms, reads the player position and shows the cue that covers it.
 * setPlayer and setSubSource may be called in either order, and no text is set until both are set.
 */
package com.welvonor.vu.player.player.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class SubtitleView extends TextView implements Runnable
{
	private ExoPlayer player;
	/**
	 * Cues are keyed by start time in milliseconds, so iteration runs in start order. A null map
	 * means there is no source or loading failed.
	 */
	private TreeMap<Long,SubtitleCue> cues;
	public SubtitleView(@NonNull Context context) {
		super(context);
	}
	private TreeMap<Long,SubtitleCue> fetchCues(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// The connection allows 10 s to connect and 15 s per blocking read; going over either
			// throws, and the catch below handles it.
			connection.setConnectTimeout(10_000);
			connection.setReadTimeout(15_000);
			connection.connect();
			try (InputStream input = connection.getInputStream()) {
				return parseCues(input);
			}
		} catch (Exception e) {
			// Any failure returns null, including a bad URL, an HTTP error status, a timeout or a
			// read error.
			return null;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}
	/**
	 * Cues are scanned in start order, and the scan stops at the first cue that starts after
	 * timeMs. Among the cues already started, the last one still running wins. Example: with A at
	 * 1000–4000 and B at 3000–5000, both 3500 and 4500 give B, and 6000 gives "".
	 */
	private String cueTextAt(long timeMs) {
		if (cues == null || cues.isEmpty()) return "";
		String result = "";
		for (Map.Entry<Long,SubtitleCue> entry : cues.entrySet()) {
			long start = entry.getKey();
			SubtitleCue cue = entry.getValue();
			if (timeMs < start) {
				break;
			}
			if (timeMs < cue.endTime) {
				result = cue.text;
			}
		}
		return result;
	}
	/**
	 * Only the end time and text are stored, because the start time exists only as the map key.
	 */
	public static class SubtitleCue {
		public long endTime;
		public String text;
		public SubtitleCue(long startTime, long endTime, String text) {
			this.endTime = endTime;
			this.text = text;
		}
	}
	/**
	 * Reads blocks made of an optional index line, a "start --> end" line, and text lines up to
	 * the next blank line; text lines are joined with \n. Lines without "-->" are skipped, so
	 * malformed blocks drop out without stopping the parse.
	 */
	public static TreeMap<Long, SubtitleCue> parseCues(InputStream in) throws IOException {
		TreeMap<Long, SubtitleCue> cues = new TreeMap<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Skip empty lines between cues
				if (line.trim().isEmpty()) continue;

				// Next line should be the timestamp, but handle case where sequence number exists
				if (!line.contains("-->")) {
					// The current line might be a sequence number, try next line
					line = reader.readLine();
					if (line == null) break; // End of file reached
				}

				// Now we (hopefully) have the timestamp line
				if (!line.contains("-->")) {
					// Not a valid timestamp line, skip this cue
					continue;
				}

				// A line that ends in "-->" splits into a single element, and the resulting
				// ArrayIndexOutOfBoundsException is caught below like a bad number.
				String[] times = line.split("-->");
				long startMs, endMs;
				try {
					startMs = parseTimestamp(times[0]);
					endMs = parseTimestamp(times[1]);
				} catch (RuntimeException e) {
					continue; // Only this cue is lost: its text lines fail the timestamp test above
				}

				StringBuilder textBuilder = new StringBuilder();
				String textLine;
				while ((textLine = reader.readLine()) != null &&
						!textLine.trim().isEmpty()) {
					if (textBuilder.length() > 0) {
						textBuilder.append('\n');
					}
					textBuilder.append(textLine);
				}
				// A later cue with the same start time replaces the earlier one.
				cues.put(startMs, new
						SubtitleCue(startMs, endMs, textBuilder.toString()));
			}
		}
		return cues;
	}

	private static long parseTimestamp(String timestamp) {
		String[] hmsMs = timestamp.trim().split(":");
		long h = Long.parseLong(hmsMs[0].trim());
		long m = Long.parseLong(hmsMs[1].trim());
		String[] sMs = hmsMs[2].split(",");
		long s = Long.parseLong(sMs[0].trim());
		long ms = Long.parseLong(sMs[1].trim());
		// Example: "01:02:03,456" gives 3,600,000 + 120,000 + 3,000 + 456 = 3,723,456 ms. A "."
		// before the milliseconds, or a timestamp missing the hours field, throws, and the cue is
		// skipped.
		return h * 3_600_000L + m * 60_000L + s * 1_000L + ms;
	}

	public SubtitleView(@NonNull Context context,
						@Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	public SubtitleView(@NonNull Context context,
						@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	@Override public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Polling starts 300 ms after attach and is removed on detach, so no callback outlives the
		// window.
		postDelayed(this, 300);
	}
	@Override public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(this);
	}
	/**
	 * The method reposts itself every time, so the loop runs from attach to detach even before a
	 * player or cues exist. While either is missing, the current text is left as it is.
	 */
	@Override public void run() {
		ExoPlayer p = player;
		if (p != null && cues != null) {
			long pos = p.getCurrentPosition();
			setText(cueTextAt(pos));
		}
		postDelayed(this, 300);
	}
	public void setPlayer(ExoPlayer player) {
		this.player = player;
	}
	public void setSubSource(String url) {
		// The download runs on the calling thread. On failure cues becomes null, and the view
		// stops changing its text.
		cues = fetchCues(url);
	}
}
