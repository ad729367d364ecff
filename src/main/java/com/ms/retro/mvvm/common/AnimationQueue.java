package com.ms.retro.mvvm.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Plays animations on one view strictly one after another. Each animation carries a value that is
 * handed to the listener.
 */
public class AnimationQueue<T> implements Animation.AnimationListener{
    private final View view;
    private final Deque<Pair<T,Animation>> queue=new LinkedList<>();
    @Nullable
    private Pair<T,Animation> current;
    private QueueListener<T> listener;
    private boolean running=false;

    public AnimationQueue(View view) {
        this.view = view;
    }

    public void enqueue(@NonNull T value,@NonNull Animation animation){
        // This replaces any listener the caller set, because end events are what start the next
        // item.
        animation.setAnimationListener(this);
        queue.add(Pair.create(value,animation));
        // running turns true as soon as an item goes to the view, so an item queued before that
        // animation has started waits its turn.
        if (!running) playNext();
    }

    private void playNext(){
        current = queue.pollFirst();
        if (current==null)return;
        running = true;
        if (listener!=null)
            listener.onItemPrepare(current.first,current.second);
        view.clearAnimation();
        view.startAnimation(current.second);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        running = true;
        if (listener!=null&&current!=null)
            listener.onItemStart(current.first,animation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // running is cleared only when nothing is left, so the next enqueue starts playback
        // itself.
        if (queue.isEmpty()) running=false;
        if (listener!=null&&current!=null){
            listener.onItemEnd(current.first,animation);
        }
        view.clearAnimation();
        playNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (listener!=null&&current!=null){
            listener.onItemRepeat(current.first,animation);
        }
    }

    /**
     * Cancels the current item and reports its end. Then it takes the last queued item, reports
     * its end too, and drops the rest of the queue with no callbacks. Nothing plays until the next
     * enqueue.
     */
    public void cancelCurrent(){
        Pair<T,Animation> pair=current;
        current = queue.pollLast();
        running = false;
        if (pair!=null){
            // Detached first: cancel would call onAnimationEnd, which reports the wrong item and
            // plays the next one.
            pair.second.setAnimationListener(null);
            pair.second.cancel();
            view.clearAnimation();
            if (listener!=null){
                listener.onItemEnd(pair.first,pair.second);
            }
        }
        if (this.current!=null){
            if (listener!=null){
                listener.onItemEnd(current.first,current.second);
            }
            queue.clear();
        }
    }

    public void setListener(QueueListener<T> listener) {
        this.listener = listener;
    }

    public interface QueueListener<T>{
        void onItemStart(T value,Animation animation);
        void onItemEnd(T value,Animation animation);
        void onItemRepeat(T value,Animation animation);
        void onItemPrepare(T value,Animation animation);
    }
}
