/*
 * Survey option that also carries free-text comment and makes it observable for binding.
 */
package com.ms.retro.data.entity;

import android.databinding.Bindable;

/**
 * 描述对某项产品服务的评价
 */

public class SurveyCommentItem extends SurveyItem {
    /*评论或建议*/
    private String comment;

    @Bindable
    public String getComment() {
        return comment;
    }

    /**
     * Inherited setters return SurveyItem, so call this one last in a chain to keep the subclass
     * type.
     */
    public SurveyCommentItem setComment(String comment) {
        this.comment = comment;
        notifyPropertyChanged(9);
        return this;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
