/*
 * Plays one video, local or remote, in a VideoPlayer, with its title, description and a list of
 * related videos below it. Startup in initListener reads the video from the intent, sets the mode
 * fields through initBase, builds the player, enters fullscreen, points the player at an offline
 * copy when one exists, and fetches detail data for http URLs. The fields playType,
 * interactiveMode and displayMode follow the player's projection, interaction and display modes
 * and are passed back on each reload. The spinners, toggles and fullscreen switches change the
 * fields and the player together. Separate listener classes take the network, seek bar and player
 * callbacks and work on the package-visible fields.
 */
package com.calmefen.vrplayer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.a.ChoiceAdapter;
import com.calmefen.vrplayer.a.VideoGridAdapter;
import com.calmefen.vrplayer.dialog.ShareDialog;
import com.calmefen.vrplayer.player.VideoPlayer;
import com.calmefen.vrplayer.entity.DownloadEntity;
import com.calmefen.vrplayer.entity.ShareWebEntity;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.calmefen.vrplayer.service.AppDownloadService;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.entity.ChoiceEntity;
import com.jalritec.base.network.CachedStringRequest;
import com.jalritec.base.network.RequestManager;
import com.jalritec.base.util.DbHelper;
import com.jalritec.base.util.SpUtils;
import com.jalritec.base.util.ToastUtils;
import com.jalritec.base.util2.CommonUtils;
import com.jalritec.base.util2.StringUtils;
import com.jalritec.base.view.PtrListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.MD5;

public class VideoDetailActivity extends BaseActivity {
    private ChoiceEntity selectedPlayType;
    private List<ChoiceEntity> playTypeChoices;
    private ChoiceAdapter playTypeAdapter;
    /**
     * Projection mode last given to the player; the shown code uses 201, 207 and 208.
     */
    private int playType;
    /**
     * Interaction mode last given to the player; the shown code switches it between 2 and 3.
     */
    private int interactiveMode;
    /**
     * Display mode, 101 by default and 102 after the display-mode toggle is turned on.
     */
    private int displayMode;
    /**
     * Read once at startup and used for the container height in both fullscreen and normal layout.
     */
    private int screenWidth;
    private RelativeLayout videoContainer;
    private RelativeLayout playerContainer;
    private RelativeLayout fullscreenControls;
    private TextView titleView;
    private ImageView downloadButton;
    private ImageView closeButton;
    private ImageView fullscreenButton;
    private ToggleButton displayModeToggle;
    private ToggleButton hdToggle;
    private AppCompatSpinner playTypeSpinner;
    private AppCompatSpinner qualitySpinner;
    private ProgressBar loadingBar;
    PtrListView listView;
    private View headerView;
    private ImageView shareButton;
    private TextView headerTitleView;
    private TextView headerDescView;
    private TextView emptyTextView;
    private PowerManager.WakeLock wakeLock;
    Handler handler;
    List<VideoEntity> videoList;
    VideoGridAdapter videoListAdapter;
    ChoiceEntity selectedQuality;
    List<ChoiceEntity> qualityChoices;
    ChoiceAdapter qualityAdapter;
    VideoEntity video;
    VideoPlayer player;
    ShareWebEntity shareEntity;
    private ShareDialog shareDialog;
    /**
     * True while the user drags the seek bar; VideoSeekBarListener sets and clears it.
     */
    boolean seeking;
    /**
     * When true, the play toggle rebuilds the player instead of resuming; playVideo, preparePlayer
     * and the toggle itself clear it.
     */
    boolean needsReload;
    /**
     * Gates the header share button, which shows a wait toast until this is true.
     */
    boolean shareReady;
    RelativeLayout controlContainer;
    ToggleButton playToggle;
    TextView timeText;
    SeekBar seekBar;
    TextView fullscreenTimeText;
    /**
     * Formatted total duration shown after the current position in both time labels; preparePlayer
     * resets it to 00:00 for each load.
     */
    String totalTime = "00:00";

    TextView guideText;
    TextView guideTextSecond;

    Handler progressHandler = new VideoDetailProgressHandler(this);

