/*
 * Inflates the app's layouts through DataBindingUtil under Robolectric and checks what the
 * generated bindings do at run time. The checks cover views found by id, an included layout
 * following its parent's variable, observable fields and two-way input, re-observation of a
 * replaced nested object, deferred rebinding on the main looper, and the need for a component when
 * a layout uses instance binding adapters. Each test inflates with a null parent and attachToRoot
 * false and sets variables. It then calls executePendingBindings or idles the main looper before
 * it reads view state.
 */
package com.ms.retro.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.ms.basepack.binding.RetryLayoutBinding;
import com.ms.retro.R;
import com.ms.retro.data.entity.Comment;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.entity.User;
import com.ms.retro.databinding.CommentBinding;
import com.ms.retro.databinding.PhotoItemBinding;
import com.ms.retro.databinding.ImageItemBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app's layouts inflated through DataBindingUtil into their generated binding classes. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingRuntimeTest {
    private LayoutInflater inflater;
    /**
     * Passed to inflate only for layouts whose adapters need an instance; the Fragment is
     * constructed here but never added to any manager.
     */
    private final BindingComponentImpl component = new BindingComponentImpl(new Fragment());

    @Before
    public void setUp() {
        // Wrapping the application in AppTheme lets theme attributes used by the layouts resolve
        // during inflation.
        inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void plainLayoutFindsItsViewsById() {
        RetryLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_network_state, null, false);

        assertSame(binding.getRoot().findViewById(R.id.retry_button), binding.retryButton);
        assertSame(binding.getRoot().findViewById(R.id.error_msg), binding.errorMsg);
        // The root is expected to carry no tag once inflation is done, leaving setTag free for
        // other code.
        assertNull(binding.getRoot().getTag());
    }

    @Test
    public void includedLayoutFollowsTheImageOfItsParent() {
        PhotoItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_preview_item, null, false, component);
        Image image = new Image();
        image.setSignString("first");
        binding.setImage(image);
        // executePendingBindings applies the new variable at once; without it the text changes
        // only after the main looper runs.
        binding.executePendingBindings();
        assertEquals("first", binding.signedImageBinding.signView.getText().toString());

        // The same Image is mutated rather than set again, so the next assertion passes only if
        // the binding observes Image and passes the change into the included layout.
        image.setSignString("second");
        binding.executePendingBindings();

        assertEquals("second", binding.signedImageBinding.signView.getText().toString());
    }

    @Test
    public void observableBooleanAndItemReachTheTaggedViews() {
        ImageItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_image, null, false, component);
        ObservableBoolean locked = new ObservableBoolean(false);
        ObservableBoolean selected = new ObservableBoolean(false);
        Image image = new Image();
        binding.setLocked(locked);
        binding.setSelected(selected);
        binding.setImage(image);
        binding.executePendingBindings();
        // locked starts false and the checkbox INVISIBLE; after locked.set(true) it is VISIBLE,
        // which ties visibility to locked.
        assertEquals(View.INVISIBLE, binding.checkBox.getVisibility());

        locked.set(true);
        image.setSignString("sign");
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.checkBox.getVisibility());
        assertEquals("sign", binding.caption.getText().toString());

        // two-way: the user's input goes back into the bound values
        binding.checkBox.toggle();
        binding.caption.setText("typed");
        // toggle and setText fire the views' listeners synchronously, so selected and the image's
        // sign are updated with no executePendingBindings call.
        assertEquals(true, selected.get());
        assertEquals("typed", image.getSignString());
    }

    @Test
    public void replacedNestedItemIsObservedInsteadOfTheOldOne() {
        CommentBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_comment_simple, null, false);
        User first = new User();
        first.setName("ann");
        Comment comment = new Comment();
        comment.setUser(first);
        binding.setComment(comment);
        binding.executePendingBindings();
        assertEquals("ann", binding.userName.getText().toString());

        User second = new User();
        second.setName("bob");
        // The binding must move its listener from first to second. The last step changes only
        // second, so a binding still watching first would keep showing "bob".
        comment.setUser(second);
        binding.executePendingBindings();
        assertEquals("bob", binding.userName.getText().toString());

        second.setName("cy");
        binding.executePendingBindings();
        assertEquals("cy", binding.userName.getText().toString());
    }

    @Test
    public void aChangeIsBoundOnTheMainThreadWithoutAnExplicitCall() {
        CommentBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_comment_simple, null, false);
        Comment comment = new Comment();
        binding.setComment(comment);
        binding.executePendingBindings();

        comment.setBody("hello");
        // Before the looper runs, the change is only scheduled, so the text is still empty.
        assertEquals("", binding.bodyText.getText().toString());
        // Idling the main looper runs the scheduled rebind that executePendingBindings would
        // otherwise force.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hello", binding.bodyText.getText().toString());
    }

    @Test
    public void bindingThatLoadsImagesNeedsAComponent() {
        try {
            // Inflating item_image without a component is expected to throw IllegalStateException;
            // fail() catches the case where it returns normally.
            DataBindingUtil.inflate(inflater, R.layout.item_image, null, false);
            fail();
        } catch (IllegalStateException expected) {
            // FragmentBindingAdapters are instance methods: no component, no binding
        }
    }
}
