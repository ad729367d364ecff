/*
 * Drives the post composer end to end under Robolectric. Each test signs in, fills the album
 * through ComposeTestSupport, opens the feed and then the composer from the feed toolbar. It then
 * types, ticks album photos and taps publish, and checks Firestore, the firebase-storage folder
 * under the app's files directory, and the feed. openComposer sets the controller and activity
 * fields that the other helpers read, so it must run first. @Before empties the store and feed,
 * @After tears the activity down and signs out, and results arrive asynchronously, so checks poll
 * with waitUntil.
 */
package com.ms.retro;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.ms.basepack.AppContext;
import com.ms.retro.mvvm.activity.SocialActivity;
import com.ms.retro.mvvm.fragment.SocialComposeFragment;
import com.ms.retro.mvvm.fragment.SocialListFragment;
import com.ms.retro.mvvm.widget.CircleCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.ms.retro.ComposeTestSupport.fillAlbum;
import static com.ms.retro.ComposeTestSupport.findAll;
import static com.ms.retro.ComposeTestSupport.findText;
import static com.ms.retro.ComposeTestSupport.signIn;
import static com.ms.retro.ComposeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SocialComposeTest {

    /**
     * Set only by openComposer; it stays null when a test fails before opening, which is why
     * teardown checks it.
     */
    private ActivityController<SocialActivity> controller;
    private SocialActivity activity;

    @Before
    public void emptyFeed() throws Exception {
        TestSupport.emptyFeed();
    }

    @After
    public void closeAndSignOut() {
        // Runs the activity through its remaining lifecycle so its fragments are gone before the
        // next test starts.
        if (controller != null) controller.pause().stop().destroy();
        ComposeTestSupport.signOut();
    }

    @Test
    public void textAndPhotosArePublishedAndTheFeedShowsThePostFirst() throws Exception {
        // The returned uid is later checked as author_uid and as the prefix of each storage path.
        String uid = signIn();
        fillAlbum(3);
        SocialComposeFragment composer = openComposer();

        type(composer, "Film day at the beach");
        // Ticks positions 0 and 2 and leaves 1 unticked, so the stored post must carry exactly two
        // photo ids.
        tapPhoto(composer, 0);
        tapPhoto(composer, 2);
        publish(composer);
        // Success closes the composer fragment, so isAdded turning false marks the publish as
        // finished.
        waitUntil("the composer closes", () -> !composer.isAdded());

        // The post and its two photos are stored, and the photos' bytes are in the storage bucket.
        Map<String, Object> post = newestPost().getData();
        assertEquals("Film day at the beach", post.get("body"));
        assertEquals(uid, post.get("author_uid"));
        List<?> photoIds = (List<?>) post.get("photos_id");
        assertEquals(2, photoIds.size());
        // Each id names a "photo" document whose photo_path is uid/photo/id; for uid "abc" and id
        // "p1" the bytes must be in files/firebase-storage/abc/photo/p1 and be non-empty.
        for (Object photoId : photoIds) {
            String path = (String) FirebaseFirestore.getInstance().collection("photo").document((String) photoId)
                    .get().getResult().getData().get("photo_path");
            assertEquals(uid + "/photo/" + photoId, path);
            assertTrue(new File(AppContext.getAppContext().getFilesDir(), "firebase-storage/" + path).length() > 0);
        }

        // The feed is refreshed and shows the new post first, with its photos loaded from storage.
        waitUntil("the feed shows the post with its photos", () -> {
            View row = firstFeedRow();
            // firstFeedRow is null until position 0 is bound; the row must also show the body and
            // have a nested photo list with 2 items.
            return row != null && findText(row, "Film day at the beach") != null
                    && findAll(row, RecyclerView.class).get(0).getAdapter().getItemCount() == 2;
        });
        RecyclerView photos = findAll(firstFeedRow(), RecyclerView.class).get(0);
        // Passes only once some ImageView in the row's photo list holds a BitmapDrawable, which is
        // when a photo has actually been drawn.
        waitUntil("a photo is drawn", () -> findAll(photos, ImageView.class).stream()
                .anyMatch(image -> image.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void aTextOnlyPostIsPublishedAndShowsInTheFeed() throws Exception {
        signIn();
        // One album photo exists but none is ticked, so publishing must store an empty photo list.
        fillAlbum(1);
        SocialComposeFragment composer = openComposer();

        type(composer, "Text only this time - no photo");
        publish(composer);

        waitUntil("the composer closes", () -> !composer.isAdded());
        // The expected toast text is read from resources, so the check follows the app's string.
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertEquals("Text only this time - no photo", newestPostBody());
        // A text-only post still stores photos_id, as an empty list.
        assertTrue(((List<?>) newestPost().getData().get("photos_id")).isEmpty());
        waitUntil("the feed shows the post", () -> firstFeedRow() != null
                && findText(firstFeedRow(), "Text only this time - no photo") != null);
    }

    @Test
    public void aFourthPhotoIsRefusedWithTheLimitMessage() throws Exception {
        signIn();
        fillAlbum(4);
        SocialComposeFragment composer = openComposer();

        // Taps four photos while the limit is three, so the fourth tap must be refused.
        for (int i = 0; i < 4; i++) {
            tapPhoto(composer, i);
        }

        // The message is formatted with the limit 3 and is searched in the whole window, not just
        // the composer view.
        waitUntil("the limit message", () -> findText(activity.getWindow().getDecorView(),
                activity.getString(R.string.social_compose_photo_limit_error, 3)) != null);
        // Boxes are taken in view-tree order; the first three must stay checked and the fourth
        // must not.
        List<CircleCheckBox> boxes = findAll(composer.getView(), CircleCheckBox.class);
        assertTrue(boxes.get(0).isChecked() && boxes.get(1).isChecked() && boxes.get(2).isChecked());
        assertFalse(boxes.get(3).isChecked());
    }

    @Test
    public void failedUploadShowsItsMessageAndPublishingAgainSucceeds() throws Exception {
        String uid = signIn();
        fillAlbum(2);
        SocialComposeFragment composer = openComposer();
        type(composer, "Second try");
        tapPhoto(composer, 0);
        tapPhoto(composer, 1);
        // The user's folder in the bucket can't be made, so both uploads fail.
        File blocker = new File(AppContext.getAppContext().getFilesDir(), "firebase-storage/" + uid);
        blocker.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists; asserting true makes sure the
        // block is really in place.
        assertTrue(blocker.createNewFile());

        // As on a device, an exception that nothing catches would end the app.
        List<Throwable> crashes = new ArrayList<>();
        // The old handler is kept so it can be restored; in between, any error that nothing
        // catches on this thread is collected and not thrown.
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        publish(composer);

        waitUntil("the upload error", () -> findAll(activity.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(text -> text.getText().toString().contains("Cannot create the folder")));
        // Runs the remaining queued work so that a late exception reaches the collecting handler
        // before the old handler is put back.
        ComposeTestSupport.idle();
        Thread.currentThread().setUncaughtExceptionHandler(previous);
        assertTrue(crashes.isEmpty());
        // After the failure the composer stays open with its text and ticks, and no post with this
        // body is stored.
        assertTrue(composer.isAdded());
        assertFalse("Second try".equals(newestPostBody()));

        // Once storage works again, the same post goes out (the loading dialog shows a second time).
        assertTrue(blocker.delete());
        publish(composer);
        waitUntil("the composer closes", () -> !composer.isAdded());
        assertEquals("Second try", newestPostBody());
    }

    /**
     * Sets up SocialActivity, stores controller and activity, waits for the feed's view and fires
     * the toolbar's compose item. It then waits for the composer's view and until every album item
     * is laid out, so tapPhoto can find any position's view holder.
     */
    private SocialComposeFragment openComposer() throws Exception {
        controller = Robolectric.buildActivity(SocialActivity.class).setup();
        activity = controller.get();
        SocialListFragment list = find(SocialListFragment.class);
        waitUntil("the feed", () -> list.getView() != null);
        findAll(list.getView(), Toolbar.class).get(0).getMenu()
                .performIdentifierAction(R.id.toolbar_social_compose, 0);
        waitUntil("the composer", () -> find(SocialComposeFragment.class) != null
                && find(SocialComposeFragment.class).getView() != null);
        SocialComposeFragment composer = find(SocialComposeFragment.class);
        RecyclerView album = composer.getView().findViewById(R.id.list_album);
        waitUntil("the album grid", () -> album.getChildCount() == album.getAdapter().getItemCount());
        return composer;
    }

    /**
     * Scans the activity's fragments and returns the first of that type, or null, so waiting
     * callers call it inside their condition.
     */
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private static void type(SocialComposeFragment composer, String text) {
        EditText edit = composer.getView().findViewById(R.id.compose_content);
        // Appends rather than replaces, so any text already in the field stays.
        edit.getText().append(text);
    }

    private static void tapPhoto(SocialComposeFragment composer, int position) {
        RecyclerView album = composer.getView().findViewById(R.id.list_album);
        // The holder is null for an item that is not laid out; openComposer's wait for all
        // children keeps every position valid. The idle call lets the click's effects run.
        album.findViewHolderForAdapterPosition(position).itemView.performClick();
        ComposeTestSupport.idle();
    }

    private static void publish(SocialComposeFragment composer) {
        // Searches every Toolbar in the window for the one holding the publish item; get() throws
        // if none has it, and the assert requires that the menu handled the action.
        Toolbar toolbar = findAll(composer.getView().getRootView(), Toolbar.class).stream()
                .filter(bar -> bar.getMenu().findItem(R.id.toolbar_social_publish) != null).findFirst().get();
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_social_publish, 0));
    }

    /**
     * Null when the feed has not bound position 0 yet, which the waitUntil conditions rely on.
     */
    private View firstFeedRow() {
        SocialListFragment list = find(SocialListFragment.class);
        RecyclerView feed = findAll(list.getView(), RecyclerView.class).get(0);
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Reads the single newest post by create_time descending; null when the collection is empty.
     */
    private static DocumentSnapshot newestPost() {
        List<DocumentSnapshot> posts = FirebaseFirestore.getInstance().collection("post")
                .orderBy("create_time", Query.Direction.DESCENDING).limit(1).get().getResult().getDocuments();
        return posts.isEmpty() ? null : posts.get(0);
    }

    /**
     * Null with no posts, so the check that "Second try" is not the newest body also holds on an
     * empty store.
     */
    private static String newestPostBody() {
        DocumentSnapshot post = newestPost();
        return post == null ? null : (String) post.getData().get("body");
    }
}