    // Projection modes: 201 for VR, 207/208 for ordinary video (208 while split-screen mode 102 is on)
    void selectPlayType(int position) {
        // A position past the end of the list is ignored, leaving the selection and projection
        // unchanged.
        if (playTypeChoices.size() > position) {
            // All choices are cleared first, so exactly one ends up marked selected when the
            // adapter redraws.
            for (ChoiceEntity choice : playTypeChoices) {
                choice.setSelected(false);
            }
            selectedPlayType = playTypeChoices.get(position);
            selectedPlayType.setSelected(true);
            playTypeAdapter.notifyDataSetChanged();

            switch (selectedPlayType.getTag()) {
                case "general":
                    hdToggle.setVisibility(View.GONE);
                    // Ordinary video hides the HD toggle, so interaction mode 3 is dropped back to
                    // 2 and the toggle is unchecked to match.
                    if (player.getInteractiveMode() == 3) {
                        interactiveMode = 2;
                        player.setInteractiveMode(interactiveMode);
                        hdToggle.setChecked(false);
                    }
                    if (player.getDisplayMode() == 102) {
                        playType = 208;
                    } else {
                        playType = 207;
                    }
                    break;
                case "panoramic":
                default:
                    // Any tag other than "general" falls through to the VR projection and brings
                    // the HD toggle back.
                    hdToggle.setVisibility(View.VISIBLE);
                    playType = 201;
                    break;
            }
            // Runs for either tag, so the player always gets the projection just chosen.
            player.setProjectionMode(playType);
        }
    }

