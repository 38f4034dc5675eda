/*
 * Keeps the activity's two time labels in step with the seek bar and turns a finished drag into a
 * player seek. While a drag is in progress it sets the activity's seeking flag.
 */
package com.calmefen.vrplayer.activity;

import android.widget.SeekBar;

import com.jalritec.base.util.common.TimeFormatUtil;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoDetailActivity activity;

    VideoSeekBarListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress above the bar's max is skipped, so the labels never show a position past the
        // end.
        if (activity.seekBar.getMax() >= progress) {
            String time = String.format("%s/%s", TimeFormatUtil.DURATION_FORMAT.format(progress), activity.totalTime);
            activity.timeText.setText(time);
            activity.fullscreenTimeText.setText(time);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.seeking = false;
        // The seek happens only when the finger lifts, so dragging updates the labels without
        // seeking at every step.
        activity.player.seekTo(seekBar.getProgress());
    }
}
