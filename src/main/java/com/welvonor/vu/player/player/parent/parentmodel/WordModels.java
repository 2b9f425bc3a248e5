/*
 * Holds the text of every label, message and button of one screen language, one String per key,
 * filled by Gson from that language's JSON file and then only read through the getters. Under
 * Gson's default naming, each field name is its JSON key, matched letter for letter and case for
 * case. A key the file lacks or spells otherwise leaves the field null, and its getter returns
 * null. The two hour-format keys begin with a digit, which no Java identifier may, so
 * @SerializedName maps them; for these two, the class comment's getter rule yields _12_hour_format
 * rather than the real key.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

import com.google.gson.annotations.SerializedName;

/**
 * The words one screen language shows, read with Gson from assets/{code}.json (AppHelper.getWordModels).
 * Each key is its getter's name without "get", first letter lower-cased.
 */
public class WordModels {
    /**
     * No field has an initial value, and there is no constructor or setter, so any key the JSON
     * leaves out stays null. Every {code}.json therefore needs each key for its getter to return
     * text.
     */
    private String account;
    private String account_expired;
    private String add_correct_alert;
    private String add_to_favorite;
    private String all;
    private String app_is_up_to_date;
    private String app_status;
    private String audio_track;
    private String auto_update_2day;
    private String auto_update_everyday;
    private String auto_update_everytime;
    private String automatic;
    private String back;
    private String cancel;
    private String catch_up;
    private String category;
    private String change_language;
    private String change_playlist;
    private String channel_added_to_fav;
    private String channel_removed_from_fav;
    private String clear_history_movies;
    private String clear_history_series;
    private String clear_movie_header;
    private String clear_series_header;
    private String device_key;
    private String enable_subtitles;
    private String enjoy_tv;
    private String epg;
    private String exit;
    private String exit_description;
    private String expire_date;
    private String external_player;
    private String favorite;
    private String fill_screen;
    private String fit_screen;
    private String hide_live_category;
    private String hide_series_category;
    private String hide_vod_category;
    private String install_external_player;
    private String live_tv;
    private String mac_activated;
    /**
     * This is the label text, unlike AppInfoModel's field of the same name, which holds the
     * address value itself.
     */
    private String mac_address;
    private String movies;
    private String mx_player;
    private String new_software_update_available;
    private String next_channel;
    /**
     * The key here is no, while the affirmative word sits under str_yes; a file that uses a plain
     * yes key leaves getStr_yes null.
     */
    private String no;
    private String no_channels;
    private String no_connection;
    private String no_epg_avaliable;
    private String no_information;
    private String no_recently_movies;
    private String no_recently_series;
    private String no_subtitle;
    private String ok;
    private String parent_control;
    private String pin_incorrect;
    private String play_back_error;
    private String play_back_error_description;
    /**
     * playback_ and play_back_ are different prefixes here, and each field fills only from its own
     * key; swapping them in a file leaves one of the fields null.
     */
    private String playback_description;
    private String playlist_expire_date;
    private String playlist_is_loading;
    private String playlist_is_not_working;
    private String playlists;
    private String previous_channel;
    private String put_pin_code;
    private String recently_viewed;
    private String remove_favorites;
    private String resume;
    /**
     * The same letter-for-letter match applies to resume_plyaback_from_ast_position, so the files
     * must carry that exact key.
     */
    private String resume_plyaback_from_ast_position;
    private String resume_to_watch;
    private String retry;
    private String scan_code;
    private String search;
    /**
     * These four keys are camelCase, while the rest use underscores. With Gson's default naming,
     * the files must spell them searchCategory, searchChannels, searchMovies and searchSeries,
     * case included.
     */
    private String searchCategory;
    private String searchChannels;
    private String searchMovies;
    private String searchSeries;
    private String search_by_title;
    private String select_all;
    private String select_categories_you_want_to_hide;
    private String series;
    private String settings;
    private String skip;
    private String stop_playback;
    /**
     * continue and default are Java keywords and could not be field names, so the keys read here
     * are str_continue and string_default themselves. A file keyed plain continue leaves this
     * field null.
     */
    private String str_continue;
    private String str_trial_description;
    private String str_yes;
    private String string_default;
    /**
     * subtitel_background, subtitel_color and subtitel_size share a prefix that differs from
     * subtitle and subtitle_settings below; a file keyed subtitle_color fills none of them.
     */
    private String subtitel_background;
    private String subtitel_color;
    private String subtitel_size;
    private String subtitle;
    private String subtitle_settings;
    private String time_format;
    private String to_add_manage;
    private String tv_is_trial;
    private String tv_mac_expired;
    private String update_now;
    private String user_incorrect;
    private String username;
    private String vlc_player;
    /**
     * To add a word, declare a String named as its key and a getter for it. Gson ignores a key
     * added only to the JSON files, and a field added only here stays null.
     */
    private String want_external_player;
    /**
     * Gson reads 12_hour_format from the JSON into this field. The leading underscore exists only
     * on the Java side and must not appear in the files.
     */
    @SerializedName("12_hour_format")
    private String _12_hour_format;
    /**
     * 24_hour_format is mapped the same way. Any further digit-led key needs a field whose name
     * does not start with a digit, plus an annotation carrying the real key.
     */
    @SerializedName("24_hour_format")
    private String _24_hour_format;

