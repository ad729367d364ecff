/*
 * Robolectric tests of commenting on feed posts in SocialActivity, driven through the real views
 * against the Firestore instance. Each test signs in, opens the feed and finds the
 * SocialListFragment, then opens the CommentDialogFragment in that fragment's child manager. Text
 * is typed into its LimitEditText and Reply is tapped. Outcomes are checked in the feed rows, in
 * Firestore counts and in toasts, while waitUntil pumps the main looper as background work
 * finishes. The activity controller and feed are per-test state that openFeed sets and the @After
 * method tears down.
 */
package com.ms.retro;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.ms.retro.data.entity.Post;
import com.ms.retro.data.entity.User;
import com.ms.retro.data.remote.PostWriter;
import com.ms.retro.data.remote.model.PhotoData;
import com.ms.retro.mvvm.activity.SocialActivity;
import com.ms.retro.mvvm.fragment.CommentDialogFragment;
import com.ms.retro.mvvm.fragment.SocialListFragment;
import com.ms.retro.mvvm.widget.LimitEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.ms.retro.ComposeTestSupport.findAll;
import static com.ms.retro.ComposeTestSupport.findText;
import static com.ms.retro.ComposeTestSupport.signIn;
import static com.ms.retro.ComposeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Kept so the activity can be paused, stopped and destroyed after the test; it stays null if a
     * test fails before openFeed.
     */
    private ActivityController<SocialActivity> controller;
    private SocialListFragment feed;

    @After
    public void closeAndSignOut() {
        if (controller != null) controller.pause().stop().destroy();
        ComposeTestSupport.signOut();
    }

    @Test
    public void commentAppearsUnderThePostAndItsCountRises() throws Exception {
        String uid = signIn();
        // The post goes through the app's own writer, so the feed row shows what the composer
        // would produce.
        String postId = publishPost(uid, "Sunset from the pier");
        openFeed();
        waitUntil("the post", () -> firstRow() != null && findText(firstRow(), "Sunset from the pier") != null);

        firstRow().findViewById(R.id.iv_comment).performClick();
        CommentDialogFragment dialog = openedDialog();
        reply(dialog, "Lovely colours");
        waitUntil("the dialog closes", () -> !dialog.isAdded());

        // comments_id on the stored post maps comment ids; a single reply must add exactly one
        // entry.
        Map<?, ?> commentIds = (Map<?, ?>) FirebaseFirestore.getInstance().collection("post").document(postId)
                .get().getResult().getData().get("comments_id");
        assertEquals(1, commentIds.size());
        // The second RecyclerView in the row (depth-first order, index 1) is where the comment
        // text is expected to appear.
        waitUntil("the comment under the post", () -> firstRow() != null
                && findText(findAll(firstRow(), RecyclerView.class).get(1), "Lovely colours") != null);
        assertTrue(findText(firstRow(), "1") != null);
    }

    @Test
    public void failedCommentShowsTheErrorAndKeepsTheDialogOpen() throws Exception {
        signIn();
        openFeed();
        // A post that is no longer stored (deleted meanwhile): the comment can't be counted on it.
        CommentDialogFragment.newInstance(unstoredPost()).show(feed.getChildFragmentManager());
        CommentDialogFragment dialog = openedDialog();

        // Counted before the attempts, so the final check shows that failed replies stored no
        // comment.
        int comments = FirebaseFirestore.getInstance().collection("comment").get().getResult().size();

        // A second try shows the loading dialog again and fails the same way.
        for (String text : new String[]{"Where was this?", " Lisbon?"}) {
            // The toast is cleared first, so the wait below sees only this attempt's error.
            ShadowToast.reset();
            // The text is appended to whatever the open dialog's field still holds.
            reply(dialog, text);
            waitUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
            assertTrue(dialog.isAdded() && dialog.getDialog().isShowing());
        }
        assertEquals(comments, FirebaseFirestore.getInstance().collection("comment").get().getResult().size());
    }

    @Test
    public void replyIsLimitedTo140WeightedCharacters() throws Exception {
        signIn();
        openFeed();
        CommentDialogFragment.newInstance(unstoredPost()).show(feed.getChildFragmentManager());
        LimitEditText input = openedDialog().getDialog().findViewById(R.id.et_comment);

        // ASCII characters count half: 200 of them use 100 of the 140.
        input.getEditText().getText().append(new String(new char[200]).replace('\0', 'a'));
        assertEquals(200, input.getEditText().length());
        assertEquals("40", input.getTextResidueView().getText().toString());
        // Other characters count whole, and what goes past the limit is cut off.
        input.getEditText().getText().append(new String(new char[60]).replace('\0', '\u597d'));
        assertEquals(240, input.getEditText().length());
        assertEquals("0", input.getTextResidueView().getText().toString());
    }

    /**
     * A post with an id and an author but no stored document behind it.
     */
    private static Post unstoredPost() {
        Post post = new Post();
        post.setId("deleted-post");
        User author = new User();
        author.setName("Ada");
        post.setUser(author);
        return post;
    }

    /** Publishes a post with one photo through the app's repository, as the composer does. */
    private static String publishPost(String uid, String body) throws Exception {
        // Shade 3 gives the photo its own colour.
        PhotoData photo = new PhotoData(uid, ComposeTestSupport.jpeg("IMG_pier.jpg", 3).getPath());
        PostWriter.getInstance().uploadPhotos(body, Collections.singletonList(photo), null);
        waitUntil("the post is stored", () -> posts().stream().anyMatch(post -> body.equals(post.getData().get("body"))));
        // Returns the Firestore document id of the first newest-first post with that body.
        return posts().stream().filter(post -> body.equals(post.getData().get("body"))).findFirst().get().getId();
    }

    private static List<DocumentSnapshot> posts() {
        // Newest posts first, at most 100, so the lookup above stays bounded.
        return FirebaseFirestore.getInstance().collection("post").orderBy("create_time", Query.Direction.DESCENDING)
                .limit(100).get().getResult().getDocuments();
    }

    private void openFeed() throws Exception {
        controller = Robolectric.buildActivity(SocialActivity.class).setup();
        SocialActivity activity = controller.get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SocialListFragment) feed = (SocialListFragment) fragment;
        }
        // The fragment's view may not exist right after setup, so the wait lets it be created
        // first.
        waitUntil("the feed", () -> feed.getView() != null);
    }

    private View firstRow() {
        RecyclerView list = findAll(feed.getView(), RecyclerView.class).get(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Null until position 0 is bound and laid out, which is why the waits check for null.
        return holder == null ? null : holder.itemView;
    }

    private CommentDialogFragment openedDialog() throws Exception {
        waitUntil("the comment dialog", () -> dialog() != null && dialog().getDialog() != null
                && dialog().getDialog().isShowing());
        return dialog();
    }

    private CommentDialogFragment dialog() {
        return (CommentDialogFragment) feed.getChildFragmentManager()
                .findFragmentByTag(CommentDialogFragment.getDialogTag());
    }

    /** Types the text as a keyboard does (into the same Editable) and taps Reply. */
    private static void reply(CommentDialogFragment dialog, String text) {
        LimitEditText input = dialog.getDialog().findViewById(R.id.et_comment);
        input.getEditText().getText().append(text);
        View replyButton = dialog.getDialog().findViewById(R.id.tv_comment_reply);
        // Asserting first makes a disabled button fail the test rather than ignore the click.
        assertTrue(replyButton.isEnabled());
        replyButton.performClick();
    }
}
