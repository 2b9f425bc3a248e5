/*
 * Represents one episode, read either from the series answer or from a playlist entry, and
 * persists through Realm. fromM3UItem parses a season/episode marker out of the name and takes the
 * id and extension from the URL's last path segment. The getters only read the stored fields back.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import playlist.M3UItem;

/**
 * An episode of get_series_info, or of an M3U playlist (stored with Realm, without a key: the
 * table is always rewritten whole).
 */
public class EpisodeModel extends RealmObject implements Serializable {
    /**
     * The lazy group 1 takes the shortest lead-in, and the separator class after it consumes
     * trailing spaces, dots, underscores and dashes. Text after the episode number is ignored
     * because find() only needs a prefix match. For "Show.S01.E02.720p" the groups are "Show",
     * "01" and "02".
     */
    private static final Pattern SEASON_EPISODE = Pattern.compile("^(.*?)[\\s._-]*S(\\d+)[\\s._-]*E(\\d+)", Pattern.CASE_INSENSITIVE);

    private String id;
    private String episode_num;
    private String title;
    private String container_extension;
    /**
     * Per-episode details; its movie_image is the thumbnail EpisodeHorizontalRecyclerAdapter
     * loads.
     */
    private EpisodeInfoModel info;
    private String season;
    private String series_name;
    private String category_name;
    private String stream_icon;
    private String url;

    /**
     * Built from an M3U item: the title "Show S01 E02" gives series "Show", season "1" and episode
     * "2"; a title without that marker leaves series, season and episode null. The group is the
     * category ("All" when empty), and the last URL segment gives the id and, after its last dot,
     * the extension. Returns null if anything throws.
     */
    public static EpisodeModel fromM3UItem(M3UItem m3uItem) {
        try {
            EpisodeModel episode = new EpisodeModel();
            episode.title = m3uItem.name;
            episode.category_name = m3uItem.getGroup() == null || m3uItem.getGroup().isEmpty() ? "All" : m3uItem.getGroup();
            episode.stream_icon = m3uItem.logo;
            episode.url = m3uItem.url;
            if (m3uItem.name != null) {
                Matcher m = SEASON_EPISODE.matcher(m3uItem.name);
                if (m.find()) {
                    episode.series_name = m.group(1).trim();
                    // Parsing and printing again drops leading zeros, so "01" becomes "1"; a
                    // number too large for int throws, and the outer catch turns that into a null
                    // result.
                    episode.season = String.valueOf(Integer.parseInt(m.group(2)));
                    episode.episode_num = String.valueOf(Integer.parseInt(m.group(3)));
                }
            }
            if (m3uItem.url != null) {
                // lastIndexOf gives -1 when there is no slash, so the whole URL becomes the file
                // name.
                String file = m3uItem.url.substring(m3uItem.url.lastIndexOf('/') + 1);
                int dot = file.lastIndexOf('.');
                // Requiring dot > 0 treats a leading dot as no extension: ".mkv" keeps ".mkv" as
                // the id and leaves the extension empty.
                episode.id = dot > 0 ? file.substring(0, dot) : file;
                episode.container_extension = dot > 0 ? file.substring(dot + 1) : "";
            }
            return episode;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getEpisode_num() {
        return episode_num;
    }

    public String getTitle() {
        return title;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public EpisodeInfoModel getInfo() {
        return info;
    }

    public String getSeason() {
        return season;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getUrl() {
        return url;
    }
}
