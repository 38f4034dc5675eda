// Stand-in for the MD360Player4Android (vrlib) renderer MDVRLibrary: not the real library; it draws nothing.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Keeps the projection, interactive and display modes it is built with or switched to, hands the
 * video callback a Surface when built, and passes taps (a click on the GLSurfaceView, or a short
 * touch given to handleTouchEvent) to the gesture listener.
 */
public class MDVRLibrary {

    private int projectionMode;
    private int interactiveMode;
    private int displayMode;
    private final IGestureListener gestureListener;
    private final MD360Director director;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private float downX;
    private float downY;
    private long downTime = -1;

    private MDVRLibrary(Builder builder, GLSurfaceView view) {
        projectionMode = builder.projectionMode;
        interactiveMode = builder.interactiveMode;
        displayMode = builder.displayMode;
        gestureListener = builder.gestureListener;
        director = builder.directorFactory != null ? builder.directorFactory.createDirector(0) : null;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gestureListener != null) {
                    long now = SystemClock.uptimeMillis();
                    MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
                    gestureListener.onClick(event);
                    event.recycle();
                }
            }
        });
        // Hands over the surface at once during build, over a texture named 0. The library does so
        // once its GL renderer has created the texture.
        if (builder.surfaceReadyCallback != null) {
            surfaceTexture = new SurfaceTexture(0);
            surface = new Surface(surfaceTexture);
            builder.surfaceReadyCallback.onSurfaceReady(surface);
        }
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * Like the other two switches, this only records the mode. The library also changes how it
     * renders.
     */
    public void switchProjectionMode(Activity activity, int mode) {
        projectionMode = mode;
    }

    public void switchInteractiveMode(Activity activity, int mode) {
        interactiveMode = mode;
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    public int getProjectionMode() {
        return projectionMode;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /** A down followed by an up close by and soon after is a tap for the gesture listener. */
    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_UP:
                boolean tap = downTime >= 0
                        && event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()
                        && Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20;
                downTime = -1;
                if (tap && gestureListener != null) {
                    gestureListener.onClick(event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                downTime = -1;
                return true;
            default:
                return true;
        }
    }

    public void onTextureResize(float width, float height) {
    }

    /**
     * Empty, as is onPause. The library resumes and pauses its rendering and sensors here.
     */
    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    public static class Builder {
        private int projectionMode;
        private int interactiveMode;
        private int displayMode;
        private boolean pinchEnabled;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private IGestureListener gestureListener;
        private MD360DirectorFactory directorFactory;

        private Builder() {
        }

        public Builder projectionMode(int mode) {
            projectionMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        /**
         * Stored but never read, so pinch zoom has no effect in this stub.
         */
        public Builder pinchEnabled(boolean enabled) {
            pinchEnabled = enabled;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public Builder gesture(IGestureListener listener) {
            gestureListener = listener;
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            directorFactory = factory;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView view) {
            return new MDVRLibrary(this, view);
        }
    }
}