    /**
     * Each getter hands back the parsed string untouched: no trimming and no fallback text, and
     * null for an absent key or an explicit JSON null.
     */
    public String getAccount() {
        return account;
    }

    public String getAccount_expired() {
        return account_expired;
    }

    public String getAdd_correct_alert() {
        return add_correct_alert;
    }

    public String getAdd_to_favorite() {
        return add_to_favorite;
    }

    public String getAll() {
        return all;
    }

    public String getApp_is_up_to_date() {
        return app_is_up_to_date;
    }

    public String getApp_status() {
        return app_status;
    }

    public String getAudio_track() {
        return audio_track;
    }

    public String getAuto_update_2day() {
        return auto_update_2day;
    }

    public String getAuto_update_everyday() {
        return auto_update_everyday;
    }

    public String getAuto_update_everytime() {
        return auto_update_everytime;
    }

    public String getAutomatic() {
        return automatic;
    }

    public String getBack() {
        return back;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCatch_up() {
        return catch_up;
    }

    public String getCategory() {
        return category;
    }

    public String getChange_language() {
        return change_language;
    }

    public String getChange_playlist() {
        return change_playlist;
    }

    public String getChannel_added_to_fav() {
        return channel_added_to_fav;
    }

    public String getChannel_removed_from_fav() {
        return channel_removed_from_fav;
    }

    public String getClear_history_movies() {
        return clear_history_movies;
    }

    public String getClear_history_series() {
        return clear_history_series;
    }

    public String getClear_movie_header() {
        return clear_movie_header;
    }

    public String getClear_series_header() {
        return clear_series_header;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getEnable_subtitles() {
        return enable_subtitles;
    }

    public String getEnjoy_tv() {
        return enjoy_tv;
    }

    public String getEpg() {
        return epg;
    }

    public String getExit() {
        return exit;
    }

    public String getExit_description() {
        return exit_description;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getExternal_player() {
        return external_player;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getFill_screen() {
        return fill_screen;
    }

    public String getFit_screen() {
        return fit_screen;
    }

    public String getHide_live_category() {
        return hide_live_category;
    }

    public String getHide_series_category() {
        return hide_series_category;
    }

    public String getHide_vod_category() {
        return hide_vod_category;
    }

    public String getInstall_external_player() {
        return install_external_player;
    }

    public String getLive_tv() {
        return live_tv;
    }

    public String getMac_activated() {
        return mac_activated;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getMovies() {
        return movies;
    }

    public String getMx_player() {
        return mx_player;
    }

    public String getNew_software_update_available() {
        return new_software_update_available;
    }

    public String getNext_channel() {
        return next_channel;
    }

    public String getNo() {
        return no;
    }

    public String getNo_channels() {
        return no_channels;
    }

    public String getNo_connection() {
        return no_connection;
    }

    public String getNo_epg_avaliable() {
        return no_epg_avaliable;
    }

    public String getNo_information() {
        return no_information;
    }

    public String getNo_recently_movies() {
        return no_recently_movies;
    }

    public String getNo_recently_series() {
        return no_recently_series;
    }

    public String getNo_subtitle() {
        return no_subtitle;
    }

    public String getOk() {
        return ok;
    }

    public String getParent_control() {
        return parent_control;
    }

    public String getPin_incorrect() {
        return pin_incorrect;
    }

    public String getPlay_back_error() {
        return play_back_error;
    }

    public String getPlay_back_error_description() {
        return play_back_error_description;
    }

    public String getPlayback_description() {
        return playback_description;
    }

    public String getPlaylist_expire_date() {
        return playlist_expire_date;
    }

    public String getPlaylist_is_loading() {
        return playlist_is_loading;
    }

    public String getPlaylist_is_not_working() {
        return playlist_is_not_working;
    }

    public String getPlaylists() {
        return playlists;
    }

    public String getPrevious_channel() {
        return previous_channel;
    }

    public String getPut_pin_code() {
        return put_pin_code;
    }

    public String getRecently_viewed() {
        return recently_viewed;
    }

    public String getRemove_favorites() {
        return remove_favorites;
    }

    public String getResume() {
        return resume;
    }

    /**
     * Returns the text of the key resume_plyaback_from_ast_position; the getter repeats the
     * field's spelling, so callers must use it as written.
     */
    public String getResume_plyaback_from_ast_position() {
        return resume_plyaback_from_ast_position;
    }

    public String getResume_to_watch() {
        return resume_to_watch;
    }

    public String getRetry() {
        return retry;
    }

    public String getScan_code() {
        return scan_code;
    }

    public String getSearch() {
        return search;
    }

    public String getSearchCategory() {
        return searchCategory;
    }

    public String getSearchChannels() {
        return searchChannels;
    }

    public String getSearchMovies() {
        return searchMovies;
    }

    public String getSearchSeries() {
        return searchSeries;
    }

    public String getSearch_by_title() {
        return search_by_title;
    }

    public String getSelect_all() {
        return select_all;
    }

    public String getSelect_categories_you_want_to_hide() {
        return select_categories_you_want_to_hide;
    }

    public String getSeries() {
        return series;
    }

    public String getSettings() {
        return settings;
    }

    public String getSkip() {
        return skip;
    }

    public String getStop_playback() {
        return stop_playback;
    }

    public String getStr_continue() {
        return str_continue;
    }

    public String getStr_trial_description() {
        return str_trial_description;
    }

    public String getStr_yes() {
        return str_yes;
    }

    public String getString_default() {
        return string_default;
    }

    public String getSubtitel_background() {
        return subtitel_background;
    }

    public String getSubtitel_color() {
        return subtitel_color;
    }

    public String getSubtitel_size() {
        return subtitel_size;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_settings() {
        return subtitle_settings;
    }

    public String getTime_format() {
        return time_format;
    }

    public String getTo_add_manage() {
        return to_add_manage;
    }

    public String getTv_is_trial() {
        return tv_is_trial;
    }

    public String getTv_mac_expired() {
        return tv_mac_expired;
    }

    public String getUpdate_now() {
        return update_now;
    }

    public String getUser_incorrect() {
        return user_incorrect;
    }

    public String getUsername() {
        return username;
    }

    public String getVlc_player() {
        return vlc_player;
    }

    public String getWant_external_player() {
        return want_external_player;
    }

    /**
     * Named after the field, so the method is get_12_hour_format while the key it reads is
     * 12_hour_format.
     */
    public String get_12_hour_format() {
        return _12_hour_format;
    }

    public String get_24_hour_format() {
        return _24_hour_format;
    }
}
