/*
 * Helpers for screen capture and PNG storage. captureScreen draws the activity window into a
 * bitmap and crops off the status bar. saveBitmap writes a bitmap as a PNG into the image folder
 * of the app directory, then recycles it. getVideoThumbnail reuses a PNG already saved under the
 * video's name, or else extracts a frame and saves it through saveBitmap.
 */
package com.jalritec.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import com.jalritec.base.util2.CommonUtils;

import org.xutils.common.util.DensityUtil;

public class ImageUtils {
    public static Bitmap captureScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        decorView.buildDrawingCache();
        final Bitmap rawBitmap = decorView.getDrawingCache();
        // The copy is taken before caching is switched off, because disabling the drawing cache
        // destroys the cached bitmap.
        Bitmap bitmap = rawBitmap.copy(Bitmap.Config.RGB_565, true);
        decorView.setDrawingCacheEnabled(false);
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);

        int statusHeight = rect.top;// 状态栏高度
        // Cropping starts at y equal to the status bar height, and the size comes from the screen,
        // not the bitmap. For example, 75 px on a 1080x1920 screen gives a 1080x1845 bitmap.
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, statusHeight, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight() - statusHeight);
        bitmap.recycle();// 防止内存泄漏
        return croppedBitmap;
    }

    /**
     * 保存图片
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String imageName) {
        // Returns the saved path, for example <appDir>/image/v1.png for imageName "v1", or null on
        // any exception. The bitmap is recycled in both cases, so callers must not draw it
        // afterwards.
        String filePath = null;
        try {
            String folderPath = String.format("%s/image/", CommonUtils.getAppDir(context));
            filePath = String.format("%s%s.png", folderPath, imageName);
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(filePath);
            if (!file.exists()) {
                // If a file of that name already exists, the stream below overwrites it.
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap.recycle();
            filePath = null;
        }
        return filePath;
    }

    /**
     * If a file named after videoName already exists, returns its path without reading the video.
     * Otherwise returns "" when no frame can be extracted, or the result of saveBitmap, which is
     * null if writing fails.
     */
    public static String getVideoThumbnail(Context context, String videoPath, String videoName) {
        String folderPath = String.format("%s/image/", CommonUtils.getAppDir(context));
        String filePath = String.format("%s%s.png", folderPath, videoName);
        File thumbnailFile = new File(filePath);
        if (!thumbnailFile.exists()) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            if (null != bitmap) {
                filePath = ImageUtils.saveBitmap(context, bitmap, videoName);
            } else {
                filePath = "";
            }
        }
        return filePath;
    }
}
