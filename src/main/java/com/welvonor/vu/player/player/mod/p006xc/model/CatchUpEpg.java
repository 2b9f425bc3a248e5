/*
 * Holds one EPG entry as the server sends it, with its times both as text and as Unix-second
 * timestamps. getProgress compares the timestamps with the device clock to give a percentage.
 * getUrl combines the start text with the timestamp span to build a timeshift address for a
 * stream. Both derived values take the length from the timestamps but the start from different
 * fields, so the text and the timestamps need to describe the same programme.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One programme of an Xtream EPG listing. title is base64 as the server sends it; start and end
 * are "yyyy-MM-dd HH:mm:ss" in server time, the timestamps are Unix seconds.
 */
public class CatchUpEpg implements Serializable {
    private int epg_id;
    private String title;
    private String start;
    private String end;
    private long start_timestamp;
    private long stop_timestamp;
    /**
     * 1 for the entry on air when the list was loaded; nothing here recomputes it, unlike
     * getProgress, which reads the clock on every call.
     */
    private int now_playing;
    /**
     * 1 when catch-up is available for this entry; ProgramRecyclerAdapter shows its archive icon
     * only for that value.
     */
    private int has_archive;

    /**
     * How much of the programme has passed, 0 to 100: 50 halfway through, 0 before the start and
     * 100 after the end (or when the times are unusable).
     */
    public int getProgress() {
        // The timestamps are seconds, so the device time is divided by 1000. A programme from 1000
        // to 4600 seen at 2800 gives 1800 * 100 / 3600 = 50.
        long duration = stop_timestamp - start_timestamp;
        if (duration <= 0) {
            return 100;
        }
        long passed = System.currentTimeMillis() / 1000L - start_timestamp;
        // Multiplying before dividing keeps short programmes from rounding to 0; the clamp turns
        // an early clock into 0 and a late one into 100.
        return (int) Math.max(0, Math.min(100, passed * 100 / duration));
    }

    /**
     * The Xtream catch-up address {server}timeshift/{user}/{pass}/{minutes}/{yyyy-MM-dd:HH-mm}/{stream_id}.ts,
     * with the start in server time and the length in whole minutes. server ends with "/".
     */
    public String getUrl(String server, String user, String pass, String stream_id) {
        // If the start text doesn't parse, the stack trace is printed and the raw text goes into
        // the address unchanged.
        String startTime = start;
        try {
            // Seconds are dropped and the separators change, so a time of 20:15:30 becomes 20-15.
            startTime = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(start));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Integer division truncates: 5400 seconds give 90 minutes, and 5430 seconds also give 90.
        long minutes = (stop_timestamp - start_timestamp) / 60;
        return server + "timeshift/" + user + "/" + pass + "/" + minutes + "/" + startTime + "/" + stream_id + ".ts";
    }

    public int getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(int epg_id) {
        this.epg_id = epg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public long getStop_timestamp() {
        return stop_timestamp;
    }

    public void setStop_timestamp(long stop_timestamp) {
        this.stop_timestamp = stop_timestamp;
    }

    public int getNow_playing() {
        return now_playing;
    }

    public void setNow_playing(int now_playing) {
        this.now_playing = now_playing;
    }

    public int getHas_archive() {
        return has_archive;
    }

    public void setHas_archive(int has_archive) {
        this.has_archive = has_archive;
    }
}
