package com.ms.retro.modles;

/** Represents an object that can fade or have its alpha change. */
public interface Fadeable {

    void setAlpha(float alpha);

    float getAlpha();

    /**
     * Kept separate from getAlpha, so an implementation can report a starting alpha distinct from
     * the current one.
     */
    float getBeginningAlpha();

    boolean isCompleted();

}
