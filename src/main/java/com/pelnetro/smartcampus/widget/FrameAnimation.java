/*
 * Plays an array of drawable resource ids in an ImageView by reposting one Runnable on a
 * main-looper Handler every mDuration milliseconds. mIndex and mRunning are the shared state.
 * restartAnimation resets both and shows the first frame at once on the calling thread; each run
 * shows the current frame and schedules the next; pauseAnimation clears the flag and the queued
 * run. There is no resume: playing again starts from the first frame.
 */
package com.pelnetro.smartcampus.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows a series of drawables in an ImageView one after another, each for the given time,
 * once or over and over.
 */
public class FrameAnimation {
    private final ImageView mImageView;
    private final int mDuration;
    private final boolean mRepeat;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int[] mFrames;
    private int mIndex;
    private boolean mRunning;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            // An empty frame array leaves mRunning false, so this guard is what keeps
            // restartAnimation from indexing mFrames[0].
            if (!mRunning) {
                return;
            }
            mImageView.setImageResource(mFrames[mIndex]);
            mIndex++;
            // With 3 frames and 100 ms, the frames show at 0, 100 and 200 ms. Without repeat,
            // mIndex reaches 3 and the last frame stays on screen; with repeat, frame 0 shows
            // again at 300 ms.
            if (mIndex < mFrames.length) {
                mHandler.postDelayed(this, mDuration);
            } else if (mRepeat) {
                mIndex = 0;
                mHandler.postDelayed(this, mDuration);
            } else {
                mRunning = false;
            }
        }
    };

    public FrameAnimation(ImageView imageView, int[] frames, int duration, boolean repeat) {
        mImageView = imageView;
        mFrames = frames;
        mDuration = duration;
        mRepeat = repeat;
        // Playback starts as soon as the object is constructed.
        restartAnimation();
    }

    /**
     * 换一组帧，从第一帧开始播放
     */
    public void changeAnimation(int[] frames) {
        mFrames = frames;
        restartAnimation();
    }

    public void restartAnimation() {
        // Removing the pending run first keeps two chains from running at once, which would switch
        // frames twice as often.
        mHandler.removeCallbacks(mNextFrame);
        mIndex = 0;
        mRunning = mFrames.length > 0;
        mNextFrame.run();
    }

    public void pauseAnimation() {
        mRunning = false;
        mHandler.removeCallbacks(mNextFrame);
    }
}
