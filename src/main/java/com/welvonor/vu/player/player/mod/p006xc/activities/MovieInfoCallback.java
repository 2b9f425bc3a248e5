/*
 * Receives the get_vod_info answer that XCHomeActivity.getMovieInfo requests. A usable body is
 * drawn into the banner, and a network failure or a throw while drawing falls back to the stored
 * movie's data.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import com.welvonor.vu.player.player.mod.p006xc.model.MovieInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MovieInfoCallback implements Callback<MovieInfoResponse> {
    final XCHomeActivity activity;
    public MovieInfoCallback(final XCHomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(Call<MovieInfoResponse> call, Throwable t) {
        XCHomeActivity.callSetNoDescriptionData(activity);
    }
    @Override
    public void onResponse(Call<MovieInfoResponse> call, Response<MovieInfoResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            // Stored first, because setModelInfo reads movieInfoResponse from the activity.
            activity.movieInfoResponse = response.body();
            try {
                XCHomeActivity.callSetModelInfo(activity);
            } catch (Exception e) {
                XCHomeActivity.callSetNoDescriptionData(activity);
            }
        }
    }
}
