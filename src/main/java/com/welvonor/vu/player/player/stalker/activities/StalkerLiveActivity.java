/*
 * Sets up a full-screen ExoPlayer view for live playback. onCreate inflates the layout, applies
 * the theme, creates the preference helper and loads words and branding, then initView zooms video
 * to fill the view and styles subtitles from stored preferences.
 */
package com.welvonor.vu.player.player.stalker.activities;

import app.player.ActivityTheme;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class StalkerLiveActivity extends AppCompatActivity {

    public PreferenceHelper preferenceHelper;
    public StyledPlayerView playerView;

    public StalkerLiveActivity() {
        new Handler();
    }

    private void initView() {
        playerView = findViewById(ViewIds.player_view);

        // Zoom fills the view while keeping the aspect ratio, cropping whatever overflows.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

        // getSubtitleView is null when the layout has no subtitle view, in which case styling is
        // skipped.
        if (playerView.getSubtitleView() != null) {
            // Embedded styles are turned off so the stored colours take effect.
            playerView.getSubtitleView().setApplyEmbeddedStyles(false);
            // Both stored colours must be strings Color.parseColor accepts, such as #FFFFFF, or it
            // throws.
            CaptionStyleCompat captionStyleCompat = new CaptionStyleCompat(
                    Color.parseColor(preferenceHelper.getSubtitleColor())
                    , Color.parseColor(preferenceHelper.getSubtitleBackground()),
                    Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE,
                    Color.TRANSPARENT, null
            );
            // Points are a physical unit, so text keeps the same size across screen densities.
            playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT,
                    preferenceHelper.getSubtitleSize());
            playerView.getSubtitleView().setStyle(captionStyleCompat);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_stalker_live);
        ActivityTheme.apply(this);

        // Must be created before initView, which reads subtitle settings from it.
        preferenceHelper = new PreferenceHelper(this);
        AppHelper.getWordModels(this);
        ImageCacheHelper.applyBrandingToActivity(this);

        initView();
    }
}
