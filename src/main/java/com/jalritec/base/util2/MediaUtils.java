/*
 * Keeps the system media index in step with files on disk: one method asks the scanner to index an
 * existing file, the other deletes a video file and its row in the external video table.
 */
package com.jalritec.base.util2;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * 多媒体工具类
 */
public class MediaUtils {

    /**
     * 扫描多媒体文件
     */
    public static void scanMediaFile(Context context, String path){
        // Empty paths and files not on disk are skipped without scanning.
        if (TextUtils.isEmpty(path))return;
        File file = new File(path);
        if (!file.exists()) return;

        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
    /**
     * 将数据库中的视频删除
     * @param context 上下文
     * @param file 视频文件
     */
    public static void deleteVideoFile(Context context, File file){
        // The row, matched on its absolute path, is removed when the file is deleted or was
        // already gone; if deletion fails, both are kept.
        if (file.exists()){
            boolean isDelete = file.delete();
            if (isDelete){
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA +
                        " = ?", new String[]{file.getAbsolutePath()});
            }
        }else {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA +
                    " = ?", new String[]{file.getAbsolutePath()});
        }

    }
}
