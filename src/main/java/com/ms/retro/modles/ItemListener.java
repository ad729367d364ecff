package com.ms.retro.modles;

/** Listens for changes on an object implementing the {@link Fadeable} interface. */

public interface ItemListener<T extends Fadeable> {

    /**
     * Receives the changed item itself, typed as T, rather than an index.
     */
    void onItemChanged(T item);
}
