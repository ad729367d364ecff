/*
 * Holds the post being viewed and sends new comments for it through PostWriter. The request runs
 * on the io scheduler, and the MessageView is told to refresh on success or shown the error
 * message on failure.
 */
package com.ms.retro.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.ms.basepack.BaseViewModel;
import com.ms.retro.data.entity.Post;
import com.ms.retro.data.remote.PostWriter;
import com.ms.retro.mvvm.contract.MessageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentViewModel extends BaseViewModel {
    private final MutableLiveData<Post> post = new MutableLiveData<>();

    public CommentViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Post> getPost() {
        return post;
    }

    public void setPost(Post post) {
        // postValue applies later on the main thread, so a postComment call right after setPost
        // can still find no post.
        this.post.postValue(post);
    }

    public void postComment(String comment, MessageView messageView) {
        Post post = this.post.getValue();
        if (post == null) {
            // With no post loaded, an empty toast is shown and nothing is sent.
            messageView.showToast("");
            return;
        }

        // A failure shows its message and does not reach refresh. Both callbacks run on the
        // main thread.
        PostWriter.getInstance().addComment(comment, post)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(addedComment -> {
                        messageView.refresh();
                    },
                    throwable -> {
                        messageView.showToast(throwable.getMessage());
                    },
                    () -> {
                    });
    }
}
