/*
 * Survey page with two checkable questions, a free-text answer, an email field and two checkboxes.
 * initView binds four items to the layout and gives them titles. It fills the email from the
 * signed-in user when there is one and locks that field. The submit button logs the answers to
 * analytics, closes the page and shows a thanks toast. A SystemUiFlags event is posted when the
 * view is set up and another when the fragment is destroyed, and page analytics follow visibility.
 */
package com.ms.retro.mvvm.fragment;

import android.os.Bundle;

import com.google.firebase.auth.FirebaseUser;
import com.ms.basepack.binding.StringUtils;
import com.ms.basepack.ui.widget.ToastUtils;
import com.ms.retro.R;
import com.ms.retro.SupportFragment;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.data.entity.SurveyCommentItem;
import com.ms.retro.data.entity.SurveyItem;
import com.ms.retro.data.holder.SystemUiFlags;
import com.ms.retro.databinding.SurveyBinding;
import com.ms.retro.mvvm.viewmodel.FeedbackViewModel;

import org.greenrobot.eventbus.EventBus;

public class FeedbackFragment extends SupportFragment<SurveyBinding, FeedbackViewModel> {

    private final SurveyItem question1Item = new SurveyItem();
    private SurveyItem question2Item = new SurveyItem();
    private SurveyCommentItem otherItem = new SurveyCommentItem();
    private SurveyCommentItem emailItem = new SurveyCommentItem();

    public static FeedbackFragment newInstance() {

        Bundle args = new Bundle();

        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<FeedbackViewModel> getViewModelClass() {
        return FeedbackViewModel.class;
    }

    @Override
    protected void initView(SurveyBinding binding) {
        EventBus.getDefault().post(SystemUiFlags.createSecond());
        binding.setLeftSurvey(question1Item);
        binding.setRightSurvey(question2Item);
        binding.setLeftComment(otherItem);
        binding.setRightComment(emailItem);
        // Each item gets a fixed id and a title from a string resource; the email item uses id 0.
        question1Item.setId(1).setTitle(getString(R.string.survey_question_1));
        question2Item.setId(2).setTitle(getString(R.string.survey_question_2));
        otherItem.setId(3).setTitle(getString(R.string.survey_question_other));
        emailItem.setId(0).setTitle(getString(R.string.survey_email));
        FirebaseUser user = getViewModel().getCurrentUser();
        // With no signed-in user, the email field stays empty and editable.
        if (user != null) {
            emailItem.setComment(user.getEmail());
            binding.rightCommentItem.comment.setEnabled(false);
        }
        binding.submitButton.setOnClickListener(v -> {
            // The page closes and the toast shows even when submitSurvey logged nothing.
            submitSurvey();
            popFragment();
            ToastUtils.show(R.string.survey_complete_tips);
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Analytics.trackPageStart("page_feedback");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Analytics.trackPageEnd("page_feedback");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(SystemUiFlags.createFirst());
    }

    private void submitSurvey() {
        // Nothing is logged when neither question is checked, the free-text answer is empty and
        // neither checkbox is set. An email alone does not count as an answer.
        if (!question1Item.isChecked()
                && !question2Item.isChecked()
                && StringUtils.isEmpty(otherItem.getComment())
                && !getBinding().checkLeft.isChecked()
                && !getBinding().checkRight.isChecked()) {
            return;
        }
        // After the event name, the arguments run in title/value pairs. Booleans are passed as
        // strings, and the two checkboxes are logged under fixed keys.
        Analytics.logEvent("survey_content",
                question1Item.getTitle(), String.valueOf(question1Item.isChecked()),
                question2Item.getTitle(), String.valueOf(question2Item.isChecked()),
                otherItem.getTitle(), otherItem.getComment(), emailItem.getTitle(), emailItem.getComment(),
                "drawer_center", String.valueOf(getBinding().checkLeft.isChecked()),
                "drawer_google", String.valueOf(getBinding().checkRight.isChecked())
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_survey;
    }
}
