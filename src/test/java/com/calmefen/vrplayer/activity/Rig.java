/*
 * Shared setup for the activity tests. It clears tap tracking and captures every MediaPlayer
 * created through Robolectric's create listener. It also builds VideoEntity rows and opens
 * VideoDetailActivity with a video whose media was registered first, so the MediaPlayer shadow can
 * prepare it.
 */
package com.calmefen.vrplayer.activity;

import android.content.Intent;
import android.media.MediaPlayer;

import com.calmefen.vrplayer.entity.VideoEntity;
import com.calmefen.vrplayer.Ui;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Test helpers for the player screens: opening a video as the grid does, taps and toasts. */
final class Rig {
    /** The MediaPlayer most recently created (the one inside the IjkMediaPlayer stand-in). */
    static MediaPlayer media;

    private Rig() {
    }

    /** Call in @Before: the tap guard's clock is static and outlives the previous test's clock. */
    static void reset() throws Exception {
        Ui.forgetTaps();
        // Set again before each test, because Robolectric resets the MediaPlayer shadow's static
        // state between tests.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = player);
    }

    static VideoEntity video(long id, String url, String type, long position) {
        VideoEntity video = new VideoEntity();
        video.setId(id);
        video.setVideoUrl(url);
        // Tests find rows by this title, "v" followed by the id, such as v25.
        video.setTitle("v" + id);
        video.setVideoType(type);
        video.setPosition(position);
        return video;
    }

    /** Registers the media (prepared after 100 ms) and starts the player with "curVideo". */
    static ActivityController<VideoDetailActivity> open(VideoEntity video, int durationMs) {
        // The media is keyed by the same URL the player will load. Unregistered sources would not
        // prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoUrl()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 100));
        // "curVideo" is the extra the activity reads, and the same key it uses for the result.
        return Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("curVideo", video)).setup();
    }
}
