/*
 * Loads posts page by page through a PostRepository and publishes them through the shared
 * PostStore. refreshPosts resets the cursor and replaces the stored list, and loadMorePosts
 * appends the next page. Work runs on the io scheduler, and the trampoline observer keeps
 * callbacks on that same thread. For that reason loadStatus is updated with postValue, which tells
 * the UI that paging ended (13) or that a load-more failed (12).
 */
package com.ms.retro.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.ms.basepack.BaseViewModel;
import com.ms.basepack.check.Logger;
import com.ms.retro.data.entity.Post;
import com.ms.retro.data.remote.PostRepository;
import com.ms.retro.data.remote.PostWriter;
import com.ms.retro.modles.impl.PostStore;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class SocialViewModel extends BaseViewModel {
  private static final String TAG = "SocialViewModel";
  private MutableLiveData<Integer> loadStatus = new MutableLiveData<>();
  /**
   * Built with 20; refreshPosts compares the first page's size with getPageSize().
   */
  private PostRepository pageLoader = new PostRepository(20);

  public SocialViewModel(@NonNull Application application) {
    super(application);
  }

  public void refreshPosts() {
    // The cursor must be reset before loadPosts so the refresh starts from the first page.
    pageLoader.resetCursor();
    pageLoader.loadPosts().observeOn(Schedulers.trampoline())
        .subscribeOn(Schedulers.io())
        .subscribe(list -> {
          Logger.logDebug(TAG, "fetchFirstPage success");
          // A refresh replaces the whole stored list; the cursor the page set stays, so the next
          // loadMorePosts starts after this page.
          PostStore.getInstance().replacePosts(list);
          // A first page shorter than getPageSize() posts 13, the same code an empty load-more page
          // posts.
          if (list.size() < pageLoader.getPageSize()) {
            loadStatus.postValue(13);
          }
        }, e -> {
          // A failed refresh is only logged and loadStatus is left unchanged, unlike
          // loadMorePosts, which posts 12.
          Logger.logError(TAG, e.getMessage());
        });
  }

  public void loadMorePosts() {
    pageLoader.loadMorePosts().observeOn(Schedulers.trampoline())
        .subscribeOn(Schedulers.io())
        .subscribe(list -> {
          // An empty page ends paging: it posts 13 and leaves the stored list untouched.
          if (list.size() == 0) {
            loadStatus.postValue(13);
            return;
          }
          PostStore.getInstance().addPosts(list);
        }, e -> {
          loadStatus.postValue(12);
          Logger.logError(TAG, e.getMessage());
        });
  }

  public LiveData<List<Post>> getPosts() {
    return PostStore.getInstance().getPostsLiveData();
  }

  public LiveData<Integer> getLoadStatus() {
    return loadStatus;
  }

  public void likePost(final String id) {
    // Only success is logged here; no failure listener is attached.
    PostWriter.getInstance().likePost(id)
        .addOnSuccessListener(aVoid -> {
          Logger.logDebug(TAG, "Post id[" + id + "] like Success");
        });
  }

  public void dislikePost(final String id) {
    PostWriter.getInstance().unlikePost(id)
        .addOnSuccessListener(aVoid -> {
          Logger.logDebug(TAG, "Post id[" + id + "] dislike Success");
        });
  }

  @Override
  public void onRefresh() {
    // A refresh request from BaseViewModel reloads the first page.
    refreshPosts();
  }
}
