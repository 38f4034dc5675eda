/*
 * Local videos tab that lists the device's video folders from MediaStore in a pull-to-refresh
 * list, with the offline cache entry placed first. reload clears the folder list and queries again
 * synchronously; LocalRefreshListener calls it on pull. LocalItemClickListener reads the
 * package-private folders list to open a folder. Load-more is switched off because one query
 * returns every folder.
 */
package com.calmefen.vrplayer.fragment;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.a.FolderAdapter;
import com.calmefen.vrplayer.entity.FolderEntity;
import com.jalritec.base.fragment.BaseFragment;
import com.jalritec.base.util2.CommonUtils;
import com.jalritec.base.view.PtrListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class LocalFragment extends BaseFragment {
    private TextView hiddenHeaderText;
    private TextView titleText;
    private TextView headerRightText;
    private PtrListView pullList;
    private View headerView;
    private TextView emptyText;

    /**
     * Shared with folderAdapter and LocalItemClickListener; once loading has run, index 0 is the
     * offline cache folder.
     */
    List<FolderEntity> folders;
    private FolderAdapter folderAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local;
    }

    @Override
    protected void initViews() {
        hiddenHeaderText = (TextView) rootView.findViewById(R.id.txt_left);
        titleText = (TextView) rootView.findViewById(R.id.txt_center);
        headerRightText = (TextView) rootView.findViewById(R.id.txt_right);
        pullList = (PtrListView) rootView.findViewById(R.id.local_list);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.header_fragment_local, null);
        emptyText = (TextView) headerView.findViewById(R.id.empty);
    }

    @Override
    protected void initData() {
        hiddenHeaderText.setVisibility(View.GONE);
        titleText.setText("本地视频");
        folders = new ArrayList<>();
        folderAdapter = new FolderAdapter(context, folders);
        // The empty hint gets half the screen height left after 110dp. For example, 1920px at 3x
        // density gives (1920 - 330) / 2 = 795px.
        emptyText.getLayoutParams().height = (DensityUtil.getScreenHeight() -
                DensityUtil.dip2px(50 + 60)) / 2;
        pullList.setIsLoadMoreEnable(false);
        pullList.getLVContent().addHeaderView(headerView);
        pullList.getLVContent().setAdapter(folderAdapter);
        reload();
    }

    @Override
    protected void initListeners() {
        pullList.setOnRefreshListener(new LocalRefreshListener(this));
        pullList.getLVContent().setOnItemClickListener(new LocalItemClickListener(this));
    }

    @Override
    public void onClick(View v) {

    }

    private void showEmptyHint(String hint) {
        emptyText.setText(hint);
        if (folders.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    final void reload() {
        // Clearing first keeps repeated refreshes from duplicating folders, since loading only
        // appends.
        folders.clear();
        loadLocalFolders();
    }

    private void loadLocalFolders() {
        // Only distinct bucket display names are requested, with the distinct keyword passed
        // inside the projection string, so each folder appears once however many videos it holds.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{String.format("distinct %s", MediaStore.Video.Media.BUCKET_DISPLAY_NAME)},
                null, null, null);
        if (cursor != null) {
            // On an empty cursor, isAfterLast is already true after moveToFirst, so the loop body
            // never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FolderEntity folderEntity = new FolderEntity();
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                folderEntity.setTitle(bucketName);
                folders.add(folderEntity);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // This runs even when the query returns null or no rows, so the list holds at least the
        // cache folder and the empty hint ends up hidden.
        addOfflineCacheFolder();
        folderAdapter.notifyDataSetChanged();
        // The query is synchronous, so the refresh completes here with no callback.
        pullList.refreshComplete();
        showEmptyHint("暂无本地视频");
    }

    // Puts the offline cache folder first, creating its directory when it is not listed yet
    private void addOfflineCacheFolder() {
        // Looks for a bucket that already has the cache title, so that it is moved instead of
        // added a second time.
        FolderEntity cacheFolder = null;
        for (FolderEntity folder : folders) {
            if ("离线缓存".equals(folder.getTitle())) {
                cacheFolder = folder;
                break;
            }
        }
        if (null == cacheFolder) {
            cacheFolder = new FolderEntity();
            cacheFolder.setTitle("离线缓存");
            // The path is the SD card path, then the app name, then download, then the cache
            // title; mkdirs also creates any missing parent directories.
            File videoDir = new File(String.format("%s/%s/download/%s", CommonUtils.getSdCardPath(),
                    context.getString(R.string.app_name), cacheFolder.getTitle()));
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
        } else {
            // Removing the entry before the insert below moves it to the front instead of listing
            // it twice.
            folders.remove(cacheFolder);
        }
        folders.add(0, cacheFolder);
    }
}