    /**
     * Hides the status and navigation bars and lays content out beneath them. KITKAT and later
     * also get SYSTEM_UI_FLAG_IMMERSIVE, so the bars stay hidden while the user interacts with the
     * screen; older versions get only the hide and layout flags.
     */
    void setImmersiveMode(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * The text is always updated, but it is shown only when no related videos are listed. An error
     * on a list that already has items therefore stays hidden.
     */
    void showEmptyText(String msg) {
        emptyTextView.setText(msg);
        if (videoList.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    void setLoading(boolean show) {
        if (show) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Every branch sets interactive mode 2 and display mode 101; only playType differs, with 207
     * for "general" and 201 otherwise. Must run before the player is built or reloaded, since
     * both read these fields.
     */
    private void initBase() {
        switch (video.getVideoType()) {
            case "panoramic":
                playType = 201;
                interactiveMode = 2;
                displayMode = 101;
                break;
            case "general":
                playType = 207;
                interactiveMode = 2;
                displayMode = 101;
                break;
            default:
                playType = 201;
                interactiveMode = 2;
                displayMode = 101;
                break;
        }
    }

    /**
     * Builds the two play-type choices: VR with tag "panoramic" (id 0, selected) and ordinary
     * video with tag "general" (id 1). selectPlayType switches on these tags, so they must match.
     */
    private void initPlayTypeSpinner() {
        playTypeChoices = new ArrayList<>();

        ChoiceEntity panoramicChoice = new ChoiceEntity();
        panoramicChoice.setSelected(true);
        panoramicChoice.setId(0);
        panoramicChoice.setTag("panoramic");
        panoramicChoice.setItem("VR视频");
        playTypeChoices.add(panoramicChoice);

        ChoiceEntity generalChoice = new ChoiceEntity();
        generalChoice.setSelected(false);
        generalChoice.setId(1);
        generalChoice.setTag("general");
        generalChoice.setItem("普通视频");
        playTypeChoices.add(generalChoice);

        playTypeAdapter = new ChoiceAdapter(context, playTypeChoices);

        playTypeSpinner.setAdapter(playTypeAdapter);
        playTypeSpinner.setSelection(0);
        // Moves the dropdown 50 dp down from its default position, converted to pixels for the
        // current screen density.
        playTypeSpinner.setDropDownVerticalOffset(DensityUtil.dip2px(50));

        playTypeSpinner.setOnItemSelectedListener(new VideoDetailSpinnerListener(this));
    }

    /**
     * Builds the "standard" choice (selected, id 0) and the "original" choice (id 1); the
     * selection listener decides what each one does.
     */
    private void initQualitySpinner() {
        qualityChoices = new ArrayList<>();

        ChoiceEntity standardChoice = new ChoiceEntity();
        standardChoice.setSelected(true);
        standardChoice.setId(0);
        standardChoice.setTag("standard");
        standardChoice.setItem("标准");
        qualityChoices.add(standardChoice);

        ChoiceEntity originalChoice = new ChoiceEntity();
        originalChoice.setSelected(false);
        originalChoice.setId(1);
        originalChoice.setTag("original");
        originalChoice.setItem("原画");
        qualityChoices.add(originalChoice);

        qualityAdapter = new ChoiceAdapter(context, qualityChoices);

        qualitySpinner.setAdapter(qualityAdapter);
        qualitySpinner.setSelection(0);

        qualitySpinner.setOnItemSelectedListener(new VideoDetailChoiceSelectedListener(this));
    }

    /**
     * Stores the current position for this video in the database. When an offline copy exists, the
     * record under the remote URL is deleted and the video is saved under the local path. The
     * remote URL is then put back, so the in-memory entity keeps its original address.
     */
    final void saveProgress() {
        String originalUrl = video.getVideoUrl();
        try {
            File targetFile = new File(getOfflinePath());
            if (targetFile.exists()) {
                DbHelper.getDb().deleteById(VideoEntity.class, originalUrl);
                video.setVideoUrl(targetFile.getAbsolutePath());
            }

            // A bar that has reached its end saves 0, so a finished video starts from the
            // beginning next time. With max 300, progress 300 stores 0 and progress 120 stores
            // 120.
            if (seekBar.getMax() == seekBar.getProgress()) {
                video.setPosition(0);
            } else {
                video.setPosition(seekBar.getProgress());
            }

            video.setUpdatedDate(System.currentTimeMillis());
            DbHelper.getDb().saveOrUpdate(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
        video.setVideoUrl(originalUrl);
    }

    /**
     * Queues the current remote video for download or reports its state. It searches type-0
     * download records for a URL equal to the video URL plus "/type/mp4". At 100 percent it
     * reports the download as done; at 0 or partial progress it restarts the download service;
     * with no match it saves a new record pointing at the offline path and starts the service. For
     * a local video it only hides the button.
     */
    private void downloadVideo() {
        // Disabled during the database work and enabled again at the end of both branches,
        // including after a failure.
        downloadButton.setEnabled(false);
        if (video.getVideoUrl().startsWith("http")) {
            try {
                boolean recordFound = false;
                List<DownloadEntity> downloadList = DbHelper.getDb().selector(DownloadEntity.class).where("type", "=", 0).findAll();
                String downloadUrl = String.format("%s/type/mp4", video.getVideoUrl());
                // A null or empty result skips the search, so the new-record branch below runs.
                if (downloadList != null && downloadList.size() > 0) {
                    for (DownloadEntity record : downloadList) {
                        if (downloadUrl.equals(record.getUrl())) {
                            if (record.getDownloadPercentage() == 100) {
                                ToastUtils.showToast(context, "该视频已经下载完成");
                                recordFound = true;
                                break;
                            } else {
                                if (record.getDownloadPercentage() == 0) {
                                    ToastUtils.showToast(context, "开始下载，请稍后");
                                    startService(new Intent(context, AppDownloadService.class));
                                    recordFound = true;
                                    break;
                                } else {
                                    ToastUtils.showToast(context, "下载中...");
                                    startService(new Intent(context, AppDownloadService.class));
                                    recordFound = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!recordFound) {
                    DownloadEntity entity = new DownloadEntity();
                    entity.setType(0);
                    entity.setItemType(video.getVideoType());
                    entity.setStatus(0);
                    entity.setName(video.getTitle());
                    entity.setDescription(video.getDescription());
                    entity.setUrl(downloadUrl);
                    entity.setCoverUrl(video.getCoverUrl());
                    entity.setDownloadPercentage(0);

                    // Uses the same MD5-based path that preparePlayer and saveProgress check, so a
                    // finished download is found as the offline copy.
                    entity.setPath(getOfflinePath());

                    DbHelper.getDb().saveOrUpdate(entity);

                    ToastUtils.showToast(context, "开始下载，请稍后");

                    startService(new Intent(context, AppDownloadService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the lookup or save is logged, and the user gets a retry-later
                // toast.
                ToastUtils.showToast(context, "下载失败请稍后再试");
            }
            downloadButton.setEnabled(true);
        } else {
            downloadButton.setVisibility(View.GONE);
            downloadButton.setEnabled(true);
        }
    }

    private void showShareDialog() {
        // Built once on first use and reused for later taps.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context, new ShareMenuListener(this));
        }
        shareDialog.show();
    }

    private void handleBack() {
        // An empty or non-http URL closes the activity; a remote video leaves fullscreen instead.
        if (TextUtils.isEmpty(video.getVideoUrl()) || !video.getVideoUrl().startsWith("http")) {
            finish();
        } else {
            exitFullscreen();
        }
    }

    /**
     * Switches to landscape, sets the container height to screenWidth, shows the fullscreen
     * controls and hides the list and portrait-only buttons. Which extras appear depends on the
     * URL and the video type, checked in that order.
     */
    private void enterFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        videoContainer.getLayoutParams().height = screenWidth;

        fullscreenControls.setVisibility(View.VISIBLE);
        displayModeToggle.setVisibility(View.VISIBLE);
        hdToggle.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        fullscreenButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        fullscreenTimeText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(video.getVideoUrl())) {
            ToastUtils.showToast(context, "不支持的视频格式");
            finish();
        } else {
            // Remote videos get the download button. Local files get the play-type spinner
            // instead, and the quality spinner stays hidden in both cases.
            if (video.getVideoUrl().startsWith("http")) {
                downloadButton.setVisibility(View.VISIBLE);
                playTypeSpinner.setVisibility(View.GONE);
                qualitySpinner.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                playTypeSpinner.setVisibility(View.VISIBLE);
                qualitySpinner.setVisibility(View.GONE);
            }
        }
        // A non-empty video type overrides that choice and hides the spinner; ordinary videos also
        // lose the HD toggle.
        if (!TextUtils.isEmpty(video.getVideoType())) {
            playTypeSpinner.setVisibility(View.GONE);
            switch (video.getVideoType()) {
                case "general":
                    hdToggle.setVisibility(View.GONE);
                    break;
                case "panoramic":
                default:
                    break;
            }
        }

        // The guide is shown only the first time fullscreen is entered
        if (SpUtils.getBoolean(context, "should_video_guide_show", true)) {
            guideText.setVisibility(View.VISIBLE);
            guideTextSecond.setVisibility(View.VISIBLE);
            // Posts HideControlsTask to run 5000 ms later, and the flag is written at once so the
            // guide does not appear on later entries.
            handler.postDelayed(new HideControlsTask(this), 5000);
            SpUtils.putBoolean(context, "should_video_guide_show", false);
        } else {
            guideText.setVisibility(View.GONE);
            guideTextSecond.setVisibility(View.GONE);
        }

        View decorView = getWindow().getDecorView();
        setImmersiveMode(decorView);
        // The listener gets the decor view it watches; exitFullscreen removes it before the bars
        // are shown again.
        decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this, decorView));
    }

    /**
     * Restores a 16:9 container, e.g. a width of 1080 gives 1080*9/16 = 607 with integer division.
     * Fullscreen-only modes are reset: interactive mode 3 to 2, display 102 to 101, and projection
     * 208 to the type's default.
     */
    private void exitFullscreen() {
        videoContainer.getLayoutParams().height = screenWidth * 9 / 16;
        fullscreenControls.setVisibility(View.GONE);
        displayModeToggle.setVisibility(View.GONE);
        hdToggle.setVisibility(View.GONE);
        playTypeSpinner.setVisibility(View.GONE);
        qualitySpinner.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        fullscreenTimeText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        guideText.setVisibility(View.GONE);
        guideTextSecond.setVisibility(View.GONE);
        // Both toggles are unchecked and HD is enabled again, so the next fullscreen entry starts
        // from the defaults.
        displayModeToggle.setChecked(false);

        hdToggle.setChecked(false);
        hdToggle.setEnabled(true);

        if (player.getInteractiveMode() == 3) {
            interactiveMode = 2;
            player.setInteractiveMode(interactiveMode);
        }

        if (player.getDisplayMode() == 102) {
            displayMode = 101;
            player.setDisplayMode(displayMode);
        }

        if (player.getProjectionMode() == 208) {
            switch (video.getVideoType()) {
                case "panoramic":
                    playType = 201;
                    break;
                case "general":
                // An empty type is handled together with "general" and returns to 207.
                case "":
                default:
                    playType = 207;
                    break;
            }
            player.setProjectionMode(playType);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View decorView = getWindow().getDecorView();
        // Cleared before the bars are made visible; enterFullscreen sets it again.
        decorView.setOnSystemUiVisibilityChangeListener(null);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Resets the loading indicator, time labels, seek bar and controls, then points the player at
     * the video. An existing offline file is used instead of the URL. The old progress record
     * under the remote URL is deleted, and a completed download record (status 2, 100 percent) is
     * added when none is stored under that file path.
     */
    private void preparePlayer() {
        needsReload = false;
        setLoading(true);
        totalTime = "00:00";
        timeText.setText("00:00/00:00");
        fullscreenTimeText.setText("00:00/00:00");
        seekBar.setProgress(0);
        controlContainer.setVisibility(View.GONE);
        // Position 0 needs no action. Any other play type the user picked is applied again after
        // each reload, so a reload keeps that choice.
        if (playTypeSpinner.getSelectedItemPosition() != 0) {
            selectPlayType(playTypeSpinner.getSelectedItemPosition());
        }
        try {
            File targetFile = new File(getOfflinePath());
            if (targetFile.exists()) {
                DbHelper.getDb().deleteById(VideoEntity.class, video.getVideoUrl());
                DownloadEntity downloadEntity = DbHelper.getDb().findById(DownloadEntity.class, targetFile.getAbsolutePath());
                if (downloadEntity == null) {
                    DownloadEntity entity = new DownloadEntity();
                    entity.setType(0);
                    entity.setItemType(video.getVideoType());
                    entity.setStatus(2);
                    entity.setName(video.getTitle());
                    entity.setDescription(video.getDescription());
                    entity.setUrl(String.format("%s/type/mp4", video.getVideoUrl()));
                    entity.setCoverUrl(video.getCoverUrl());
                    entity.setDownloadPercentage(100);
                    entity.setPath(getOfflinePath());

                    DbHelper.getDb().saveOrUpdate(entity);
                }
                player.setVideoUrl(targetFile.getAbsolutePath());
            } else {
                player.setVideoUrl(video.getVideoUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "不支持的视频格式");
            finish();
        }
    }

    // Local file the video is cached under, keyed by the MD5 of its URL
    private String getOfflinePath() {
        // The path depends only on the URL, so saveProgress, downloadVideo and preparePlayer all
        // agree on it. Because the MD5 is taken from video.getVideoUrl(), it must be called while
        // that field still holds the remote URL.
        return String.format("%s/%s/download/%s/%s.mp4", CommonUtils.getSdCardPath(), context.getString(R.string.app_name), "离线缓存", MD5.md5(video.getVideoUrl()));
    }

    /**
     * Requests detail data for the current video id through the shared queue. Replies go to
     * VideoDetailResponseListener and failures to VideoDetailErrorListener; the tag names the
     * request in the queue.
     */
    final void loadVideoDetail() {
        String videoDetailUrl = String.format("http://api.videohost.example/api/video/info?vid=%s", video.getId());
        CachedStringRequest request = new CachedStringRequest(videoDetailUrl, new VideoDetailResponseListener(this), new VideoDetailErrorListener(this));
        request.setTag("getVideoDetailData");
        RequestManager.addToQueue(request);
    }

    /**
     * The title appears in both the top bar and the list header; the description is passed through
     * StringUtils.decodeHtml first.
     */
    final void updateTitle() {
        titleView.setText(video.getTitle());
        headerTitleView.setText(video.getTitle());
        headerDescView.setText(StringUtils.decodeHtml(video.getDescription()));
    }

    /**
     * Switches playback to another entity, or reloads the same one. The old video's progress is
     * saved first, which has to happen before the video field is replaced. A new entity clears the
     * share data and both toggles, recomputes the modes with initBase, empties the related list
     * and fetches details for the new id.
     */
    public void playVideo(VideoEntity videoEntity) {
        needsReload = false;
        saveProgress();
        boolean shouldRefreshList = false;
        // Entities are compared by reference, so an equal but separate object counts as a new
        // video.
        if (video != videoEntity) {
            shareEntity = null;
            shouldRefreshList = true;
            video = videoEntity;
            initBase();
            hdToggle.setChecked(false);
            displayModeToggle.setChecked(false);
        }

        updateTitle();
        // Uses the mode fields as initBase or earlier toggles left them, so the new player matches
        // what the controls show.
        player.reload(playType, interactiveMode, displayMode);
        preparePlayer();
        if (shouldRefreshList) {
            videoList.clear();
            videoListAdapter.notifyDataSetChanged();
            loadVideoDetail();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initView() {
        videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        playerContainer = (RelativeLayout) findViewById(R.id.video_player_container);
        controlContainer = (RelativeLayout) findViewById(R.id.video_control_container);
        fullscreenControls = (RelativeLayout) findViewById(R.id.video_fullscreen_controls);
        titleView = (TextView) findViewById(R.id.video_detail_title_text_view);
        downloadButton = (ImageView) findViewById(R.id.video_detail_download_button);
        closeButton = (ImageView) findViewById(R.id.video_detail_close_button);
        playToggle = (ToggleButton) findViewById(R.id.video_play_toggle);
        fullscreenButton = (ImageView) findViewById(R.id.video_fullscreen_button);
        displayModeToggle = (ToggleButton) findViewById(R.id.video_display_mode_toggle);
        hdToggle = (ToggleButton) findViewById(R.id.video_quality_toggle);
        playTypeSpinner = (AppCompatSpinner) findViewById(R.id.video_play_type_spinner);
        qualitySpinner = (AppCompatSpinner) findViewById(R.id.video_quality_spinner);
        timeText = (TextView) findViewById(R.id.video_time_text);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        fullscreenTimeText = (TextView) findViewById(R.id.video_fullscreen_time_text);
        loadingBar = (ProgressBar) findViewById(R.id.video_detail_loading_bar);
        guideText = (TextView) findViewById(R.id.activity_video_detail_guide_text);
        guideTextSecond = (TextView) findViewById(R.id.activity_video_detail_guide_text_2);
        listView = (PtrListView) findViewById(R.id.video_detail_list_view);

        headerView = LayoutInflater.from(context).inflate(R.layout.list_item_video_detail_header, null);
        shareButton = (ImageView) headerView.findViewById(R.id.video_detail_header_share_button);
        headerTitleView = (TextView) headerView.findViewById(R.id.video_detail_header_title_text_view);
        headerDescView = (TextView) headerView.findViewById(R.id.video_detail_header_desc_text_view);
        emptyTextView = (TextView) headerView.findViewById(R.id.video_detail_header_emptytext_view);
    }

    /**
     * Hands the video back to the caller under "curVideo" with its position. A bar at its end
     * returns 0, the same rule saveProgress uses.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        if (seekBar.getMax() == seekBar.getProgress()) {
            video.setPosition(0);
        } else {
            video.setPosition(seekBar.getProgress());
        }
        intent.putExtra("curVideo", video);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void initListener() {
        // Keeps the screen on while the activity is in front; it is acquired here and in onResume
        // without a timeout, and released in onPause and onDestroy. It is not reference counted,
        // so the extra acquire and release do nothing.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, className);
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        handler = new Handler();
        screenWidth = DensityUtil.getScreenWidth();
        video = (VideoEntity) getIntent().getSerializableExtra("curVideo");
        updateTitle();

        videoList = new ArrayList<>();
        videoListAdapter = new VideoGridAdapter(context, videoList, true);
        // Load-more is disabled; only pull-to-refresh is used.
        listView.setIsLoadMoreEnable(false);
        // The header carries the title, description, share button and empty text. It is added
        // before setAdapter, which older ListView versions require.
        listView.getLVContent().addHeaderView(headerView);
        listView.getLVContent().setAdapter(videoListAdapter);

        initPlayTypeSpinner();
        initQualitySpinner();

        // Must run before the VideoPlayer is constructed, which takes playType, interactiveMode
        // and displayMode.
        initBase();
        player = new VideoPlayer(context, playerContainer, playType, interactiveMode, displayMode);
        player.setControlsLayer(controlContainer);

        if (video == null || TextUtils.isEmpty(video.getVideoUrl())) {
            ToastUtils.showToast(context, "不支持的视频格式");
            finish();
        } else {
            // Playback always starts in fullscreen, and detail data is requested only for http
            // URLs.
            enterFullscreen();
            preparePlayer();
            if (video.getVideoUrl().startsWith("http")) {
                loadVideoDetail();
            }
        }
    }

    /**
     * Wires clicks to this activity and the seek bar, refresh and player callbacks to helper
     * classes. It needs the views from initView and the player built in initListener.
     */
    @Override
    protected void initData() {
        titleView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        playToggle.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        displayModeToggle.setOnClickListener(this);
        hdToggle.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        listView.setOnRefreshListener(new VideoDetailRefreshListener(this));

        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));

        player.setPreparedListener(new VideoDetailPreparedListener(this));
        player.setInfoListener(new VideoDetailInfoListener(this));
        player.setBufferingListener(new VideoDetailBufferingListener(this));
        player.setProgressListener(new VideoDetailPositionCallback(this));
        player.setCompletionListener(new VideoDetailCompletionListener(this));
        player.setErrorListener(new VideoDetailPlayerErrorListener(this));
    }

    @Override
    protected void onPageResume() {
        // Reports page start and end to the analytics library under the class name.
        MobclickAgent.onPageStart(className);
    }

    @Override
    protected void onPagePause() {
        MobclickAgent.onPageEnd(className);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back goes through handleBack; in any other orientation it finishes the
        // activity.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            handleBack();
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is dropped.
        if (CommonUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.video_detail_title_text_view:
                handleBack();
                break;
            case R.id.video_detail_download_button:
                downloadVideo();
                break;
            case R.id.video_detail_close_button:
                finish();
                break;
            case R.id.video_fullscreen_button:
                enterFullscreen();
                break;
            case R.id.video_display_mode_toggle:
                // Switching to 102 also forces interactive mode 3 and checks the HD toggle;
                // switching back to 101 restores 2. The 207/208 projection swap applies only to
                // "general" videos, or to an empty type already on 207/208, so a 201 VR projection
                // is left alone.
                if (player.getDisplayMode() == 101) {
                    displayMode = 102;
                    if (video.getVideoType().equals("general") || (video.getVideoType().equals("") && player.getProjectionMode() == 207)) {
                        playType = 208;
                        player.setProjectionMode(playType);
                    }

                    hdToggle.setChecked(true);
                    interactiveMode = 3;
                } else {
                    displayMode = 101;
                    if (video.getVideoType().equals("general") || (video.getVideoType().equals("") && player.getProjectionMode() == 208)) {
                        playType = 207;
                        player.setProjectionMode(playType);
                    }

                    hdToggle.setChecked(false);
                    interactiveMode = 2;
                }
                player.setDisplayMode(displayMode);
                player.setInteractiveMode(interactiveMode);
                break;
            case R.id.video_quality_toggle:
                // The mode is read from the player, not the field; 2 becomes 3, and any other mode
                // becomes 2.
                if (player.getInteractiveMode() == 2) {
                    interactiveMode = 3;
                } else {
                    interactiveMode = 2;
                }

                player.setInteractiveMode(interactiveMode);
                break;
            case R.id.video_play_toggle:
                // After a flagged reload, the player is rebuilt with the current modes. Otherwise
                // a checked toggle pauses and an unchecked one starts.
                if (needsReload) {
                    needsReload = false;
                    player.reload(playType, interactiveMode, displayMode);
                    preparePlayer();
                } else {
                    if (((ToggleButton) v).isChecked()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
                break;
            case R.id.video_detail_header_share_button:
                if (shareReady) {
                    showShareDialog();
                } else {
                    ToastUtils.showToast(context, "视频准备中，请稍后");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        wakeLock.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (player != null) {
            player.onHostPause();
        }
        // Progress is saved on every pause, so leaving the screen keeps the position.
        saveProgress();
        wakeLock.release();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();

        if (player != null) {
            player.onHostResume();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the player first; the default handling runs only when the player does not
        // consume them.
        if (player != null) {
            return player.handleTouch(event) || super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }
}
