package com.jalritec.base.util;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    /**
     * Shows defaultDrawableId for the image while it loads.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultDrawableId) {
        com.bumptech.glide.h.b(context)
                .a(url)
                .a()
                .a(defaultDrawableId)
                .a(0.3f)
                .c()
                .a(imageView);
    }

    /**
     * Circular variant: the result is drawn through CircleBitmapTarget, not set directly on the
     * view.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, int defaultDrawableId) {
        com.bumptech.glide.h.b(context)
                .a(url)
                .h()
                .a(defaultDrawableId)
                .a()
                .a(0.3f)
                .a(new CircleBitmapTarget(imageView, context, imageView));
    }
}
