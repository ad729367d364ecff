/*
 * Turns single Firestore document reads from the photo, user and comment collections into RxJava
 * Observables that map each document into an entity. Each Observable starts its read when
 * subscribed, emits at most one item and never calls onComplete. A failed read, or a missing or
 * empty document, is reported as an error. fetchComment chains into fetchUser to attach the author
 * before emitting, so each comment costs two reads.
 */
package com.ms.retro.data.remote;

import com.google.firebase.firestore.FirebaseFirestore;
import com.ms.basepack.check.Logger;
import com.ms.retro.data.entity.Comment;
import com.ms.retro.data.entity.Photo;
import com.ms.retro.data.entity.User;
import com.ms.retro.data.exception.NoSuchDocumentException;
import com.ms.retro.data.remote.model.CommentData;
import com.ms.retro.data.remote.model.PhotoData;
import com.ms.retro.data.remote.model.UserInfo;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Lấy dữ liệu từ Firestore database
 */
public class FirestoreRepository {

    private static final String TAG = "ak";

    /**
     * Lấy ảnh qua id
     *
     * @param id id của ảnh
     * @return luồng tin
     */
    public static Observable<Photo> fetchPhoto(String id) {
        // Get photo info
        return Observable.create(emitter -> {

            // Reads "photo"/id once. Both a failed read and a missing document go to emitter.onError.
            FirebaseFirestore.getInstance()
                    .collection("photo")
                    .document(id)
                    .get()
                    .addOnFailureListener(emitter::onError)
                    .addOnSuccessListener(documentSnapshot -> {
                        Map<String, Object> dataMap = documentSnapshot.getData();
                        // Needs both exists() and a non-null map, otherwise a NoSuchDocumentException
                        // is raised.
                        if (documentSnapshot.exists() && dataMap != null) {
                            // Only the id and the photo path are filled in. The id comes from the
                            // document itself, not from the map.
                            PhotoData photoData = PhotoData.fromMap(dataMap);
                            Photo photo = new Photo();
                            photo.setId(documentSnapshot.getId());
                            photo.setPath(photoData.getPhotoPath());
                            // No onComplete follows, so subscribers see one item and the stream
                            // then stays open.
                            emitter.onNext(photo);
                        } else {
                            emitter.onError(new NoSuchDocumentException());
                            Logger.logDebug(TAG, "No such document");
                        }

                    });
        });
    }

    /**
     * Lấy user qua id
     *
     * @param uid id của user
     */
    public static Observable<User> fetchUser(String uid) {
        // Uses the same read-and-map pattern as fetchPhoto, against the user collection and with
        // the same error cases.
        return Observable.create(emitter -> {
            FirebaseFirestore.getInstance()
                    .collection("user")
                    .document(uid)
                    .get()
                    .addOnFailureListener(emitter::onError)
                    .addOnSuccessListener(documentSnapshot -> {
                        Map<String, Object> map = documentSnapshot.getData();
                        if (documentSnapshot.exists() && map != null) {
                            UserInfo userInfo = UserInfo.fromMap(map);
                            User user = new User();
                            user.setAvatar(userInfo.getAvatar());
                            user.setName(userInfo.getName());
                            // The uid is taken from the document id rather than the map.
                            // fetchComment treats a null uid as a missing author.
                            user.setUid(documentSnapshot.getId());
                            emitter.onNext(user);
                        } else {
                            emitter.onError(new NoSuchDocumentException());
                            Logger.logDebug(TAG, "No such document");
                        }
                    });
        });
    }

    /**
     * Lấy bình luận qua id
     *
     * @param id id bình luận
     */
    public static Observable<Comment> fetchComment(String id) {
        return Observable.create(emitter -> {
            FirebaseFirestore.getInstance()
                    .collection("comment")
                    .document(id)
                    .get()
                    .addOnFailureListener(emitter::onError)
                    .addOnSuccessListener(ds -> {
                        Map<String, Object> map = ds.getData();
                        if (ds.exists() && map != null) {
                            CommentData d = CommentData.fromMap(map);
                            Comment comment = new Comment();
                            comment.setId(ds.getId());
                            comment.setBody(d.getBody());
                            comment.setCreateTime(d.getCreateTime());
                            comment.setUpdateTime(d.getUpdateTime());
                            // The author read starts as soon as the comment is read. A failed
                            // author read becomes a blank User instead of an error.
                            FirestoreRepository
                                    .fetchUser(d.getAuthorUid())
                                    .onErrorReturn(it -> new User())
                                    .subscribe(user -> {
                                        // An author without a uid drops the comment. Nothing is
                                        // emitted and no error is raised, so the subscriber
                                        // receives no signal at all.
                                        if (user.getUid() == null) {
                                            return;
                                        }
                                        comment.setUser(user);
                                        // The comment is emitted only after its author is set, so
                                        // subscribers never see a comment from this path without a
                                        // user.
                                        emitter.onNext(comment);
                                    }, emitter::onError);

                        } else {
                            emitter.onError(new NoSuchDocumentException());
                            Logger.logDebug(TAG, "No such document");

                        }
                    });
        });
    }
}
