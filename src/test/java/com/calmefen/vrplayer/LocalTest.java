/*
 * Tests the local tab and LocalVideoActivity over Robolectric's MediaStore provider. video()
 * writes media rows and files, record() writes download rows, and the tests read the lists back as
 * visible text. The cache folder from cacheDir() is special: it is listed first, merges download
 * rows that have no file yet, follows progress posted on EventBus, and is the only folder whose
 * files can be deleted. DownloadTest also uses cacheDir(), record() and reset().
 */
package com.calmefen.vrplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calmefen.vrplayer.activity.LocalVideoActivity;
import com.calmefen.vrplayer.activity.MainActivity;
import com.calmefen.vrplayer.activity.VideoDetailActivity;
import com.calmefen.vrplayer.entity.DownloadEntity;
import com.calmefen.vrplayer.entity.DownloadEntityHolder;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.calmefen.vrplayer.service.AppDownloadService;
import com.jalritec.base.util.DbHelper;
import com.jalritec.base.view.PtrListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;

/** The local tab's folders and a folder's videos, over Robolectric's MediaStore provider. */
@RunWith(RobolectricTestRunner.class)
public class LocalTest {
    @Rule
    public Backend backend = new Backend();
    /**
     * The activity open() built last; the tests read started intents from it, and the deletion
     * test destroys it.
     */
    private ActivityController<?> controller;

    static File cacheDir() {
        // A subfolder of the application's name under external storage, the same place
        // DownloadTest's files go.
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/download/离线缓存");
    }

    static DownloadEntity record(File path, int video, int percent) throws Exception {
        DownloadEntity entity = new DownloadEntity();
        entity.setPath(path.getPath());
        // Same URL form the player queues, so rows made here look like queued downloads.
        entity.setUrl("http://api.videohost.example/video/" + video + "/type/mp4");
        entity.setName("video " + video);
        // Only a 100% row gets status 2, the finished mark; anything lower is saved as 0.
        entity.setStatus(percent == 100 ? 2 : 0);
        entity.setDownloadPercentage(percent);
        // Rows are found by path, the key DownloadTest's status() and the deletion test look them
        // up with.
        DbHelper.getDb().saveOrUpdate(entity);
        return entity;
    }

    /** The tap clock and the database outlive a test (static state). */
    static void reset() throws Exception {
        Ui.forgetTaps();
        // Empties the download table that both test classes write to.
        DbHelper.getDb().delete(DownloadEntity.class);
    }

    @Before
    @After
    public void clean() throws Exception {
        reset();
    }

