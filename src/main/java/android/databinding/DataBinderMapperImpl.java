/*
 * Translates between Android layout resources and the binding objects that wrap their inflated
 * views. Given a layout id, getDataBinder checks that the root view carries the expected
 * "layout/<name>_0" tag and then builds the matching binding class. getLayoutId goes the other
 * way, from such a tag back to the layout id, so a caller holding only a tagged view can find the
 * id and then the binding. convertBrIdToString turns a small integer id into a binding-variable
 * name by indexing a static string array. The class keeps no per-instance state, and the
 * array-based getDataBinder overload always returns null.
 */
package android.databinding;

import android.view.View;

import com.ms.basepack.binding.RetryLayoutBinding;
import com.ms.lomo.R;
import com.ms.retro.databinding.AlbumBinding;
import com.ms.retro.databinding.AlbumFragmentBinding;
import com.ms.retro.databinding.CameraBinding;
import com.ms.retro.databinding.CameraFrameBinding;
import com.ms.retro.databinding.CommentBinding;
import com.ms.retro.databinding.CommentInputBinding;
import com.ms.retro.databinding.ContentPagerBinding;
import com.ms.retro.databinding.EmptyStateBinding;
import com.ms.retro.databinding.ErrorLayoutBinding;
import com.ms.retro.databinding.FrameBinding;
import com.ms.retro.databinding.ImageBinding;
import com.ms.retro.databinding.ImageDetailBinding;
import com.ms.retro.databinding.ImageItemBinding;
import com.ms.retro.databinding.LensItemBinding;
import com.ms.retro.databinding.LoginBinding;
import com.ms.retro.databinding.MainBinding;
import com.ms.retro.databinding.PhotoItemBinding;
import com.ms.retro.databinding.PlainFrameBinding;
import com.ms.retro.databinding.PostDetailBinding;
import com.ms.retro.databinding.PreviewPagerBinding;
import com.ms.retro.databinding.ProfileBinding;
import com.ms.retro.databinding.RatingDialogBinding;
import com.ms.retro.databinding.SignedImageBinding;
import com.ms.retro.databinding.SocialComposeBinding;
import com.ms.retro.databinding.SocialPhotoItemBinding;
import com.ms.retro.databinding.SurveyBinding;
import com.ms.retro.databinding.SurveyCommentBinding;
import com.ms.retro.databinding.SurveyItemBinding;
import com.ms.retro.databinding.TextItemBinding;
import com.ms.retro.databinding.ThanksBinding;
import com.ms.retro.databinding.ThanksListUserBinding;
import com.ms.retro.databinding.ToolbarBinding;
import com.ms.retro.databinding.ToolbarContainerBinding;
import com.ms.retro.databinding.WrapperFrameBinding;

/**
 * Instances hold no fields, so every answer depends only on the arguments and on constants from
 * R.layout and InnerBrLookup. One mapper gives the same results no matter how often or in what
 * order its methods are called.
 */
class DataBinderMapperImpl extends DataBinderMapper {
    public DataBinderMapperImpl() {
    }

