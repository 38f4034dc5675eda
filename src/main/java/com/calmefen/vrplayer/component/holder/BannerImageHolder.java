/*
 * Supplies banner pages. createView builds an ImageView and UpdateUI loads the video's cover into
 * it, so createView must run before UpdateUI on the same holder.
 */
package com.calmefen.vrplayer.component.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.util.ImageLoader;

/**
 * One banner page: the video's cover.
 */
public class BannerImageHolder implements Holder<VideoEntity> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and trims the edges of the cover that overflow it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, VideoEntity video) {
        ImageLoader.loadImage(context, video.getCoverUrl(), imageView, 2131427392);
    }
}
