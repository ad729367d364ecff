/*
 * Observable survey option with an id, a title and a checked flag. Setters return this, so an
 * option can be built in one chained expression.
 */
package com.ms.retro.data.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class SurveyItem extends BaseObservable {
    /*选项Id*/
    private int id;
    /*选项名称*/
    private String title;
    /*选项是否被选择*/
    private boolean isChecked;

    public int getId() {
        return id;
    }

    /**
     * The id is not bindable, so changing it notifies no observers.
     */
    public SurveyItem setId(int id) {
        this.id = id;
        return this;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public SurveyItem setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(33);
        return this;
    }

    @Bindable
    public boolean isChecked() {
        return isChecked;
    }

    public SurveyItem setChecked(boolean checked) {
        isChecked = checked;
        notifyPropertyChanged(6);
        return this;
    }

    @Override
    public String toString() {
        // Key text for the three fields, followed by the inherited toString; the result is meant
        // for logging.
        return "\"SurveyItem\":{" +
                "\"id\":" + id +
                ", title='" + title + '\'' +
                ", \"isChecked\":" + isChecked +
                "} " + super.toString();
    }
}
