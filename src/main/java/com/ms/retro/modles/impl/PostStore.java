package com.ms.retro.modles.impl;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.ms.basepack.InstanceCache;
import com.ms.retro.data.entity.Post;

import java.util.ArrayList;
import java.util.List;

public class PostStore {
  private MutableLiveData<List<Post>> liveData = new MutableLiveData<>();
  private List<Post> posts = new ArrayList<>();

  private PostStore() {
  }

  public static PostStore getInstance() {
    return InstanceCache.getInstance(PostStore.class);
  }

  private void notifyPostsChanged() {
    // Observers get a copy: the internal list changes in place on the next replace, while an
    // observer (the feed's adapter) may still be diffing the list it was given.
    liveData.postValue(new ArrayList<>(posts));
  }

  public LiveData<List<Post>> getPostsLiveData() {
    return liveData;
  }

  public List<Post> getPosts() {
   // Returns the internal list; changes made through it are not posted until the next add or
   // replace.
   return posts;
  }

  public void addPosts(List<Post> posts) {
    getPosts().addAll(posts);
    notifyPostsChanged();
  }

  public void replacePosts(List<Post> posts) {
    // Clears in place, so every holder of the list sees the new contents.
    getPosts().clear();
    getPosts().addAll(posts);
    notifyPostsChanged();
  }
}
