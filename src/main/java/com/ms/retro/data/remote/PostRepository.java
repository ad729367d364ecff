/*
 * Loads pages of posts from the Firestore post collection, newest first, and turns each document
 * into a Post. loadPosts reads the first page and loadMorePosts reads the page after the cursor.
 * Both use toPosts, which moves the cursor to the last document of each non-empty result. Each
 * Post is emitted with its counts and like state filled in. Its photos, author and comments arrive
 * later through separate FirestoreRepository reads, which change the already-emitted Post.
 */
package com.ms.retro.data.remote;

import android.support.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.ms.retro.data.entity.Comment;
import com.ms.retro.data.entity.Photo;
import com.ms.retro.data.entity.Post;
import com.ms.retro.data.entity.User;
import com.ms.retro.data.remote.model.PostData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class PostRepository {

    private static final String TAG = "a";

    /**
     * Holds the last document of the latest non-empty page. It is null before the first load and
     * after resetCursor, and while null loadMorePosts returns an empty list.
     */
    @Nullable
    private DocumentSnapshot cursor;
    private final int pageSize;

    /**
     * The most posts a page holds; passed to limit() in buildQuery.
     */
    public PostRepository(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Tải Post
     */
    public Observable<List<Post>> loadPosts() {
        // Does not clear the cursor itself. toPosts moves it to the end of this first page, so
        // calling this after loadMorePosts rewinds paging and the next loadMorePosts returns page
        // two again.
        return Observable.create(emitter -> {
            // Emits one list on success, and the error on failure. The complete listener runs
            // after both, and has no effect after an error.
            Task<QuerySnapshot> task = buildQuery().get();
            task.addOnSuccessListener(result -> {
                List<Post> posts = toPosts(result);
                emitter.onNext(posts);
            }).addOnFailureListener(emitter::onError)
                    .addOnCompleteListener(completedTask -> emitter.onComplete());
        });
    }

    /**
     * Tải thêm Post
     */
    public Observable<List<Post>> loadMorePosts() {
        return Observable.create(emitter -> {
            // With no cursor there is nothing to page from, so one empty list is emitted and the
            // stream completes without running a query.
            if (cursor == null) {
                emitter.onNext(new ArrayList<>(0));
                emitter.onComplete();
                return;
            }
            // Example: with pageSize 10 and the cursor on the 10th newest post, this reads posts
            // 11 to 20.
            Task<QuerySnapshot> task = buildQuery().startAfter(cursor).get();
            task.addOnSuccessListener(result -> {
                List<Post> posts = toPosts(result);
                emitter.onNext(posts);
            }).addOnFailureListener(emitter::onError)
                    .addOnCompleteListener(completedTask -> emitter.onComplete());
        });
    }

    /**
     * Lấy post từ cơ sở dữ liệu
     *
     * @param result kết quả truy vấn
     * @return danh sách các post
     */
    private List<Post> toPosts(QuerySnapshot result) {
        int size = result.size();
        List<Post> posts = new ArrayList<>(size);
        // An empty page returns early and leaves the cursor where it was, so another loadMorePosts
        // repeats the same query.
        if (size < 1) {
            return posts;
        }
        // The cursor is taken from the raw result before any documents are skipped. The returned
        // list can therefore hold fewer than size posts while the cursor still moves past the
        // skipped ones.
        cursor = result.getDocuments().get(size - 1);
        for (DocumentSnapshot doc : result.getDocuments()) {
            Post post = new Post();
            Map<String, Object> dataMap = doc.getData();
            if (dataMap == null || dataMap.size() == 0) {
                continue;
            }
            PostData postData = PostData.fromMap(dataMap);

            post.setId(doc.getId());
            post.setBody(postData.getBody());
            post.setCreateTime(postData.getCreateTime());
            post.setUpdateTime(postData.getUpdateTime());
            // Both counts come from the id lists in the document, not from how many photos or
            // comments load later.
            post.setLikeCount(postData.getLikeUids().size());
            post.setCommentCount(postData.getCommentIds().size());
            String uid = new AuthManager().getCurrentUid();
            // like is true only when the signed-in user's uid appears in likeUids. The uid is read
            // through a new AuthManager for each document.
            boolean like = postData.getLikeUids().contains(uid);
            post.setLike(like);
            // The post joins the list before its photos, author and comments are read. The
            // subscriptions below fill these in after the list has been emitted.
            posts.add(post);

            // A failed photo read becomes a blank Photo that is still added to the list. Photos
            // are appended in the order their reads finish, not in id order.
            for (String photoId : postData.getPhotoIds()) {
                FirestoreRepository.fetchPhoto(photoId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.trampoline())
                        .onErrorReturn(it -> new Photo())
                        .subscribe(photo -> post.getPhotos().add(photo), it -> {
                        }, () -> {
                        });
            }
            // A failed author read sets a blank User on the post.
            FirestoreRepository.fetchUser(postData.getAuthorUid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.trampoline())
                    .onErrorReturn(it -> new User())
                    .subscribe(post::setUser, it -> {
                    }, () -> {
                    });
            // A missing comment document adds a blank Comment. A comment whose author lacks a uid
            // is never added, because fetchComment emits nothing for it.
            for (String commentId : postData.getCommentIds()) {
                FirestoreRepository.fetchComment(commentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.trampoline())
                        .onErrorReturn(it -> new Comment())
                        .subscribe(comment -> post.getComments().add(comment), it -> {
                        }, () -> {
                        });
            }
        }
        return posts;
    }

    /**
     * Newest first by create_time, with at most pageSize documents per page.
     */
    private Query buildQuery() {
        return FirebaseFirestore.getInstance()
                .collection("post")
                .orderBy("create_time", Query.Direction.DESCENDING)
                .limit(pageSize);
    }

    /**
     * Trỏ lại vị trí ban đầu
     */
    public void resetCursor() {
        this.cursor = null;
    }

    public int getPageSize() {
        return pageSize;
    }
}