    /**
     * Resolves one root view to its binding. layoutId selects the case, and the view's tag must
     * then equal exactly the string built from the same layout name with a "_0" suffix, or the
     * call fails. The component is passed unchanged to the binding constructor. Example:
     * R.layout.fragment_main with tag "layout/fragment_main_0" yields a new MainBinding. The same
     * id with tag "layout/fragment_page_0" throws IllegalArgumentException, naming fragment_main
     * and quoting the received tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component,
            View view, int layoutId) {
        // Case labels must be compile-time constants, so this switch compiles only while every
        // R.layout field it names is a constant int. Each case below follows the same three steps:
        // reject a null tag, accept the one matching tag, and reject any other tag.
        switch(layoutId) {
            case R.layout.activity_feedback:
                // A missing tag is checked first and raised as a plain RuntimeException. The
                // wrong-tag failure below uses IllegalArgumentException instead, so callers can
                // tell the two failures apart by type and message.
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                // The literal is the receiver of equals, so the comparison itself never throws. A
                // tag that is not a String, or a String that differs in case, prefix or suffix,
                // simply compares false and falls through to the IllegalArgumentException.
                if ("layout/activity_feedback_0".equals(view.getTag())) {
                    return new ToolbarContainerBinding(component, view);
                }
                // Reached only with a non-null tag that did not match. getTag() is called again
                // here, and string concatenation puts the tag's toString() form into the message.
                throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + view.getTag());
            case R.layout.activity_main:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_main_0".equals(view.getTag())) {
                    return new FrameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + view.getTag());
            case R.layout.activity_preview:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_preview_0".equals(view.getTag())) {
                    return new PlainFrameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_preview is invalid. Received: " + view.getTag());
            case R.layout.activity_social:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_social_0".equals(view.getTag())) {
                    return new WrapperFrameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_social is invalid. Received: " + view.getTag());
            // empty_state has none of the activity_, fragment_, item_, page_ or view_ prefixes
            // used by the other layouts. Its tag still follows the same "layout/<name>_0" form.
            case R.layout.empty_state:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/empty_state_0".equals(view.getTag())) {
                    return new EmptyStateBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for empty_state is invalid. Received: " + view.getTag());
            case R.layout.fragment_album:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_album_0".equals(view.getTag())) {
                    return new AlbumFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + view.getTag());
            case R.layout.fragment_base_toolbar:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_base_toolbar_0".equals(view.getTag())) {
                    return new ToolbarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_base_toolbar is invalid. Received: " + view.getTag());
            // The binding class is chosen case by case here, not derived from the layout name.
            // fragment_camera_v2, for example, produces ImageDetailBinding, so the name of one
            // says nothing about the other.
            case R.layout.fragment_camera_v2:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_camera_v2_0".equals(view.getTag())) {
                    return new ImageDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_v2 is invalid. Received: " + view.getTag());
            case R.layout.fragment_comment_dialog:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_comment_dialog_0".equals(view.getTag())) {
                    return new CommentInputBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_comment_dialog is invalid. Received: " + view.getTag());
            case R.layout.fragment_dialog_login:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_dialog_login_0".equals(view.getTag())) {
                    return new LoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_dialog_login is invalid. Received: " + view.getTag());
            case R.layout.fragment_dialog_rating:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_dialog_rating_0".equals(view.getTag())) {
                    return new RatingDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_dialog_rating is invalid. Received: " + view.getTag());
            case R.layout.fragment_main:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_main_0".equals(view.getTag())) {
                    return new MainBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + view.getTag());
            case R.layout.fragment_page:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_page_0".equals(view.getTag())) {
                    return new ContentPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_page is invalid. Received: " + view.getTag());
            case R.layout.fragment_preview_img:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_preview_img_0".equals(view.getTag())) {
                    return new PreviewPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_preview_img is invalid. Received: " + view.getTag());
            // fragment_social produces AlbumBinding, while fragment_album above produces
            // AlbumFragmentBinding. Keep each pairing in step with the tag that getLayoutId maps
            // back to the same layout.
            case R.layout.fragment_social:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_social_0".equals(view.getTag())) {
                    return new AlbumBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_social is invalid. Received: " + view.getTag());
            case R.layout.fragment_social_compose:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_social_compose_0".equals(view.getTag())) {
                    return new SocialComposeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_social_compose is invalid. Received: " + view.getTag());
            case R.layout.fragment_survey:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_survey_0".equals(view.getTag())) {
                    return new SurveyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_survey is invalid. Received: " + view.getTag());
            case R.layout.fragment_thanks_list:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_thanks_list_0".equals(view.getTag())) {
                    return new ThanksBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_thanks_list is invalid. Received: " + view.getTag());
            case R.layout.item_comment_simple:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_comment_simple_0".equals(view.getTag())) {
                    return new CommentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_comment_simple is invalid. Received: " + view.getTag());
            case R.layout.item_fish_eye_image:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_fish_eye_image_0".equals(view.getTag())) {
                    return new ImageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_fish_eye_image is invalid. Received: " + view.getTag());
            case R.layout.item_image:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_image_0".equals(view.getTag())) {
                    return new ImageItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + view.getTag());
            case R.layout.item_lens_sheet:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_lens_sheet_0".equals(view.getTag())) {
                    return new LensItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_lens_sheet is invalid. Received: " + view.getTag());
            // The imports show that RetryLayoutBinding is the one binding taken from the basepack
            // package rather than the retro package. It is still selected by the same tag check.
            case R.layout.item_network_state:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_network_state_0".equals(view.getTag())) {
                    return new RetryLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_network_state is invalid. Received: " + view.getTag());
            case R.layout.item_social_list:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_social_list_0".equals(view.getTag())) {
                    return new PostDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_social_list is invalid. Received: " + view.getTag());
            // item_social_network_state and item_network_state are separate layouts with separate
            // tags and binding classes. A view tagged for one is rejected with
            // IllegalArgumentException if it is passed with the other's id.
            case R.layout.item_social_network_state:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_social_network_state_0".equals(view.getTag())) {
                    return new ErrorLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_social_network_state is invalid. Received: " + view.getTag());
            case R.layout.item_social_photo:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_social_photo_0".equals(view.getTag())) {
                    return new SocialPhotoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_social_photo is invalid. Received: " + view.getTag());
            case R.layout.item_split_line:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_split_line_0".equals(view.getTag())) {
                    return new TextItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_split_line is invalid. Received: " + view.getTag());
            case R.layout.item_survey_comment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_survey_comment_0".equals(view.getTag())) {
                    return new SurveyCommentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_survey_comment is invalid. Received: " + view.getTag());
            case R.layout.item_survey_multiple_choice:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_survey_multiple_choice_0".equals(view.getTag())) {
                    return new SurveyItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_survey_multiple_choice is invalid. Received: " + view.getTag());
            case R.layout.item_thanks_list:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_thanks_list_0".equals(view.getTag())) {
                    return new ThanksListUserBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_thanks_list is invalid. Received: " + view.getTag());
            case R.layout.nav_header_main:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/nav_header_main_0".equals(view.getTag())) {
                    return new ProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + view.getTag());
            // page_lens_fish_eye and page_lens_lomo map to CameraBinding and CameraFrameBinding
            // respectively. A view inflated from one of these layouts but passed with the other's
            // id fails the tag check.
            case R.layout.page_lens_fish_eye:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/page_lens_fish_eye_0".equals(view.getTag())) {
                    return new CameraBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for page_lens_fish_eye is invalid. Received: " + view.getTag());
            case R.layout.page_lens_lomo:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/page_lens_lomo_0".equals(view.getTag())) {
                    return new CameraFrameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for page_lens_lomo is invalid. Received: " + view.getTag());
            case R.layout.view_photo:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/view_photo_0".equals(view.getTag())) {
                    return new SignedImageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_photo is invalid. Received: " + view.getTag());
            // Adding a layout needs a new case here with its own tag literal and a matching entry
            // in getLayoutId. Without both, the tag lookup and the binding lookup will disagree.
            case R.layout.view_preview_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/view_preview_item_0".equals(view.getTag())) {
                    return new PhotoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_preview_item is invalid. Received: " + view.getTag());
        }
        // Any layoutId that no case names ends here with null rather than an exception. This
        // includes the 0 that getLayoutId returns for an unknown tag, so callers must check the
        // result for null.
        return null;
    }

    /**
     * Overload for layouts whose root is several views. No layout id is handled here, so it
     * returns null for any input, including a null or empty array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component,
            View[] views, int layoutId) {
        return null;
    }

    /**
     * Inverse of the switch in getDataBinder. Each tag literal checked there appears here mapped
     * to the same layout, so passing this result together with a view carrying that tag returns a
     * binding. Example: "layout/item_image_0" gives R.layout.item_image, while
     * "layout/item_image_1" or "item_image" gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Switching on a null String throws NullPointerException, so a null tag is turned into the
        // 0 result before the switch.
        if (tag == null) {
            return 0;
        }
        // A String switch matches by exact equals, so the order of the cases carries no meaning.
        // Lookups are case-sensitive and need both the full "layout/" prefix and the "_0" suffix.
        switch(tag) {
            case "layout/item_image_0":
                return R.layout.item_image;
            case "layout/item_survey_comment_0":
                return R.layout.item_survey_comment;
            case "layout/item_fish_eye_image_0":
                return R.layout.item_fish_eye_image;
            case "layout/fragment_camera_v2_0":
                return R.layout.fragment_camera_v2;
            case "layout/fragment_dialog_rating_0":
                return R.layout.fragment_dialog_rating;
            case "layout/item_lens_sheet_0":
                return R.layout.item_lens_sheet;
            case "layout/item_comment_simple_0":
                return R.layout.item_comment_simple;
            case "layout/fragment_preview_img_0":
                return R.layout.fragment_preview_img;
            case "layout/fragment_social_0":
                return R.layout.fragment_social;
            case "layout/view_photo_0":
                return R.layout.view_photo;
            case "layout/item_survey_multiple_choice_0":
                return R.layout.item_survey_multiple_choice;
            case "layout/fragment_social_compose_0":
                return R.layout.fragment_social_compose;
            case "layout/fragment_main_0":
                return R.layout.fragment_main;
            case "layout/fragment_page_0":
                return R.layout.fragment_page;
            case "layout/fragment_comment_dialog_0":
                return R.layout.fragment_comment_dialog;
            case "layout/page_lens_fish_eye_0":
                return R.layout.page_lens_fish_eye;
            case "layout/nav_header_main_0":
                return R.layout.nav_header_main;
            case "layout/item_social_photo_0":
                return R.layout.item_social_photo;
            case "layout/item_split_line_0":
                return R.layout.item_split_line;
            case "layout/item_thanks_list_0":
                return R.layout.item_thanks_list;
            case "layout/fragment_base_toolbar_0":
                return R.layout.fragment_base_toolbar;
            case "layout/item_social_list_0":
                return R.layout.item_social_list;
            case "layout/fragment_survey_0":
                return R.layout.fragment_survey;
            case "layout/page_lens_lomo_0":
                return R.layout.page_lens_lomo;
            case "layout/activity_feedback_0":
                return R.layout.activity_feedback;
            case "layout/fragment_thanks_list_0":
                return R.layout.fragment_thanks_list;
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_social_0":
                return R.layout.activity_social;
            case "layout/activity_preview_0":
                return R.layout.activity_preview;
            case "layout/empty_state_0":
                return R.layout.empty_state;
            case "layout/item_social_network_state_0":
                return R.layout.item_social_network_state;
            case "layout/view_preview_item_0":
                return R.layout.view_preview_item;
            case "layout/fragment_dialog_login_0":
                return R.layout.fragment_dialog_login;
            case "layout/item_network_state_0":
                return R.layout.item_network_state;
            case "layout/fragment_album_0":
                return R.layout.fragment_album;
            default:
                break;
        }
        // Unknown tags arrive here and get 0. Android resource ids are never 0, so callers can
        // read 0 as "no match", and passing it on to getDataBinder yields null.
        return 0;
    }

    /**
     * Finds the name for a binding-variable id by using the id directly as an index into
     * InnerBrLookup.sKeys. With the 37 names listed, 0 gives "_all", 1 gives "adapter" and 36
     * gives "viewmodel".
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Both ends are guarded, so an id such as -1 or 37 (at or beyond the array length) returns
        // null instead of throwing ArrayIndexOutOfBoundsException. Because the check reads the
        // array's current length, it stays correct when names are added or removed.
        if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // Within range the element is returned as stored. None of the listed entries is null, so
        // any in-range id yields a name.
        return InnerBrLookup.sKeys[localId];
    }

    /**
     * The table sits in a nested holder class, so per Java class-initialization rules the array is
     * built on first access to sKeys rather than when the mapper class loads.
     */
    private static class InnerBrLookup {
        /**
         * Position carries meaning: each name's index is the id that convertBrIdToString accepts.
         * Inserting, removing or reordering entries changes the name returned for every later id.
         * The names are in ascending String order, which is why "_all" comes before "adapter" and
         * "viewModel" (capital M) before "viewmodel". Those two spellings are distinct entries
         * with distinct ids.
         */
        static String[] sKeys = new String[]{
            "_all",
            "adapter",
            "alpha",
            "avatar",
            "body",
            "checkEnabled",
            "checked",
            "choice1",
            "choice2",
            "comment",
            "comment1",
            "commentCount",
            "commentItem",
            "comments",
            "completed",
            "data",
            "email",
            "handler",
            "iView",
            "image",
            "isChecked",
            "isSignIn",
            "isVisible",
            "item",
            "len",
            "like",
            "likeCount",
            "name",
            "path",
            "photoFrame",
            "selected",
            "signString",
            "tips",
            "title",
            "user",
            "viewModel",
            "viewmodel"};
    }
}
