package app.network;

import O3.f_2;
import O3.i;
import O3.t_2;
import O3.y_2;

import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpgResponse;
import com.welvonor.vu.player.player.mod.p006xc.model.InfoSerie;
import com.welvonor.vu.player.player.mod.p006xc.model.LoginResponse;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieInfoResponse;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.mod.p006xc.model.SeriesModel;
import com.welvonor.vu.player.player.parent.parentmodel.CastResponse;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.parent.parentmodel.TMDBResponse;
import com.welvonor.vu.player.player.stalker.model.ChannelResponse;
import com.welvonor.vu.player.player.stalker.model.CmdResponse;
import com.welvonor.vu.player.player.stalker.model.EPGDateResponse;
import com.welvonor.vu.player.player.stalker.model.GenreModelResponse;
import com.welvonor.vu.player.player.stalker.model.MovieResponse;
import com.welvonor.vu.player.player.stalker.model.ProfileResponse;
import com.welvonor.vu.player.player.stalker.model.SeasonResponse;
import com.welvonor.vu.player.player.stalker.model.StalkerAccountResponse;
import com.welvonor.vu.player.player.stalker.model.StalkerEpgResponse;
import com.welvonor.vu.player.player.stalker.model.StalkerMiddleAccountResponse;
import com.welvonor.vu.player.player.stalker.model.TokenInfoResponse;

import java.util.List;

import retrofit2.Call;

/**
 * Three endpoint groups share this interface: player_api.php, portal.php and
 * stalker_portal/server/load.php. Every fixed path starts with "/", so it resolves against the
 * host root of the base URL, not against any base path.
 */
public interface PortalApi {

    /*** Xtream*/

    @f_2("/player_api.php")
    Call<LoginResponse> login(
            @t_2("username") String username,
            @t_2("password") String password
    );

    @f_2("/player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> getVodCategories(@t_2("username") String username,
                                               @t_2("password") String password);

    /**
     * category_id=* is fixed in the path, so this call takes no category argument. getVodStreams
     * is the same action without it.
     */
    @f_2("/player_api.php?action=get_vod_streams&category_id=*")
    Call<List<MovieModel>> getVodStreamsByCategory(@t_2("username") String username,
                                                   @t_2("password") String password);

    /**
     * Same action as getVodStreamsByCategory, with no category_id at all.
     */
    @f_2("/player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> getVodStreams(@t_2("username") String u,
                                         @t_2("password") String p);

    /**
     * stream_id is a String here, while the portal EPG call takes an int channel id.
     */
    @f_2("/player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> getShortEpg(@t_2("username") String u,
                                         @t_2("password") String p,
                                         @t_2("stream_id") String streamId);

    @f_2("/player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> getLiveCategories(@t_2("username") String username,
                                                @t_2("password") String password);


    @f_2("/player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> getLiveStreams(@t_2("username") String username,
                                          @t_2("password") String password);

    @f_2("/player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> getVodInfo(@t_2("username") String username,
                                       @t_2("password") String password,
                                       @t_2("vod_id") String vodId);

    /**
     * category_id=* is fixed, so only credentials vary.
     */
    @f_2("/player_api.php?action=get_series&category_id=*")
    Call<List<SeriesModel>> getSeriesByCategory(@t_2("username") String username,
                                                @t_2("password") String password);

    @f_2("/player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> getSeriesCategoriesXtream(@t_2("username") String username,
                                                        @t_2("password") String password);

    /**
     * category_id=* is fixed in the path. getLiveStreams is the same action without it.
     */
    @f_2("/player_api.php?action=get_live_streams&category_id=*")
    Call<List<EPGChannel>> getLiveStreamsByCategory(
            @t_2("username") String username,
            @t_2("password") String password);

    /**
     * Same action name as the portal getEpgSimpleDataTable, but with no date or page, only a
     * stream id.
     */
    @f_2("/player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> getXtreamEpgSimpleDataTable(@t_2("username") String u,
                                                         @t_2("password") String p,
                                                         @t_2("stream_id") String streamId);

    @f_2("/player_api.php?action=get_series_info")
    Call<InfoSerie> getSeriesInfo(
            @t_2("username") String username,
            @t_2("password") String password,
            @t_2("series_id") String seriesId
    );

    /**
     * Same action as getSeriesByCategory, without category_id.
     */
    @f_2("/player_api.php?action=get_series")
    Call<List<SeriesModel>> getSeries(@t_2("username") String u,
                                      @t_2("password") String p);


    /***
     * Middleware*/

