/*
 * Declares Retrofit endpoints for three request shapes on one base URL host. The player_api.php
 * calls carry username and password as query parameters. The portal.php and
 * stalker_portal/server/load.php calls carry Authorization, Referer and Cookie headers. Two calls
 * take their whole URL from the caller. Each method only builds a Call, and nothing is sent until
 * the caller executes or enqueues it. Paths start with a slash, so they resolve from the host root
 * and replace any path in the base URL. Fixed query strings in the annotations come first, and
 * @Query values are appended after them, URL-encoded.
 */
package app.network;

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
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PortalApi {

    /*** Xtream*/

    @GET("/player_api.php")
    Call<LoginResponse> login(
            @Query("username") String username,
            @Query("password") String password
    );

    /**
     * With username u and password p, the request is
     * /player_api.php?action=get_vod_categories&username=u&password=p; a null value leaves its
     * parameter out.
     */
    @GET("/player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> getVodCategories(@Query("username") String username,
                                               @Query("password") String password);

    /**
     * Sends the literal category_id=* from the fixed query, so only the credentials vary;
     * getVodStreams below is the same call without that parameter.
     */
    @GET("/player_api.php?action=get_vod_streams&category_id=*")
    Call<List<MovieModel>> getVodStreamsByCategory(@Query("username") String username,
                                                   @Query("password") String password);

    @GET("/player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> getVodStreams(@Query("username") String username,
                                         @Query("password") String password);

    /**
     * stream_id is sent as text exactly as passed, so numeric ids must be converted by the caller;
     * the reply is parsed as a CatchUpEpgResponse.
     */
    @GET("/player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> getShortEpg(@Query("username") String username,
                                         @Query("password") String password,
                                         @Query("stream_id") String streamId);

    @GET("/player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> getLiveCategories(@Query("username") String username,
                                                @Query("password") String password);


    /**
     * Live streams are parsed into EPGChannel objects, the same element type that
     * getLiveStreamsByCategory returns for the category_id=* form.
     */
    @GET("/player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> getLiveStreams(@Query("username") String username,
                                          @Query("password") String password);

    /**
     * vod_id selects one movie, and the response is a single MovieInfoResponse object, not a list.
     */
    @GET("/player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> getVodInfo(@Query("username") String username,
                                       @Query("password") String password,
                                       @Query("vod_id") String vodId);

    /**
     * Like getSeries below, but with the fixed category_id=* parameter in the query string.
     */
    @GET("/player_api.php?action=get_series&category_id=*")
    Call<List<SeriesModel>> getSeriesByCategory(@Query("username") String username,
                                                @Query("password") String password);

    @GET("/player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> getSeriesCategoriesXtream(@Query("username") String username,
                                                        @Query("password") String password);

    @GET("/player_api.php?action=get_live_streams&category_id=*")
    Call<List<EPGChannel>> getLiveStreamsByCategory(
            @Query("username") String username,
            @Query("password") String password);

    /**
     * Takes the same stream_id parameter and gives the same CatchUpEpgResponse result as
     * getShortEpg; only the action differs.
     */
    @GET("/player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> getXtreamEpgSimpleDataTable(@Query("username") String username,
                                                         @Query("password") String password,
                                                         @Query("stream_id") String streamId);

    /**
     * series_id is a string query value, and the reply is one InfoSerie object.
     */
    @GET("/player_api.php?action=get_series_info")
    Call<InfoSerie> getSeriesInfo(
            @Query("username") String username,
            @Query("password") String password,
            @Query("series_id") String seriesId
    );

    @GET("/player_api.php?action=get_series")
    Call<List<SeriesModel>> getSeries(@Query("username") String username,
                                      @Query("password") String password);


    /***
     * Middleware*/

    @GET("/portal.php?action=handshake&type=stb&token=&JsHttpRequest=1-xml")
    Call<TokenInfoResponse> handshakePortal(
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Unlike the handshake above, which sends only Referer and Cookie, this and every later
     * portal.php call also sends an Authorization header, with the value passed through unchanged.
     */
    @GET("/portal.php?type=stb&action=get_profile&JsHttpRequest=1-xml")
    Call<ProfileResponse> getPortalProfile(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Returns the live genre list wrapped in GenreModelResponse; the same wrapper type is reused
     * below for VOD and series categories, letters and years.
     */
    @GET("/portal.php?type=itv&action=get_genres&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getPortalItvGenres(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    @GET("/portal.php?type=itv&action=get_all_channels&force_ch_link_check=&JsHttpRequest=1-xml")
    Call<ChannelResponse> getPortalAllChannels(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * genre and p are added after the fixed filters: genre 5 and page 2 end the URL with
     * &JsHttpRequest=1-xml&genre=5&p=2. p is an int, so it is always sent.
     */
    @GET("/portal.php?type=itv&action=get_ordered_list&force_ch_link_check=&fav=0&sortby=number&hd=0&JsHttpRequest=1-xml")
    Call<ChannelResponse> getPortalOrderedChannels(
            @Query("genre") String genreId,
            @Query("p") int page,
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Requests one page of programme data for channel chId on the given date. chId and page are
     * ints and always sent, while a null date is omitted.
     */
    @GET("/portal.php?type=epg&action=get_simple_data_table&JsHttpRequest=1-xml")
    Call<StalkerEpgResponse> getEpgSimpleDataTable(
            @Query("ch_id") int chId,
            @Query("date") String date,
            @Query("p") int page,
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Retrofit URL-encodes the cmd value before sending, so a value that is already
     * percent-encoded gets encoded a second time; the reply is a CmdResponse.
     */
    @GET("/portal.php?type=itv&action=create_link&series=&forced_storage=0&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml")
    Call<CmdResponse> createItvLink(
            @Query("cmd") String cmdB64,
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * VOD categories; getVodAbc, getVodYears and getVodGenresByCategoryAlias below share this
     * header-only signature and the GenreModelResponse result.
     */
    @GET("/portal.php?type=vod&action=get_categories&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getPortalVodCategories(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    @GET("/portal.php?type=vod&action=get_abc&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getVodAbc(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * category=* is part of the fixed query; no method parameter sets it.
     */
    @GET("/portal.php?type=vod&action=get_years&category=*&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getVodYears(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    @GET("/portal.php?type=vod&action=get_genres_by_category_alias&cat_alias=*&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getVodGenresByCategoryAlias(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Every filter is a query parameter. The four ints (fav, hd, not_ended, p) are always sent.
     * Each of the six String values (category, sortby, abc, genre, years, search) is left out when
     * null.
     */
    @GET("/portal.php?type=vod&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&row=0&JsHttpRequest=1-xml")
    Call<MovieResponse> getVodOrderedList(
            @Query("category") String categoryId,
            @Query("sortby") String sortBy,
            @Query("fav") int fav,
            @Query("hd") int hd,
            @Query("not_ended") int notEnded,
            @Query("abc") String abc,
            @Query("genre") String genre,
            @Query("years") String years,
            @Query("search") String search,
            @Query("p") int page,
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Unlike createVodLinkWithSeries, the fixed query holds only type and action, and cmd is the
     * only parameter added.
     */
    @GET("/portal.php?type=vod&action=create_link")
    Call<CmdResponse> createVodLink(
            @Query("cmd") String cmdB64,
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * series is an int and is always appended after cmd: cmd x with series 3 adds &cmd=x&series=3.
     */
    @GET("/portal.php?type=vod&action=create_link&forced_storage=0&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml")
    Call<CmdResponse> createVodLinkWithSeries(
            @Query("cmd") String cmdB64,
            @Query("series") int series,
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Series categories; the three header-only calls after it follow the same pattern as their VOD
     * counterparts.
     */
    @GET("/portal.php?type=series&action=get_categories&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getSeriesCategories(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    @GET("/portal.php?type=series&action=get_genres_by_category_alias&cat_alias=*&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getSeriesGenresByCategoryAlias(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    @GET("/portal.php?type=series&action=get_abc&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getSeriesAbc(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    @GET("/portal.php?type=series&action=get_years&category=*&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getSeriesYears(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Takes the same parameters as getVodOrderedList, but the fixed query has no row=0; results
     * are parsed into the same MovieResponse type.
     */
    @GET("/portal.php?type=series&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&JsHttpRequest=1-xml")
    Call<MovieResponse> getSeriesOrderedList(
            @Query("category") String categoryId,
            @Query("sortby") String sortBy,
            @Query("fav") int fav,
            @Query("hd") int hd,
            @Query("not_ended") int notEnded,
            @Query("abc") String abc,
            @Query("genre") String genre,
            @Query("years") String years,
            @Query("search") String search,
            @Query("p") int page,
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Sorting and flags are fixed here (sortby=added, with fav, hd and not_ended at 0). Only
     * movie_id, category and page vary, and the reply is a SeasonResponse.
     */
    @GET("/portal.php?type=series&action=get_ordered_list&season_id=0&episode_id=0&fav=0&sortby=added&hd=0&not_ended=0&JsHttpRequest=1-xml")
    Call<SeasonResponse> getSeasonOrderedList(
            @Query("movie_id") String movieId,
            @Query("category") String categoryId,
            @Query("p") int page,
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Archive link on the portal.php path; createStalkerTvArchiveLink sends the same parameters to
     * load.php.
     */
    @GET("/portal.php?type=tv_archive&action=create_link&series=&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml")
    Call<CmdResponse> createTvArchiveLink(
            @Query("cmd") String cmdB64,
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Returns the week of EPG dates as an EPGDateResponse; only the three headers vary.
     */
    @GET("/portal.php?type=epg&action=get_week&JsHttpRequest=1-xml")
    Call<EPGDateResponse> getEpgWeek(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Account info is parsed into StalkerAccountResponse, whereas the load.php variant
     * getStalkerAccountInfo uses StalkerMiddleAccountResponse.
     */
    @GET("/portal.php?type=account_info&action=get_main_info&JsHttpRequest=1-xml")
    Call<StalkerAccountResponse> getPortalAccountInfo(
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );



    /** Stalker Portal */
    @GET("/stalker_portal/server/load.php?action=handshake&type=stb&token=&JsHttpRequest=1-xml")
    Call<TokenInfoResponse> handshakeStalker(
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * The load.php group mirrors portal.php: after the header-only handshake above, each call adds
     * the Authorization header, here taken from a parameter named bearer and sent as given.
     */
    @GET("/stalker_portal/server/load.php?type=stb&action=get_profile&JsHttpRequest=1-xml")
    Call<ProfileResponse> getStbProfile(
            @Header("Authorization") String bearer,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    @GET("/stalker_portal/server/load.php?type=account_info&action=get_main_info&JsHttpRequest=1-xml")
    Call<StalkerMiddleAccountResponse> getStalkerAccountInfo(
            @Header("Authorization") String bearer,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    @GET("/stalker_portal/server/load.php?type=itv&action=get_genres&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getItvGenres(
            @Header("Authorization") String bearer,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    @GET("/stalker_portal/server/load.php?type=itv&action=get_all_channels&force_ch_link_check=&JsHttpRequest=1-xml")
    Call<ChannelResponse> getStalkerAllChannels(
            @Header("Authorization") String bearer,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Takes the same genre and page parameters as getPortalOrderedChannels, sent to load.php
     * instead.
     */
    @GET("/stalker_portal/server/load.php?type=itv&action=get_ordered_list&force_ch_link_check=&fav=0&sortby=number&hd=0&JsHttpRequest=1-xml")
    Call<ChannelResponse> getStalkerOrderedChannels(
            @Query("genre")      String genreId,
            @Query("p")          int page,
            @Header("Authorization") String bearer,
            @Header("Referer")       String referer,
            @Header("Cookie")        String cookie
    );

    @GET("/stalker_portal/server/load.php?type=vod&action=get_categories&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getStalkerVodCategories(
            @Header("Authorization") String bearer,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Takes the same ten query parameters as getVodOrderedList; null String values are omitted and
     * the int values are always sent.
     */
    @GET("/stalker_portal/server/load.php?type=vod&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&row=0&fav=0&hd=0&not_ended=0&JsHttpRequest=1-xml")
    Call<MovieResponse> getStalkerVodOrderedList(
            @Query("category") String categoryId,
            @Query("sortby")   String sortBy,
            @Query("fav")      int fav,
            @Query("hd")       int hd,
            @Query("not_ended")int notEnded,
            @Query("abc")      String abc,
            @Query("genre")    String genre,
            @Query("years")    String years,
            @Query("search")   String search,
            @Query("p")        int page,
            @Header("Authorization") String bearer,
            @Header("Referer")    String referer,
            @Header("Cookie")     String cookie
    );

    @GET("/stalker_portal/server/load.php?type=series&action=get_categories&JsHttpRequest=1-xml")
    Call<GenreModelResponse> getStalkerSeriesCategories(
            @Header("Authorization") String bearer,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );

    /**
     * Unlike the other load.php calls, the Authorization parameter here is named auth; the header
     * sent is the same.
     */
    @GET("/stalker_portal/server/load.php?type=tv_archive&action=create_link&series=&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml")
    Call<CmdResponse> createStalkerTvArchiveLink(
            @Query("cmd") String cmdB64,
            @Header("Authorization") String auth,
            @Header("Referer") String referer,
            @Header("Cookie") String cookie
    );


    /**TMDB*/
    @GET
    Call<TMDBResponse> fetchTmdbByUrl(@Url String url);

    @GET
    Call<CastResponse> fetchCastByUrl(@Url String url);
}
