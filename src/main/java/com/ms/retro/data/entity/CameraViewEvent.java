/*
 * Immutable pair of flags reporting whether a camera view is attached and whether it has drawn a
 * frame.
 */
package com.ms.retro.data.entity;

public class CameraViewEvent {
    public final boolean isAttached;
    public final boolean isDrawFrameCalled;

    public CameraViewEvent(boolean isAttached,boolean isDrawFrameCalled){
        this.isAttached = isAttached;
        this.isDrawFrameCalled = isDrawFrameCalled;
    }
}