    @f_2("/portal.php?action=handshake&type=stb&token=&JsHttpRequest=1-xml")
    Call<TokenInfoResponse> handshakePortal(
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * Takes an Authorization value in addition to Referer and Cookie. The handshake above takes
     * only those two, with token= left empty.
     */
    @f_2("/portal.php?type=stb&action=get_profile&JsHttpRequest=1-xml")
    Call<ProfileResponse> getPortalProfile(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/portal.php?type=itv&action=get_genres&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getPortalItvGenres(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/portal.php?type=itv&action=get_all_channels&force_ch_link_check=&JsHttpRequest=1-xml")
    Call<ChannelResponse> getPortalAllChannels(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * fav, sortby and hd are fixed in the path, so only genre and page vary.
     */
    @f_2("/portal.php?type=itv&action=get_ordered_list&force_ch_link_check=&fav=0&sortby=number&hd=0&JsHttpRequest=1-xml")
    Call<ChannelResponse> getPortalOrderedChannels(
            @t_2("genre") String genreId,
            @t_2("p") int page,
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * ch_id is an int and date a String. Both are sent with the page number, so callers walk pages
     * themselves.
     */
    @f_2("/portal.php?type=epg&action=get_simple_data_table&JsHttpRequest=1-xml")
    Call<StalkerEpgResponse> getEpgSimpleDataTable(
            @t_2("ch_id") int chId,
            @t_2("date") String date,
            @t_2("p") int page,
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * series= is left empty and forced_storage, ad, download and link-check flags are fixed at 0.
     * Only cmd varies.
     */
    @f_2("/portal.php?type=itv&action=create_link&series=&forced_storage=0&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml")
    Call<CmdResponse> createItvLink(
            @t_2("cmd") String cmdB64,
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/portal.php?type=vod&action=get_categories&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getPortalVodCategories(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/portal.php?type=vod&action=get_abc&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getVodAbc(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * category=* is fixed, so no category argument is taken.
     */
    @f_2("/portal.php?type=vod&action=get_years&category=*&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getVodYears(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * cat_alias=* is fixed in the path.
     */
    @f_2("/portal.php?type=vod&action=get_genres_by_category_alias&cat_alias=*&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getVodGenresByCategoryAlias(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * movie_id, season_id, episode_id and row are fixed at 0. Every filter and the page come from
     * the arguments.
     */
    @f_2("/portal.php?type=vod&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&row=0&JsHttpRequest=1-xml")
    Call<MovieResponse> getVodOrderedList(
            @t_2("category") String gid,
            @t_2("sortby") String sortBy,
            @t_2("fav") int fav,
            @t_2("hd") int hd,
            @t_2("not_ended") int notEnded,
            @t_2("abc") String abc,
            @t_2("genre") String genre,
            @t_2("years") String years,
            @t_2("search") String search,
            @t_2("p") int page,
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * Unlike createVodLinkWithSeries, this path carries no JsHttpRequest value and no fixed flags.
     */
    @f_2("/portal.php?type=vod&action=create_link")
    Call<CmdResponse> createVodLink(
            @t_2("cmd") String cmdB64,
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * series is an int here, while the ITV and archive link paths leave series empty.
     */
    @f_2("/portal.php?type=vod&action=create_link&forced_storage=0&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml")
    Call<CmdResponse> createVodLinkWithSeries(
            @t_2("cmd") String cmdB64,
            @t_2("series") int series,
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/portal.php?type=series&action=get_categories&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getSeriesCategories(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/portal.php?type=series&action=get_genres_by_category_alias&cat_alias=*&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getSeriesGenresByCategoryAlias(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/portal.php?type=series&action=get_abc&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getSeriesAbc(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/portal.php?type=series&action=get_years&category=*&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getSeriesYears(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * Same argument list as getVodOrderedList, but the path has no row=0.
     */
    @f_2("/portal.php?type=series&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&JsHttpRequest=1-xml")
    Call<MovieResponse> getSeriesOrderedList(
            @t_2("category") String categoryId,
            @t_2("sortby") String sortBy,
            @t_2("fav") int fav,
            @t_2("hd") int hd,
            @t_2("not_ended") int notEnded,
            @t_2("abc") String abc,
            @t_2("genre") String genre,
            @t_2("years") String years,
            @t_2("search") String search,
            @t_2("p") int page,
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * sortby=added and the fav, hd and not_ended flags are fixed. Only movie_id, category and page
     * vary.
     */
    @f_2("/portal.php?type=series&action=get_ordered_list&season_id=0&episode_id=0&fav=0&sortby=added&hd=0&not_ended=0&JsHttpRequest=1-xml")
    Call<SeasonResponse> getSeasonOrderedList(
            @t_2("movie_id") String movieId,
            @t_2("category") String categoryId,
            @t_2("p") int page,
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * forced_storage is left empty here, whereas createItvLink does not set it at all.
     */
    @f_2("/portal.php?type=tv_archive&action=create_link&series=&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml")
    Call<CmdResponse> createTvArchiveLink(
            @t_2("cmd") String cmdB64,
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/portal.php?type=epg&action=get_week&JsHttpRequest=1-xml")
    Call<EPGDateResponse> getEpgWeek(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * Returns StalkerAccountResponse, while the load.php account call returns
     * StalkerMiddleAccountResponse.
     */
    @f_2("/portal.php?type=account_info&action=get_main_info&JsHttpRequest=1-xml")
    Call<StalkerAccountResponse> getPortalAccountInfo(
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );



    /** Stalker Portal */
    @f_2("/stalker_portal/server/load.php?action=handshake&type=stb&token=&JsHttpRequest=1-xml")
    Call<TokenInfoResponse> handshakeStalker(
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * load.php counterpart of getPortalProfile. The Authorization argument is named bearer and is
     * passed as given.
     */
    @f_2("/stalker_portal/server/load.php?type=stb&action=get_profile&JsHttpRequest=1-xml")
    Call<ProfileResponse> getStbProfile(
            @i("Authorization") String bearer,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/stalker_portal/server/load.php?type=account_info&action=get_main_info&JsHttpRequest=1-xml")
    Call<StalkerMiddleAccountResponse> getStalkerAccountInfo(
            @i("Authorization") String bearer,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/stalker_portal/server/load.php?type=itv&action=get_genres&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getItvGenres(
            @i("Authorization") String bearer,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    @f_2("/stalker_portal/server/load.php?type=itv&action=get_all_channels&force_ch_link_check=&JsHttpRequest=1-xml")
    Call<ChannelResponse> getStalkerAllChannels(
            @i("Authorization") String bearer,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * Same fixed sort and filters as getPortalOrderedChannels, on load.php.
     */
    @f_2("/stalker_portal/server/load.php?type=itv&action=get_ordered_list&force_ch_link_check=&fav=0&sortby=number&hd=0&JsHttpRequest=1-xml")
    Call<ChannelResponse> getStalkerOrderedChannels(
            @t_2("genre")      String genreId,
            @t_2("p")          int page,
            @i("Authorization") String bearer,
            @i("Referer")       String referer,
            @i("Cookie")        String cookie
    );

    @f_2("/stalker_portal/server/load.php?type=vod&action=get_categories&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getStalkerVodCategories(
            @i("Authorization") String bearer,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * The path already fixes fav, hd and not_ended at 0 alongside the same-named arguments.
     */
    @f_2("/stalker_portal/server/load.php?type=vod&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&row=0&fav=0&hd=0&not_ended=0&JsHttpRequest=1-xml")
    Call<MovieResponse> getStalkerVodOrderedList(
            @t_2("category") String categoryId,
            @t_2("sortby")   String sortBy,
            @t_2("fav")      int fav,
            @t_2("hd")       int hd,
            @t_2("not_ended")int notEnded,
            @t_2("abc")      String abc,
            @t_2("genre")    String genre,
            @t_2("years")    String years,
            @t_2("search")   String search,
            @t_2("p")        int page,
            @i("Authorization") String bearer,
            @i("Referer")    String referer,
            @i("Cookie")     String cookie
    );

    @f_2("/stalker_portal/server/load.php?type=series&action=get_categories&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getStalkerSeriesCategories(
            @i("Authorization") String bearer,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );

    /**
     * Same query as createTvArchiveLink, on load.php.
     */
    @f_2("/stalker_portal/server/load.php?type=tv_archive&action=create_link&series=&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml")
    Call<CmdResponse> createStalkerTvArchiveLink(
            @t_2("cmd") String cmdB64,
            @i("Authorization") String auth,
            @i("Referer") String referer,
            @i("Cookie") String cookie
    );


    /**TMDB*/
    @f_2
    Call<TMDBResponse> fetchTmdbByUrl(@y_2 String url);

    /**
     * Like fetchTmdbByUrl, the whole request URL is the argument and no path is fixed.
     */
    @f_2
    Call<CastResponse> fetchCastByUrl(@y_2 String url);
}
