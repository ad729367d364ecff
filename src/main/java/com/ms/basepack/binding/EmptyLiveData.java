/*
 * Supplies a LiveData of any element type whose only value, null, is posted when it is
 * constructed.
 */
package com.ms.basepack.binding;

import android.arch.lifecycle.LiveData;

public class EmptyLiveData extends LiveData {

    private EmptyLiveData() {
        this.postValue(null);
    }

    public static <T> LiveData<T> empty() {
        return new EmptyLiveData();
    }
}
