/*
 * Combines an IjkMediaPlayer with an MDVRLibrary so that video plays as a projected VR view inside
 * a container layout. An integer state moves 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
 * 5 stopped, and each playback method checks it before acting. setVideoUrl prepares
 * asynchronously, the prepared callback starts playback, and the VR library supplies the render
 * surface. The host forwards its lifecycle through onHostResume, onHostPause and release.
 */
package com.calmefen.vrplayer.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.asha.vrlib.MDVRLibrary;
import com.jalritec.base.activity.BaseActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer {

	Handler handler;

	/**
	 * Set here and by the prepared adapter. The guards below compare against these codes, so
	 * adding a transition means updating every check that names a value.
	 */
	int state;

	IjkMediaPlayer mediaPlayer;

	ProgressListener progressListener;

	IMediaPlayer.OnPreparedListener preparedListener;

	MDVRLibrary vrLibrary;

	private Context context;

	private RelativeLayout container;

	RelativeLayout controlsLayer;

	private Timer hideTimer;

	private TimerTask hideTask;

	private ScheduledExecutorService executorService;

	public VideoPlayer(Context context, RelativeLayout container, int projectionMode, int interactiveMode, int displayMode) {
		this.context = context;
		this.container = container;

		// mediaplayer states
		state = 0;
		// A no-argument Handler binds to the constructing thread's looper; the hide task posts
		// through it to change views.
		handler = new Handler();

		mediaPlayer = new IjkMediaPlayer();

		mediaPlayer.setOnPreparedListener(new PreparedListenerAdapter(this));

		mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangeListener(this));

		mediaPlayer.setLogEnabled(false);

		mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
		mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);

		mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
		mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
		mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0);
		mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

		// Runs after the media player exists, because the surface callback registered here calls
		// mediaPlayer.setSurface.
		setupVrLibrary(projectionMode, interactiveMode, displayMode);

		// With an initial delay of 0, the first tick runs before any URL is set and simply finds
		// nothing playing.
		executorService = Executors.newScheduledThreadPool(1);
		// Progress is polled once a second on a single background thread, so onProgress never runs
		// on the main thread. release shuts the thread down.
		executorService.scheduleWithFixedDelay(new ProgressTicker(this), 0, 1, TimeUnit.SECONDS);
	}

	private void setupVrLibrary(int projectionMode, int interactiveMode, int displayMode) {
		// Clears the container first so a reload does not stack a second GLSurfaceView on the old
		// one; any other children are removed too.
		container.removeAllViews();
		GLSurfaceView glSurfaceView = new GLSurfaceView(context);
		glSurfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
				.MATCH_PARENT));
		container.addView(glSurfaceView);
		vrLibrary = MDVRLibrary.with((BaseActivity) context)
				.projectionMode(projectionMode)
				.interactiveMode(interactiveMode)
				.displayMode(displayMode)
				.pinchEnabled(true)
				.asVideo(new SurfaceReadyListener(this))
				.gesture(new GestureClickListener(this))
				.directorFactory(new VrDirectorFactory(this))
				.build(glSurfaceView);

	}

	/**
	 * Cancels the previous timer first, so repeated calls restart the five-second countdown
	 * instead of queuing several hides. A fresh Timer is needed because a cancelled Timer cannot
	 * schedule again.
	 */
	final void scheduleHide() {
		cancelHide();
		hideTimer = new Timer();
		hideTask = new HideControlsTask(this);
		hideTimer.schedule(hideTask, 5000);
	}

	private void prepare() {

		// Preparation runs only from idle or stopped. A call while preparing, prepared or playing
		// is ignored here.
		if (mediaPlayer != null && (state == 0 || state == 5)) {
			mediaPlayer.prepareAsync();
			state = 1;
		}

	}

	public void cancelHide() {
		if (hideTask != null) {
			hideTask.cancel();
		}

		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer.purge();
		}
	}

	public void setProjectionMode(int projectionMode) {
		vrLibrary.switchProjectionMode((BaseActivity) context, projectionMode);
	}


	public void reload(int projectionMode, int interactiveMode, int displayMode){
		// Keeps the same media player but resets it to idle and rebuilds the VR view with the new
		// modes. A URL must be set again for playback to resume.
		if(mediaPlayer != null){
			state = 0;
			mediaPlayer.reset();
			// The old library is paused and destroyed before a new one replaces it.
			vrLibrary.onPause(context);
			vrLibrary.onDestroy();
			setupVrLibrary(projectionMode, interactiveMode, displayMode);
			try{
				vrLibrary.onResume(context);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public void seekTo(long time) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(time);
		}
	}

	public void setControlsLayer(RelativeLayout controlsLayer) {
		this.controlsLayer = controlsLayer;
	}


	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * Playback begins later, when the prepared callback calls start. An IOException from
	 * setDataSource propagates, and prepare is then skipped.
	 */
	public void setVideoUrl(String videoUrl) throws IOException {
		if (mediaPlayer != null) {
			mediaPlayer.setDataSource(videoUrl);
			prepare();
		}
	}

	public void setBufferingListener(IMediaPlayer.OnBufferingUpdateListener listener) {
		mediaPlayer.setOnBufferingUpdateListener(listener);
	}

	public void setCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		mediaPlayer.setOnCompletionListener(listener);
	}

	public void setErrorListener(IMediaPlayer.OnErrorListener listener) {
		mediaPlayer.setOnErrorListener(listener);
	}

	public void setInfoListener(IMediaPlayer.OnInfoListener listener) {
		mediaPlayer.setOnInfoListener(listener);
	}

	/**
	 * Stored rather than set on the media player, because the adapter already holds that slot and
	 * forwards to this after starting playback.
	 */
	public void setPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}

	public boolean handleTouch(MotionEvent event) {
		if (vrLibrary != null) {
			return vrLibrary.handleTouchEvent(event);
		}
		return false;
	}

	public int getProjectionMode() {
		return vrLibrary.getProjectionMode();
	}

	public void setInteractiveMode(int interactiveMode) {
		vrLibrary.switchInteractiveMode((BaseActivity) context, interactiveMode);
	}

	public int getInteractiveMode() {
		return vrLibrary.getInteractiveMode();
	}

	public void setDisplayMode(int displayMode) {
		vrLibrary.switchDisplayMode((BaseActivity) context, displayMode);
	}

	public int getDisplayMode() {
		return vrLibrary.getDisplayMode();
	}

	public void start() {
		// Starts only from prepared or paused, so a call before preparation finishes does nothing,
		// and the adapter starts playback later.
		if (mediaPlayer != null && (state == 2 || state == 4)) {
			mediaPlayer.start();
			state = 3;
		}
	}

	public void pause() {
		// Checks both isPlaying and state 3; if they disagree, nothing happens and the state stays
		// 3.
		if (mediaPlayer != null && mediaPlayer.isPlaying() && state == 3) {
			mediaPlayer.pause();
			state = 4;
		}
	}

	/**
	 * Back to idle; setVideoUrl, or reload, must run again before anything plays.
	 */
	public void reset() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			state = 0;
		}
	}

	public void stop() {
		if (mediaPlayer != null && (state == 3 || state == 4)) {
			mediaPlayer.stop();
			state = 5;
		}
	}

	public void onHostResume() {
		start();
		if (vrLibrary != null) {
			vrLibrary.onResume(context);
		}
	}

	public void onHostPause() {
		pause();
		if (vrLibrary != null) {
			vrLibrary.onPause(context);
		}

	}

	/**
	 * Stops first while the player still exists, then ends the hide timer and polling thread, then
	 * detaches the surface before releasing the player.
	 */
	public void release() {

		stop();

		cancelHide();
		executorService.shutdown();

		if (mediaPlayer != null) {
			mediaPlayer.setSurface(null);
			mediaPlayer.release();
			// Nulling the field makes later playback calls do nothing and lets the progress ticker
			// see that the player is gone.
			mediaPlayer = null;
		}
		if (vrLibrary != null) {
			vrLibrary.onDestroy();
		}
	}

}
