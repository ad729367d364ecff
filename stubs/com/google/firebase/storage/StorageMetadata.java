/*
 * A stand-in for Firebase Storage's StorageMetadata, not the real library: what the stand-in
 * bucket tells about a stored object.
 */
package com.google.firebase.storage;

public class StorageMetadata {

    private final String path;

    StorageMetadata(String path) {
        this.path = path;
    }

    /** The object's full path from the bucket root, without a leading '/'. */
    public String getPath() {
        return path;
    }
}
