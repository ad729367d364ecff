/*
 * Shows a dialog at the bottom of the screen where the user replies to a post, and sends the reply
 * through CommentViewModel. The post arrives in the arguments and is stored in the view model in
 * onCreate. It comes back through the observed post to fill the binding and the input hint.
 * Tapping reply shows a loading dialog and posts the text with this fragment as the MessageView.
 * refresh then toasts success, dismisses the dialog and posts a FlagHolder on EventBus. showToast
 * shows the message and hides the loader, leaving this dialog open.
 */
package com.ms.retro.mvvm.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ms.basepack.BaseDialogFragment;
import com.ms.basepack.ui.widget.ToastUtils;
import com.ms.retro.R;
import com.ms.retro.data.holder.FlagHolder;
import com.ms.retro.data.entity.Post;
import com.ms.retro.databinding.CommentInputBinding;
import com.ms.retro.mvvm.contract.MessageView;
import com.ms.retro.mvvm.viewmodel.CommentViewModel;

import org.greenrobot.eventbus.EventBus;

public class CommentDialogFragment extends BaseDialogFragment<CommentInputBinding> implements MessageView{
    private static final String TAG="com.ms.retro.mvvm.c.t";

    private CommentViewModel viewModel;
    private LoadingDialogFragment loadingDialog;

    public static CommentDialogFragment newInstance(Post post){
        Bundle bundle=new Bundle();
        CommentDialogFragment fragment=new CommentDialogFragment();
        bundle.putParcelable("args_post",post);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static String getDialogTag(){
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        // The view model must exist before bindPost below, which stores the post in it.
        viewModel= ViewModelProviders.of(this).get(CommentViewModel.class);
        Bundle bundle=getArguments();
        if (bundle!=null){
            Post post= bundle.getParcelable("args_post");
            bindPost(post);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // getDialogHeight returns MATCH_PARENT, which is -1, so this test fails and the height
        // becomes WRAP_CONTENT. Only a positive pixel height, such as 600, is used as given.
        if (getDialogHeight()>0){
            params.height = getDialogHeight();
        }else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_dialog;
    }

    public void bindPost(Post item){
        viewModel.setPost(item);
    }

    @Override
    protected void configDialog() {
        // Created here because showLoading and hideLoading use it with no null check.
        loadingDialog= LoadingDialogFragment.newInstance(getString(R.string.social_publish_tips));
        viewModel.getPost().observe(this,(Post it)->{
            if (it==null) return;
            getBinding().setPost(it);
            getBinding().commentInput.getEditText().setHint(getString(R.string.comment_reply_hit,it.getUser().getName()));
        });
        getBinding().replyText.setOnClickListener((v)->{
            showLoading();
            viewModel.postComment(getBinding().commentInput.getEditText().getText().toString(),this);
        });
        // The reply button follows the input's availability flag, so it is enabled only while the
        // input reports text that can be sent.
        getBinding().commentInput.setOnInputAvailableListener((flag)-> getBinding().replyText.setEnabled(flag));
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void refresh() {
        ToastUtils.show(R.string.success);
        hideLoading();
        dismiss();
        // Subscribers to FlagHolder on the default EventBus hear about the sent comment here.
        EventBus.getDefault().post(new FlagHolder(false));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
        hideLoading();
    }

    public void showLoading(){
        // LoadingDialogFragment.show returns early when it is already added, so a second tap does
        // not add a second loader.
        loadingDialog.show(getChildFragmentManager());
    }

    public void hideLoading(){
        loadingDialog.dismiss();
    }

    public void show(FragmentManager manager) {
        show(manager,getDialogTag());
    }

    public float getDimAmount(){
        return 0.2f;
    }
}