    /** A MediaStore row; with a frame, a thumbnail can be made of the file. */
    private static Uri video(String bucket, File file, boolean frame) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Media.TITLE, file.getName());
        // 2000 ms, which a folder's list shows as 00:02.
        values.put(Media.DURATION, 2000);
        Uri uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
        values.clear(); // the provider makes up DATA and the bucket on insert
        values.put(Media.DATA, file.getPath());
        values.put(Media.BUCKET_DISPLAY_NAME, bucket);
        resolver.update(uri, values, null, null);
        file.getParentFile().mkdirs();
        // The file itself must exist on disk as well; sixteen bytes are enough.
        Files.write(file.toPath(), new byte[16]);
        if (frame) {
            for (int key : new int[]{18, 19, 9}) { // width, height, duration
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), key, "320");
            }
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), 160_000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        }
        return uri;
    }

    private static List<String> rows(ListView list) {
        // Lays out the adapter's items so their texts can be read without a real layout pass.
        shadowOf(list).populateItems();
        List<String> texts = Ui.visibleTexts(list);
        // Drops the arrow marks, so only names and details remain.
        texts.removeIf(">"::equals);
        return texts;
    }

    private static boolean longPress(ListView list, int position) {
        // Calls the listener directly with a null view and returns whether the press was consumed.
        return list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    private ListView open(String folder, int flag) {
        // flag 1 opens a folder as the cache folder and 0 as an ordinary one, matching what the
        // local tab sends.
        controller = Robolectric.buildActivity(LocalVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LocalVideoActivity.class).putExtra("folderName", folder).putExtra("flag", flag)).setup();
        ListView list = ((PtrListView) controller.get().findViewById(R.id.plv_content)).getLVContent();
        // Rows fill in asynchronously, so this waits until at least one shows.
        Ui.await(() -> !rows(list).isEmpty());
        return list;
    }

    private static ListView localTab() {
        // A new MainActivity on each call, so the folder list reflects the store as it is now.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab_local).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((PtrListView) main.findViewById(R.id.local_list)).getLVContent();
    }

    @Test
    public void localTabListsFoldersWithTheCacheFirst() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        video("Camera", new File(movies, "a.mp4"), false);
        video("Movies", new File(movies, "b.mp4"), false);
        video("Camera", new File(movies, "c.mp4"), false);
        ListView folders = localTab();
        // The cache folder leads even though none of these videos are in it, and opening the tab
        // creates its directory.
        assertEquals(Arrays.asList("离线缓存", "Camera", "Movies"), rows(folders));
        assertTrue(cacheDir().isDirectory());

        Activity main = (Activity) folders.getContext();
        // Position 2 first, then 1, with the clock moved a second before each click.
        for (int position : new int[]{2, 1}) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            folders.performItemClick(null, position, position);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(LocalVideoActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(position == 1 ? "离线缓存" : "Camera", started.getStringExtra("folderName"));
            // Only the cache folder is opened with flag 1.
            assertEquals(position == 1 ? 1 : 0, started.getIntExtra("flag", -1));
        }

        // a bucket of that name is moved to the front, and no folder is made for it
        cacheDir().delete();
        video(null, new File(Environment.getExternalStorageDirectory(), "e.mp4"), false); // no bucket: the storage root
        video("离线缓存", new File(movies, "d.mp4"), false);
        ListView withRoot = localTab();
        assertEquals(Arrays.asList("离线缓存", "Camera", "Movies"), rows(withRoot));
        assertEquals(folders.getCount() + 1, withRoot.getCount()); // the root's folder has no name
        assertFalse(cacheDir().exists());
    }

    @Test
    public void folderListsVideosWithThumbnailsAndPlaysThem() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // a.mp4 and c.mp4 get a frame and b.mp4 does not; c's duration is then set to null.
        video("Camera", new File(dir, "a.mp4"), true);
        video("Camera", new File(dir, "b.mp4"), false);
        ContentValues noDuration = new ContentValues();
        noDuration.putNull(Media.DURATION);
        RuntimeEnvironment.getApplication().getContentResolver().update(video("Camera", new File(dir, "c.mp4"), true), noDuration, null, null);
        ListView list = open("Camera", 0);
        // b.mp4, which has no frame, is not listed, and a.mp4 shows its 2000 ms as 00:02.
        assertEquals(Arrays.asList("a.mp4", "00:02", "c.mp4"), rows(list)); // no duration shown
        ImageView cover = (ImageView) list.findViewById(R.id.cover);
        // The first cover counts as done once Glide has set a bitmap drawable on it.
        Ui.await(() -> cover.getDrawable() instanceof GlideBitmapDrawable);

        // Position 1 opens a.mp4 in the player, with its file path passed as the video URL.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(dir + "/a.mp4", ((VideoEntity) started.getSerializableExtra("curVideo")).getVideoUrl());
        // Outside the cache folder a long press is consumed but only shows a toast.
        assertTrue(longPress(list, 1));
        assertEquals("只能删除离线缓存的文件", Ui.toast());

        // A folder with no videos lists a single hint row.
        assertEquals(Arrays.asList("暂无视频"), rows(open("Empty", 0)));
    }

    /** Robolectric's provider deletes by item URI only; MediaStore also by collection and selection. */
    private static class MediaProvider extends ContentProvider {
        /**
         * Read when the object is built. The test builds it before registering it, so this is
         * still the provider Robolectric put in place.
         */
        private final ContentProvider store = ShadowContentResolver.getProvider(Media.EXTERNAL_CONTENT_URI);

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return store.query(uri, columns, where, args, order); }

        public String getType(Uri uri) { return store.getType(uri); }

        public Uri insert(Uri uri, ContentValues values) { return store.insert(uri, values); }

        public int update(Uri uri, ContentValues values, String where, String[] args) { return store.update(uri, values, where, args); }

        public int delete(Uri uri, String selection, String[] args) {
            // Finds the ids that match the selection, then deletes each by its item URI and adds
            // up the counts. A selection matching two rows makes two item deletes and returns 2.
            int count = 0;
            try (Cursor cursor = store.query(uri, new String[]{"_id"}, selection, args, null)) {
                while (cursor.moveToNext()) {
                    count += store.delete(ContentUris.withAppendedId(uri, cursor.getLong(0)), null, null);
                }
            }
            return count;
        }
    }

    @Test
    public void cacheFolderMergesRecordsFollowsProgressAndDeletes() throws Exception {
        // From here on, media deletes go through MediaProvider, so deleting by collection and
        // selection works.
        ShadowContentResolver.registerProviderInternal("media", new MediaProvider());
        File done = new File(cacheDir(), "done.mp4");
        Uri row = video("离线缓存", done, true);
        record(done, 101, 100);
        DownloadEntity waiting = record(new File(cacheDir(), "waiting.mp4"), 102, 0);
        ListView list = open("离线缓存", 1);
        // a record without a file comes first; a file takes its record's title
        assertEquals(Arrays.asList("video 102", "下载中...", "video 101", "00:02", "下载完成"), rows(list));

        waiting.setDownloadPercentage(42);
        DownloadEntityHolder holder = new DownloadEntityHolder();
        holder.setDownloadEntity(waiting);
        EventBus.getDefault().post(holder);
        // A progress post for a row changes that row's text at once.
        assertEquals("42%", rows(list).get(1));

        list.performItemClick(null, 1, 1);
        // Tapping a row that is still downloading asks the user to wait and starts the service
        // again.
        assertEquals("请耐心等待视频下载完成", Ui.toast());
        assertEquals(AppDownloadService.class.getName(), shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());
        // A long press on that row is consumed without opening the delete dialog.
        assertTrue(longPress(list, 1));
        assertNull(ShadowDialog.getLatestDialog());

        longPress(list, 2);
        assertTrue(Ui.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确认要删除选中视频？"));
        // Keeps the confirming tap a second after the earlier ones.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // Confirming removes the file, its media row and its download row; the list then keeps
        // only the waiting record.
        assertFalse(done.exists());
        assertEquals(0, controller.get().getContentResolver().query(row, null, null, null, null).getCount());
        assertNull(DbHelper.getDb().findById(DownloadEntity.class, done.getPath()));
        assertEquals(Arrays.asList("video 102", "42%"), rows(list));
        controller.destroy();
    }
}
