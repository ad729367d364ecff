package com.ms.retro.modles;

import android.hardware.SensorEventListener;

/**
 * Drives {@link Fadeable} items and notifies {@link ItemListener}s about them; also receives sensor events.
 */

public interface Observable<T extends Fadeable> extends SensorEventListener {

  /**
   * T is bounded by Fadeable, so only fading items can be driven, and listeners must use the same
   * T.
   */
  void setCurrentIndex(int index);

  void animateItem(T item, final long duration);

  void addListener(ItemListener<T> listener);

  void setEnabled(boolean enabled);

  void removeListener(ItemListener<T> listener);

}
