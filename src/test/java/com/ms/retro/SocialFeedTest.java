/*
 * Tests the social feed under Robolectric by writing user, photo, comment and post documents
 * straight into Firestore, then opening SocialActivity and reading its bound rows. Each test
 * starts with an emptied store and feed, signed out of both Firebase and Facebook, with users Ada
 * and Bob stored. The write helpers use the field shapes the app reads: likes_uid and comments_id
 * as id-to-true maps, photos_id as a list. row() scrolls a position into view before reading its
 * binding. Paging and refresh are also checked through SocialViewModel and PostRepository without
 * the UI.
 */
package com.ms.retro;

import static com.ms.retro.TestSupport.find;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ms.basepack.adapter.BindingViewHolder;
import com.ms.basepack.recyclerview.RecyclerViewPlus;
import com.ms.retro.data.entity.Post;
import com.ms.retro.data.remote.PostRepository;
import com.ms.retro.data.remote.model.PostData;
import com.ms.retro.databinding.PostDetailBinding;
import com.ms.retro.modles.impl.PostStore;
import com.ms.retro.mvvm.activity.ImageShowActivity;
import com.ms.retro.mvvm.activity.SocialActivity;
import com.ms.retro.mvvm.fragment.LoginFragment;
import com.ms.retro.mvvm.fragment.SocialListFragment;
import com.ms.retro.mvvm.viewmodel.SocialViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The social feed as a user meets it, over posts in the Firestore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {

    @Before
    public void emptyStoreSignedOut() throws Exception {
        // PostStore keeps posts app-wide, so without emptying it rows from an earlier test would
        // still show.
        TestSupport.emptyFeed();
        FirebaseAuth.getInstance().signOut();
        // Clearing the Facebook token as well as the Firebase user means a test is signed out
        // unless it calls signIn.
        AccessToken.setCurrentAccessToken(null);
        // Row authors are looked up as user documents, so both names must exist before a row can
        // show them.
        user("u-ada", "Ada");
        user("u-bob", "Bob");
    }

    @Test
    public void feedShowsPostsNewestFirstWithAuthorTextPhotosAndCounts() {
        // p-old has create_time 1000, one like and no comments; p-new has 2000, three likes, one
        // comment and two photos, so p-new must be row 0.
        post("p-old", "u-bob", "An old roll", 1000L, Collections.<String>emptyList(), flags("u-x"), flags());
        photo("ph-1", "u-ada");
        photo("ph-2", "u-ada");
        // c-1 points at p-new through to_id and matches the key in p-new's comments_id, so the
        // row's comment list shows one entry.
        comment("c-1", "p-new", "u-bob", "Lovely light");
        post("p-new", "u-ada", "Fresh from the lab", 2000L, Arrays.asList("ph-1", "ph-2"),
                flags("u-x", "u-y", "u-bob"), flags("c-1"));

        RecyclerView feed = feed(open());

        waitUntil(() -> feed.getAdapter().getItemCount() == 2);
        PostDetailBinding first = row(feed, 0);
        // Name, photos and comments arrive through separate lookups, so all three are awaited
        // before the counts are read.
        waitUntil(() -> "Ada".contentEquals(first.nameText.getText())
                && first.photoList.getChildCount() == 2 && first.commentList.getChildCount() == 1);
        assertEquals("Fresh from the lab", first.bodyText.getText().toString());
        // The like count is the number of keys in likes_uid: u-x, u-y and u-bob give "3".
        assertEquals("3", first.likeCountText.getText().toString());
        assertEquals("1", first.commentCountText.getText().toString());
        assertEquals(View.VISIBLE, first.commentList.getVisibility());
        PostDetailBinding second = row(feed, 1);
        waitUntil(() -> "Bob".contentEquals(second.nameText.getText()));
        assertEquals("An old roll", second.bodyText.getText().toString());
        assertEquals("1", second.likeCountText.getText().toString());
        assertEquals("0", second.commentCountText.getText().toString());
    }

    @Test
    public void toolbarBackArrowClosesTheFeed() {
        SocialActivity activity = open();
        Toolbar toolbar = find(activity.getWindow().getDecorView(), Toolbar.class);
        assertEquals(activity.getString(R.string.social_list_title), toolbar.getTitle().toString());

        // Clicks the first ImageButton found in the toolbar as its navigation button; the activity
        // must then be finishing.
        find(toolbar, ImageButton.class).performClick();
        idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshLoadsNewPosts() throws Exception {
        post("p-1", "u-ada", "First", 1000L, Collections.<String>emptyList(), flags(), flags());
        RecyclerView feed = feed(open());
        waitUntil(() -> feed.getAdapter().getItemCount() == 1);

        post("p-2", "u-bob", "Second", 2000L, Collections.<String>emptyList(), flags(), flags());
        // The feed's parent is expected to be the SwipeRefreshLayout, and the cast fails
        // otherwise.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.getParent();
        // The refresh listener is read from the private mListener field and called directly, which
        // triggers the same refresh as a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        waitUntil(() -> feed.getAdapter().getItemCount() == 2);
        assertEquals("Second", row(feed, 0).bodyText.getText().toString());
        // The spinner must turn off once the refresh completes.
        waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void scrollingToTheEndLoadsPagesOfTwentyUntilNoneAreLeft() {
        // There are 45 posts with create_time 1000+i. Newest first, pages of 20 hold rows 0-19 =
        // Post 44..25, rows 20-39 = Post 24..5 and rows 40-44 = Post 4..0.
        for (int i = 0; i < 45; i++) {
            post(String.format("p-%02d", i), "u-ada", "Post " + i, 1000L + i,
                    Collections.<String>emptyList(), flags(), flags());
        }
        SocialActivity activity = open();
        RecyclerViewPlus list = find(activity.getWindow().getDecorView(), RecyclerViewPlus.class);
        RecyclerView feed = feed(activity);
        waitUntil(() -> feed.getAdapter().getItemCount() == 20);
        assertEquals("Post 44", row(feed, 0).bodyText.getText().toString());

        // A large scroll reaches the end of the list, which triggers loading the next page.
        scrollToEnd(feed);
        waitUntil(() -> feed.getAdapter().getItemCount() == 40);
        assertEquals("Post 24", row(feed, 20).bodyText.getText().toString());
        scrollToEnd(feed);
        waitUntil(() -> feed.getAdapter().getItemCount() == 45);
        assertEquals("Post 0", row(feed, 44).bodyText.getText().toString());

        // Nothing is left: the next try finds an empty page and loading more is switched off.
        feed.scrollToPosition(30);
        idle();
        scrollToEnd(feed);
        waitUntil(() -> !list.getPushRefreshEnable());
        assertEquals(45, feed.getAdapter().getItemCount());
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndTheStoredPost() {
        // The post already has u-x's like, so liking moves the count 1 to 2 and unliking moves it
        // back to 1.
        String uid = TestSupport.signIn("556677");
        post("p-1", "u-bob", "Like me", 1000L, Collections.<String>emptyList(), flags("u-x"), flags());
        RecyclerView feed = feed(open());
        waitUntil(() -> feed.getAdapter().getItemCount() == 1);
        PostDetailBinding row = row(feed, 0);
        assertFalse(isChecked(row.likeButton));

        row.likeButton.performClick();
        idle();
        // The count and checked state change as soon as the click is handled, while the stored map
        // is awaited separately because its write lands later.
        assertEquals("2", row.likeCountText.getText().toString());
        assertTrue(isChecked(row.likeButton));
        waitUntil(() -> likesOf("p-1").containsKey(uid));

        row.likeButton.performClick();
        idle();
        assertEquals("1", row.likeCountText.getText().toString());
        assertFalse(isChecked(row.likeButton));
        waitUntil(() -> !likesOf("p-1").containsKey(uid));
        // Unliking removes only the signed-in uid; the other like stays stored.
        assertTrue(likesOf("p-1").containsKey("u-x"));
    }

    @Test
    public void likeWhileSignedOutOpensTheLoginDialog() {
        post("p-1", "u-bob", "Like me", 1000L, Collections.<String>emptyList(), flags(), flags());
        SocialActivity activity = open();
        RecyclerView feed = feed(activity);
        waitUntil(() -> feed.getAdapter().getItemCount() == 1);

        row(feed, 0).likeButton.performClick();
        idle();

        // The login dialog is a child fragment of the list fragment, found by its class-name tag.
        // The count and the stored likes must stay unchanged.
        SocialListFragment fragment = (SocialListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag(LoginFragment.class.getName()));
        assertEquals("0", row(feed, 0).likeCountText.getText().toString());
        assertTrue(likesOf("p-1").isEmpty());
    }

    @Test
    public void tappingAPhotoOpensItFullScreen() {
        photo("ph-1", "u-ada");
        post("p-1", "u-ada", "Look", 1000L, Collections.singletonList("ph-1"), flags(), flags());
        SocialActivity activity = open();
        RecyclerView feed = feed(activity);
        waitUntil(() -> feed.getAdapter().getItemCount() == 1);
        PostDetailBinding row = row(feed, 0);
        waitUntil(() -> row.photoList.getChildCount() == 1);

        // The click must start ImageShowActivity. Its intent is used to build that activity and
        // check that the photo fills the height and that tapping it closes the screen.
        row.photoList.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), started.getComponent().getClassName());
        ImageShowActivity shown = Robolectric.buildActivity(ImageShowActivity.class, started).setup().get();
        ImageView photo = find(shown.getWindow().getDecorView(), ImageView.class);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, photo.getLayoutParams().height);
        photo.performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void refreshAfterPagingStartsAgainFromTheFirstPage() {
        for (int i = 0; i < 25; i++) {
            post(String.format("p-%02d", i), "u-ada", "Post " + i, 1000L + i,
                    Collections.<String>emptyList(), flags(), flags());
        }
        // The list reference is held while the view model runs, so the size checks see changes
        // made to this same list.
        List<Post> stored = PostStore.getInstance().getPosts();
        // Drives the view model without any UI: refresh loads the first 20 of 25 posts and
        // loadMorePosts loads the remaining 5.
        SocialViewModel viewModel = new SocialViewModel(RuntimeEnvironment.getApplication());
        viewModel.refreshPosts();
        waitUntil(() -> stored.size() == 20);
        viewModel.loadMorePosts();
        waitUntil(() -> stored.size() == 25);

        // A refresh after paging must drop back to 20 posts starting at p-24, and the next
        // loadMorePosts must continue at p-04, not after the old last page.
        viewModel.refreshPosts();
        waitUntil(() -> stored.size() == 20);
        assertEquals("p-24", stored.get(0).getId());
        viewModel.loadMorePosts();
        waitUntil(() -> stored.size() == 25);
        assertEquals("p-04", stored.get(20).getId());
        assertEquals("p-00", stored.get(24).getId());
    }

    @Test
    public void storedPostMapsToCountsAndTheSignedInUsersLike() {
        String uid = TestSupport.signIn("556677");
        // A post as publishing writes it: no likes or comments yet (null).
        PostData published = new PostData();
        published.setBody("Just published");
        published.setAuthorUid("u-ada");
        published.setPhotoIds(new ArrayList<String>());
        Map<String, Object> data = published.toMap();
        data.put("create_time", 2000L);
        write("post", "p-new", data);
        // p-liked has two likes, one of them the signed-in uid, and two comments.
        post("p-liked", "u-bob", "Liked", 1000L, Collections.<String>emptyList(), flags("u-x", uid), flags("c-1", "c-2"));
        // A post written back with the likes and comments it was read with.
        PostData rewritten = new PostData();
        rewritten.setAuthorUid("u-bob");
        rewritten.setPhotoIds(new ArrayList<String>());
        rewritten.setLikeUids(Collections.singletonList(uid));
        rewritten.setCommentIds(Arrays.asList("c-1", "c-2", "c-3"));
        Map<String, Object> rewrittenData = rewritten.toMap();
        rewrittenData.put("create_time", 500L);
        write("post", "p-rewritten", rewrittenData);

        // Takes the first page of 20 and sorts by create_time descending, 2000, 1000 and 500,
        // which gives p-new, p-liked, p-rewritten.
        List<Post> posts = first(new PostRepository(20).loadPosts());

        assertEquals(Arrays.asList("p-new", "p-liked", "p-rewritten"), ids(posts));
        // One like and three comments come from the lists, and the post counts as liked because
        // its single like is the signed-in uid.
        assertEquals(1, posts.get(2).getLikeCount());
        assertEquals(3, posts.get(2).getCommentCount());
        assertTrue(posts.get(2).isLike());
        assertEquals("Just published", posts.get(0).getBody());
        assertEquals(0, posts.get(0).getLikeCount());
        assertEquals(0, posts.get(0).getCommentCount());
        assertFalse(posts.get(0).isLike());
        assertEquals(Long.valueOf(2000L), posts.get(0).getCreateTime());
        assertEquals(2, posts.get(1).getLikeCount());
        assertEquals(2, posts.get(1).getCommentCount());
        assertTrue(posts.get(1).isLike());
    }

    // ---- helpers ----

    private static SocialActivity open() {
        // setup() creates, starts and resumes the activity; the idle call then runs the work it
        // posted to the main looper.
        SocialActivity activity = Robolectric.buildActivity(SocialActivity.class).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView feed(SocialActivity activity) {
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    @SuppressWarnings("unchecked")
    private static PostDetailBinding row(RecyclerView feed, int position) {
        // Scrolls first so the holder at that position is bound; otherwise it is null and the
        // assert fails. The cast expects the adapter to use BindingViewHolder of
        // PostDetailBinding.
        feed.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return ((BindingViewHolder<PostDetailBinding>) holder).binding;
    }

    private static void scrollToEnd(RecyclerView feed) {
        // The offset is far larger than the content, and RecyclerView stops the scroll at the last
        // item.
        feed.scrollBy(0, 1_000_000);
        idle();
    }

    /**
     * The checked state is read from the view's drawable state, looking for state_checked.
     */
    private static boolean isChecked(ImageView view) {
        for (int state : view.getDrawableState()) {
            if (state == android.R.attr.state_checked) {
                return true;
            }
        }
        return false;
    }


    private static void write(String collection, String id, Map<String, Object> data) {
        // The transaction's task is not awaited; tests see the data through later idle or
        // waitUntil calls.
        FirebaseFirestore.getInstance().runTransaction(transaction -> {
            transaction.set(FirebaseFirestore.getInstance().collection(collection).document(id), data);
            return null;
        });
    }

    private static void user(String uid, String name) {
        Map<String, Object> data = new HashMap<>();
        data.put("user_name", name);
        data.put("uid", uid);
        write("user", uid, data);
    }

    private static void photo(String id, String authorUid) {
        Map<String, Object> data = new HashMap<>();
        data.put("author_uid", authorUid);
        // photo_path uses the authorUid/photo/id layout that the compose test also expects.
        data.put("photo_path", authorUid + "/photo/" + id);
        write("photo", id, data);
    }

    private static void comment(String id, String postId, String authorUid, String body) {
        Map<String, Object> data = new HashMap<>();
        // to_id and to_type link the comment to its post.
        data.put("to_id", postId);
        data.put("to_type", "post");
        data.put("body", body);
        data.put("author_uid", authorUid);
        data.put("create_time", 1L);
        write("comment", id, data);
    }

    private static void post(String id, String authorUid, String body, long createTime, List<String> photoIds,
                             Map<String, Object> likes, Map<String, Object> comments) {
        Map<String, Object> data = new HashMap<>();
        data.put("body", body);
        data.put("author_uid", authorUid);
        data.put("photos_id", photoIds);
        data.put("likes_uid", likes);
        data.put("comments_id", comments);
        data.put("create_time", createTime);
        // update_time is set equal to create_time.
        data.put("update_time", createTime);
        write("post", id, data);
    }

    /** A Firestore map of id -> true, as likes_uid and comments_id are stored. */
    private static Map<String, Object> flags(String... keys) {
        // No keys give an empty map, which is how a post with no likes or comments is written.
        Map<String, Object> map = new HashMap<>();
        for (String key : keys) {
            map.put(key, true);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> likesOf(String postId) {
        // The one-element array lets the listener hand back the map. An empty map is returned when
        // the read has not finished within the idle call or the post has no likes_uid.
        Map<String, Object>[] likes = new Map[1];
        FirebaseFirestore.getInstance().collection("post").document(postId).get()
                .addOnSuccessListener(snapshot -> likes[0] = (Map<String, Object>) snapshot.getData().get("likes_uid"));
        idle();
        return likes[0] == null ? Collections.<String, Object>emptyMap() : likes[0];
    }

    private static List<Post> first(Observable<List<Post>> page) {
        // Subscribes with a TestObserver and returns the first emitted list; later emissions are
        // ignored.
        TestObserver<List<Post>> observer = page.test();
        waitUntil(() -> observer.valueCount() > 0);
        return observer.values().get(0);
    }

    private static List<String> ids(List<Post> posts) {
        List<String> ids = new ArrayList<>();
        for (Post post : posts) {
            ids.add(post.getId());
        }
        return ids;
    }


    private static void idle() {
        // Advances the main looper's clock by 50 ms and runs the tasks due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper, the RxJava threads and the adapter's background diff run until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) {
        // Gives a ten-second wall-clock limit. Each pass sleeps 10 ms so that background threads
        // progress, then idles the main looper so their posted results run.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }
}
