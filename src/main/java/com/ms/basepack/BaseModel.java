package com.ms.basepack;

/**
 * Model base: a lifecycle observer whose events subclasses override as needed.
 */
public class BaseModel implements ILifecycle {

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
