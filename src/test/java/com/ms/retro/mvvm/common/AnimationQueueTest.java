/*
 * Tests AnimationQueue by attaching it to a plain View and recording the listener's prepare, start
 * and end calls as strings, in order. Nothing draws the view. Instead, drawFrames advances a
 * private clock in 60 ms steps and calls getTransformation on whatever animation the view
 * currently holds, as drawing would.
 */
package com.ms.retro.mvvm.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The camera page's slider of new photos: each photo slides in after the one before it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationQueueTest {

    private final List<String> events = new ArrayList<>();
    private View view;
    private AnimationQueue<String> queue;
    /**
     * Frame time in ms; only drawFrames advances it, so time never goes backwards between frames.
     */
    private long time = 1000;

    @Before
    public void recordEvents() {
        view = new View(RuntimeEnvironment.getApplication());
        queue = new AnimationQueue<>(view);
        queue.setListener(new AnimationQueue.QueueListener<String>() {
            @Override
            public void onItemStart(String value, Animation animation) {
                events.add("start " + value);
            }

            @Override
            public void onItemEnd(String value, Animation animation) {
                events.add("end " + value);
            }

            @Override
            public void onItemRepeat(String value, Animation animation) {
            }

            @Override
            public void onItemPrepare(String value, Animation animation) {
                events.add("prepare " + value);
            }
        });
    }

    @Test
    public void twoItemsQueuedBeforeTheFirstStartsPlayInTurn() {
        queue.enqueue("a", slide());
        queue.enqueue("b", slide());
        // A slide's first three frames fall 0, 60 and 120 ms after its start, and 120 is past the
        // 100 ms duration, so each slide ends on its third frame; ten frames leave room for both.
        drawFrames(10);

        assertEquals(Arrays.asList("prepare a", "start a", "end a", "prepare b", "start b", "end b"), events);
    }

    @Test
    public void cancelEndsThePlayingAndTheLastItemOnceAndPlaysNothingMore() {
        queue.enqueue("a", slide());
        drawFrames(1);
        queue.enqueue("b", slide());
        queue.enqueue("c", slide());

        // Cancelling while a plays and b and c wait: only a and the last queued item c get an end,
        // b is never prepared or ended, and a later item d still plays as usual.
        queue.cancelCurrent();
        drawFrames(10);

        assertEquals(Arrays.asList("prepare a", "start a", "end a", "end c"), events);
        queue.enqueue("d", slide());
        drawFrames(10);
        assertEquals(Arrays.asList("prepare a", "start a", "end a", "end c", "prepare d", "start d", "end d"), events);
    }

    private static Animation slide() {
        Animation animation = new TranslateAnimation(0, 0, -100, 0);
        animation.setDuration(100);
        return animation;
    }

    /** What drawing the view does to its animation, frame by frame, 60 ms apart. */
    private void drawFrames(int count) {
        for (int i = 0; i < count; i++) {
            Animation animation = view.getAnimation();
            if (animation != null) {
                if (!animation.isInitialized()) {
                    // Initialised once, with a 100 by 100 size and parent, as a view would be
                    // before its first frame.
                    animation.initialize(100, 100, 100, 100);
                }
                animation.getTransformation(time, new Transformation());
            }
            time += 60;
        }
    }
}
