/*
 * Static Glide wrappers that load a URL into an ImageView. One shows a centre-cropped image with a
 * cross-fade; the other shows a circular bitmap through CircleBitmapTarget. Both show the given
 * drawable until loading finishes.
 */
package com.jalritec.base.util;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView, int defaultDrawableId) {
        // thumbnail(0.3f) first loads a copy at 30 percent of the target size and shows it until
        // the full image arrives.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(defaultDrawableId)
                .thumbnail(0.3f)
                .crossFade()
                .into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int defaultDrawableId) {
        // asBitmap makes Glide decode to a Bitmap, the type that CircleBitmapTarget.setResource
        // takes.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(defaultDrawableId)
                .centerCrop()
                .thumbnail(0.3f)
                .into(new CircleBitmapTarget(imageView, context, imageView));
    }
}
