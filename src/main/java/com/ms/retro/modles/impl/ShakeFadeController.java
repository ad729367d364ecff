/*
 * Fades a shared list of Fadeable items on a repeating Handler timer and fades the current item
 * further when the device is shaken, telling listeners when an item is driven to zero alpha. start
 * posts the fade runnable every fadeIntervalMs. Each pass lowers the alpha of items still fading
 * and stops the timer once every item reports completed. setEnabled registers the accelerometer,
 * and strong readings post a small alpha step, with a short vibration, for the item at
 * currentIndex. The timer pass and the shake step both run on the Looper of the thread that built
 * the controller.
 */
package com.ms.retro.modles.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.Nullable;

import com.ms.basepack.AppContext;
import com.ms.basepack.check.Logger;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.modles.Fadeable;
import com.ms.retro.modles.ItemListener;
import com.ms.retro.modles.Observable;
import com.ms.retro.mvvm.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public final class ShakeFadeController<T extends Fadeable> implements Observable<T> {
  private static final String TAG = "d";

  private final Handler handler;
  private int fadeIntervalMs;
  private Runnable fadeRunnable;
  private int currentIndex;
  private List<ItemListener<T>> listeners;

  private boolean running;

  private boolean sensorEnabled;

  /**
   * Volatile because the sensor callback reads and sets it while the step posted to the Handler
   * clears it.
   */
  private volatile boolean isShaking;

  /**
   * Makes the preview_shake analytics event fire once per controller.
   */
  private boolean hasShaken;

  @Nullable private List<T> items;

  ShakeFadeController() {
    fadeIntervalMs = 1500;
    currentIndex = 0;
    running = false;
    listeners = new ArrayList<>();

    fadeRunnable = () -> {
      if (items == null) {
        stop();
        return;
      }
      // completed ends true only if every item reports isCompleted, and that decides whether the
      // timer stops or reschedules; an empty list stops it on the first pass.
      boolean completed = true;
      for (T it : items) {
        float alpha = it.getAlpha();
        completed &= it.isCompleted();
        // Items at zero or below that report completed are skipped. An item not yet completed is
        // still processed at zero alpha, so finishFade runs and notifies listeners on each pass
        // until the item reports completed.
        if (!(alpha > 0) && it.isCompleted()) {
          continue;
        }
        // The decrement for each pass comes from TimeUtils.computeProgress, given the fixed
        // 90000L, the interval and the item's beginning alpha.
        alpha -= TimeUtils.computeProgress(
            90000L,
            fadeIntervalMs,
            it.getBeginningAlpha());
        Logger.logDebug(TAG, "[" + it.toString() + "]");
        if (alpha <= 0) {
          finishFade(it);
        } else {
          it.setAlpha(alpha);
        }
      }

      if (completed) {
        stop();
      } else {
        scheduleNextFade();
      }
    };
    handler = new Handler();
  }

  public void setItems(@Nullable List<T> items) {
    this.items = items;
  }

  public void start() {
    // The running flag makes start and stop idempotent, so repeated adds in ImageModel never queue
    // a second copy of the runnable.
    if (running) {
      return;
    }
    running = true;
    scheduleNextFade();
  }

  public void stop() {
    if (!running) {
      return;
    }
    running = false;
    handler.removeCallbacks(fadeRunnable);
  }

  @Override
  public void animateItem(T item, long progress) {
    // Only a progress of 0 changes the item, setting its alpha straight to 0; other values leave
    // it untouched, and no listener is told.
    if (progress == 0) {
      item.setAlpha(0);
    }
  }

  @Override
  public void addListener(ItemListener<T> listener) {
    if (listeners.contains(listener)) {
      return;
    }
    listeners.add(listener);
  }

  @Override
  public void removeListener(ItemListener<T> listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listeners.indexOf(listener));
    }
  }

  @Override
  public void setCurrentIndex(int currentIndex) {
    this.currentIndex = currentIndex;
  }

  private void finishFade(T item) {
    item.setAlpha(0);
    for (ItemListener<T> listener : listeners) {
      listener.onItemChanged(item);
    }
  }

  private void scheduleNextFade() {
    handler.postDelayed(fadeRunnable, fadeIntervalMs);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // The flag is stored even when no SensorManager is available, and onSensorChanged checks it
    // before handling any event.
    sensorEnabled = enabled;
    SensorManager sensorManager = (SensorManager) AppContext.getAppContext().getSystemService(
        Context.SENSOR_SERVICE);
    if (sensorManager == null) {
      return;
    }
    // Shakes are read only while enabled, so the accelerometer is listened to only then.
    if (enabled) {
      sensorManager.registerListener(this,
          sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    } else {
      sensorManager.unregisterListener(this);
    }
  }

  void clearListeners() {
    listeners.clear();
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (sensorEnabled) {
      handleSensorEvent(event);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }


  // Shaking
  private void handleSensorEvent(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      float x = event.values[0];
      float y = event.values[1];
      float z = event.values[2];

      // A reading above 17 in absolute value on any axis counts as a shake; weaker readings are
      // ignored without touching the flag.
      if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
        if (isShaking) {
          return;
        }
        Logger.logDebug(TAG, "onSensorChanged: Shaking");
        if (items == null) {
          return;
        }
        // With currentIndex 2, a list of two items is too short (2 < 3), so the shake is dropped.
        if (items.size() < currentIndex + 1) {
          return;
        }
        T item = items.get(currentIndex);
        if (item.getAlpha() <= 0) {
          return;
        }
        fadeOnShake(item);
        if (!hasShaken) {
          Analytics.logEvent("preview_shake");
          hasShaken = true;
        }
      }
    }
  }

  private void vibrateOnShake() {
    Vibrator v = (Vibrator) AppContext.getAppContext().getSystemService(
        Context.VIBRATOR_SERVICE);
    if (v == null) {
      return;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      v.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
    } else {
      v.vibrate(30);
    }
  }

  private void fadeOnShake(T item) {
    // Set before posting, so the further events of the same shake are dropped until the fade has
    // run.
    isShaking = true;
    handler.post(() -> {
      float alpha = item.getAlpha();
      if (alpha > 0) {
        alpha -= 0.02f;
        // Example: alpha 0.5 becomes 0.48 with a vibration. At 0.01 the result drops below zero,
        // so finishFade sets 0 and tells listeners. Exactly 0.02 lands on 0, which takes the
        // setAlpha branch and vibrates without any listener call.
        if (alpha < 0) {
          finishFade(item);
        } else {
          item.setAlpha(alpha);
          vibrateOnShake();
        }
      }
      // Cleared inside the posted step, so the next shake reading is accepted only after this step
      // has run.
      isShaking = false;
    });
  }
}
