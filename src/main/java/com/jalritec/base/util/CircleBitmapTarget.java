/*
 * A Glide bitmap target that shows the loaded image clipped to a circle.
 * ImageLoader.loadCircleImage passes the same ImageView as both arguments.
 */
package com.jalritec.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

final class CircleBitmapTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final Context context;
    final ImageView imageView;

    CircleBitmapTarget(ImageView view, Context context, ImageView imageView) {
        super(view);
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        // Wraps the bitmap in a drawable marked circular instead of cropping the pixels. The
        // result goes to the imageView field.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCircular(true);
        imageView.setImageDrawable(drawable);
    }
}
