/*
 * Writes posts, comments and likes to Firestore for the signed-in user. uploadPhotos hands the
 * text and photos to a fresh PostUpload, which uploads each photo, fills in its stored and
 * thumbnail paths and reports progress to an optional listener. When every upload has finished,
 * PostUpload either saves the photo, post and user documents in one transaction or posts the list
 * of failures on EventBus. addComment runs a transaction that writes the user document and a new
 * comment document, and adds the comment id to the post. likePost and unlikePost set or remove one
 * likes_uid entry on the post.
 */
package com.ms.retro.data.remote;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ms.basepack.check.Logger;
import com.ms.retro.data.entity.Comment;
import com.ms.retro.data.entity.Post;
import com.ms.retro.data.entity.User;
import com.ms.retro.data.holder.DataHolder;
import com.ms.retro.data.holder.ItemList;
import com.ms.retro.data.exception.TaggedException;
import com.ms.retro.data.remote.model.PhotoData;
import com.ms.retro.data.remote.model.PostData;
import com.ms.retro.data.remote.model.Result;
import com.ms.retro.data.remote.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostWriter 
{
    /**
     * uploader does the storage upload for each photo of every PostUpload, and session supplies
     * the current user and uid for comments, likes and saved posts.
     */
    private final PhotoUploader uploader = new PhotoUploader();
    private final AuthManager session = new AuthManager();
    private static PostWriter instance;
    private static final String LOG_TAG = "u";

    /**
     * The instance is created on the first call, and later calls return that same object, so its
     * uploader and session are shared by all callers.
     */
    public static PostWriter getInstance() {
        if (instance == null) {
            instance = new PostWriter();
        }
        return instance;
    }

    /**
     * 上传照片到Firebase Cloud Storage
     */
    public void uploadPhotos(String body,
                             List<PhotoData> photos,
                             ProgressListener progressListener) {
        // Each call builds a new PostUpload, so completion counts and failure lists are never
        // shared between uploads.
        PostUpload uploader = new PostUpload(body, photos);
        uploader.setListener(progressListener);
        uploader.upload();
    }

    /**
     * 添加评论
     */
    public Observable<Comment> addComment(String body, Post post) {
        // Nothing runs until subscription, and each subscription runs its own transaction. The
        // emitter gets onNext with the built comment on success or onError on failure, and
        // onComplete is called after either.
        return Observable.create(emitter -> {
            FirebaseFirestore.getInstance()
                    .runTransaction(transaction -> {
                        // The Comment entity is returned to the caller with the author's name and
                        // avatar. The stored map below holds only author_uid.
                        Comment comment = new Comment();
                        comment.setBody(body);
                        //补充信息
                        UserInfo myself = session.getCurrentUser();
                        User user = new User();
                        user.setUid(myself.getUid());
                        user.setName(myself.getName());
                        user.setAvatar(myself.getAvatar());
                        comment.setUser(user);
                        comment.setToId(post.getId());
                        comment.setToType("post");
                        // One timestamp feeds both create and update time on the entity and on the
                        // stored map, so all four values match.
                        long createTime = System.currentTimeMillis();
                        comment.setCreateTime(createTime);
                        comment.setUpdateTime(createTime);
                        //新增评论数据
                        Map<String, Object> newComment = new HashMap<>();
                        newComment.put("to_id", post.getId());
                        newComment.put("to_type", "post");
                        newComment.put("body", comment.getBody());
                        newComment.put("author_uid", getUid());
                        newComment.put("create_time", createTime);
                        newComment.put("update_time", createTime);
                        //评论id数据
                        Map<String, Object> commentId = new HashMap<>(1);
                        // The dotted key is a field path, so the update below sets only
                        // comments_id.<commentId> to true and leaves the other comment ids on the
                        // post in place.
                        commentId.put("comments_id." + comment.getId(), true);
                        //更新用户数据
                        transaction.set(FirebaseFirestore.getInstance()
                                .collection("user").document(myself.getDocumentId()), myself.toMap());
                        //新增评论
                        transaction.set(commentDocument(comment.getId()), newComment);
                        //给原帖新增一个评论id
                        transaction.update(postDocument(post.getId()), commentId);
                        return comment;
                    }).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            emitter.onNext(task.getResult());
                        } else {
                            emitter.onError(task.getException());
                            Logger.logDebug(LOG_TAG, "get failed with ", task.getException());
                        }
                        emitter.onComplete();
                    });
        });
    }

    /**
     * 对帖子进行点赞
     */
    public Task<Void> likePost(String postId) {
        Map<String, Object> likeData = new HashMap<>(1);
        // The dotted key sets only this user's likes_uid entry to true. Liking twice leaves the
        // same single entry, and other users' likes stay in place.
        likeData.put("likes_uid." + getUid(), true);
        return postDocument(postId).update(likeData);
    }

    /**
     * 对帖子取消点赞
     */
    public Task<Void> unlikePost(String postId) {
        Map<String, Object> likeData = new HashMap<>(1);
        // FieldValue.delete removes just this user's entry from likes_uid. The returned Task lets
        // the caller see whether the update succeeded.
        likeData.put("likes_uid." + getUid(), FieldValue.delete());
        return postDocument(postId).update(likeData);
    }

    /**
     * Only builds the reference to post/<id>; nothing is read or written here.
     */
    private DocumentReference postDocument(String id) {
        return FirebaseFirestore.getInstance().collection("post").document(id);
    }

    private DocumentReference commentDocument(String id) {
        return FirebaseFirestore.getInstance().collection("comment").document(id);
    }

    /**
     * 获取当前登录的用户id
     */
    public String getUid() {
        // The uid comes from the shared session, so likes, comments and new posts all record the
        // same current user.
        return session.getCurrentUid();
    }

    /**
     * 上传照片并保存帖子
     */
    class PostUpload 
    {
        private final List<PhotoData> photos;
        /**
         * Collects one TaggedException per failed photo across the upload callbacks. It is read
         * only after every upload has finished.
         */
        private final List<TaggedException> failures;
        private ProgressListener listener;
        private final String body;
        /**
         * Counts finished uploads, whether they succeeded or failed. It drives both completion and
         * progress.
         */
        private int completed;

        PostUpload(String body, List<PhotoData> photos) {
            this.body = body;
            this.photos = photos;
            completed = 0;
            failures = new ArrayList<>();
        }

        void upload() {
            /*
             * 上传失败的照片记录在failures中，全部结束后一次性通过事件发出
             */
            Observable.create((ObservableOnSubscribe<PhotoData>) emitter -> {
                if (emitter.isDisposed()) {
                    return;
                }
                // All uploads start at once and their callbacks arrive in any order, so the
                // completion count, not the loop, decides when the stream completes. Inside this
                // class, uploader is the outer PhotoUploader field. With no photos there is
                // nothing to wait for, and the post is saved at once.
                if (photos.isEmpty()) {
                    emitter.onComplete();
                }
                for (PhotoData photo : photos) {
                    // Each upload returns a Task, and the listeners below are attached to that
                    // Task.
                    uploader.upload(photo)
                            .addOnSuccessListener(task -> {
                                // The path from the upload metadata becomes photoPath. The
                                // thumbnail path swaps the photo id for thumb_ plus the id, so a
                                // path ending abc.jpg for id abc becomes thumb_abc.jpg.
                                String downloadUrl = task.getMetadata().getPath();
                                photo.setPhotoPath(downloadUrl);
                                photo.setThumbPath(downloadUrl.replace(photo.getPhotoId(),
                                        "thumb_" + photo.getPhotoId()));
                                emitter.onNext(photo);
                            }).addOnFailureListener(error -> {
                        // TaggedException carries the photo, so the failure list can tell which
                        // photo failed. The failure is only recorded: the stream goes on until
                        // every upload has finished.
                        failures.add(new TaggedException(error, photo));
                    })
                            .addOnCompleteListener(task -> {
                                // onComplete fires once, when the count reaches photos.size().
                                // Example: with 3 photos, the third callback to finish completes
                                // the stream, in whatever order the callbacks arrive.
                                completed++;
                                if (completed == photos.size()) {
                                    emitter.onComplete();
                                }
                                // With no listener set, progress is simply not reported.
                                if (listener != null) {
                                    listener.onProgress(progressPercent());
                                }
                    });
                }
            }).onErrorReturn(new Function<Throwable, PhotoData>() {
                @Override
                public PhotoData apply(Throwable error) throws Exception {
                    // onErrorReturn turns the error into one placeholder PhotoData and then completes
                    // the stream, so the completion block below still runs. Only TaggedException
                    // errors are recorded.
                    if (error instanceof TaggedException) {
                        failures.add((TaggedException) error);
                    }
                    Logger.logDebug(LOG_TAG, error.getMessage());
                    return new PhotoData(null, null);
                }
            }).subscribe(photo -> Logger.logDebug(LOG_TAG, photo.getPhotoId() + " upload success"), error -> {

            }, () -> {
                // The post is saved only when no photo failed. Otherwise the failures are posted
                // wrapped in an ItemList, and no post is saved.
                Logger.logDebug(LOG_TAG, "upload complete");
                if (failures.size() == 0) {
                    savePost(buildPostData(body, photos), photos);
                } else {
                    EventBus.getDefault().post(new ItemList(failures));
                }
            });
        }

        void setListener(ProgressListener listener) {
            this.listener = listener;
        }

        /**
         * 保存帖子
         */
        private void savePost(PostData postData, List<PhotoData> photos) {
            // The photo, post and user writes share one transaction, so either all of them are
            // kept or none are. The outcome goes out on EventBus as a DataHolder holding
            // Result.success() or a failure with code -1 and the error message.
            FirebaseFirestore.getInstance().runTransaction(transaction -> {
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                for (PhotoData photo:photos) {
                    // Each photo document is keyed by its photoId, the same id that buildPostData
                    // lists in the post.
                    DocumentReference docRef = firestore.collection("photo").document(photo.getDocumentId());
                    transaction.set(docRef, photo.toMap());
                }
                //新增帖子
                DocumentReference postRef = firestore.collection("post").document(postData.getDocumentId());
                transaction.set(postRef, postData.toMap());
                //更新用户
                UserInfo userInfo = session.getCurrentUser();
                DocumentReference userRef = firestore.collection("user").document(userInfo.getDocumentId());
                transaction.set(userRef, userInfo.toMap());
                return null; //上面正常语句执行了这里就不用返回值了，直接return null
            }).addOnSuccessListener(aVoid -> {
                EventBus.getDefault().post(new DataHolder(Result.success()));
            }).addOnFailureListener(e -> {
                EventBus.getDefault().post(new DataHolder(Result.failure(-1, e.getMessage())));
            }).addOnCompleteListener(task -> {
                if (listener != null) {
                    listener.onProgress(100);
                }
            });
        }

        /**
         * 构造一个帖子数据
         */
        private PostData buildPostData(String body, List<PhotoData> photos) {
            // One id per photo, in list order, taken from getDocumentId, which is the photoId.
            List<String> photoIds = new ArrayList<>();
            for (PhotoData photo : photos) {
                photoIds.add(photo.getDocumentId());
            }
            PostData postData = new PostData();
            postData.setBody(body);
            postData.setAuthorUid(getUid());
            postData.setPhotoIds(photoIds);
            return postData;
        }

        private int progressPercent() {
            int allCount = photos.size();
            // Integer division truncates. With 3 photos and 2 done: 2*100/3 = 66, minus 10 gives
            // 56. After the last photo it gives 90, which leaves the final 10 for the save, and
            // the save reports 100. Early steps of more than ten photos stay at 0.
            int progress = completed * 100 / allCount;
            return Math.max(progress - 10, 0);
        }
    }

    /**
     * Called after each photo upload finishes, with the value from progressPercent, and with 100
     * once the save has finished.
     */
    public interface ProgressListener {
        /**
         * 照片逐个上传的进度变化
         *
         * @param progress 上传进度，保存帖子结束时为100
         */
        void onProgress(int progress);
    }
}
