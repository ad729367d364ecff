/*
 * Uploads a local photo file to Firebase Storage under <authorUid>/photo/<photoId>, streaming it
 * from the path held in PhotoData.
 */
package com.ms.retro.data.remote;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.ms.retro.data.remote.model.PhotoData;

import java.io.File;
import java.io.FileInputStream;

public class PhotoUploader {

    private StorageReference getRootRef(String id) {
        return FirebaseStorage.getInstance().getReference().getRoot().child(id);
    }

    private StorageReference getPhotoRef(String id) {
        return getRootRef(id).child("photo");
    }

    UploadTask upload(PhotoData photo) throws Exception {
        StorageReference photoRef = getPhotoRef(photo.getAuthorUid());
        String photoId = photo.getPhotoId();
        StorageReference ref = photoRef.child(photoId);
        // Opening the file throws at once if the path cannot be read, before any upload starts.
        // Otherwise the returned task carries the upload's progress and result.
        return ref.putStream(new FileInputStream(new File(photo.getPhotoPath())));
    }
}
