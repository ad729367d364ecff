/*
 * Binds Image entries into rows and tracks a selection flag for each image. Each bind starts a
 * countdown on the shared imageTimer for what is left of a 90-second window from the image's add
 * time, and the timer's listener marks the image completed and saves it. setItems rebuilds the
 * selection map, so selection lasts only until the next list update; selectMode is one flag shared
 * by every row.
 */
package com.ms.retro.mvvm.adapter;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ms.basepack.AppContext;
import com.ms.basepack.adapter.BindingListAdapter;
import com.ms.basepack.thread.SerialExecutor;
import com.ms.retro.R;
import com.ms.retro.databinding.ImageItemBinding;
import com.ms.retro.data.entity.Image;
import com.ms.retro.modles.Observable;
import com.ms.retro.modles.impl.ImageModel;
import com.ms.retro.mvvm.util.FontUtils;
import com.ms.retro.mvvm.util.ObjectUtils;
import com.ms.retro.mvvm.util.PhotoUtils;
import com.ms.retro.mvvm.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends BindingListAdapter<Image, ImageItemBinding> {
    private static final String TAG = "b";
    private final DataBindingComponent bindingComponent;
    private final Observable<Image> imageTimer;
    /**
     * One instance goes to every bound row as its locked flag, so setSelectMode updates all bound
     * rows together.
     */
    private ObservableBoolean selectMode = new ObservableBoolean();
    /**
     * Holds one ObservableBoolean per image in the current list; rows bind to these objects, so
     * flipping one updates its row.
     */
    private Map<Image, ObservableBoolean> selectionMap = new ObservableArrayMap<>();

    public ImageAdapter(DataBindingComponent bindingComponent, Observable<Image> imageTimer) {
        this.bindingComponent = bindingComponent;
        this.imageTimer = imageTimer;
        // Registered once per adapter, so every image the timer finishes goes through
        // markCompleted.
        this.imageTimer.addListener(this::markCompleted);
    }

    private void markCompleted(Image image) {
        image.setCompleted(true);
        // The in-memory flag is set at once, while the ImageModel update is handed to
        // SerialExecutor.primary rather than run inline.
        SerialExecutor.primary.execute(() -> ImageModel.getInstance().updateImage(image));
    }

    @Override
    protected ImageItemBinding createBinding(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return DataBindingUtil.inflate(inflater,
                R.layout.item_image,
                parent,
                false,
                bindingComponent);
    }

    @Override
    protected void bindItem(ImageItemBinding binding, Image image, int position, int viewType) {
        binding.setImage(image);
        binding.setSelected(selectionMap.get(image));
        // The box is not clickable, so a tap on it cannot change it; its state comes from the
        // bound selection flag.
        binding.checkBox.setClickable(false);

        // Transition names carry the image id, e.g. id 7 gives "photo_7" and "photo_frame_7", so
        // each row's views stay distinct for shared-element transitions.
        ViewCompat.setTransitionName(binding.photo, "photo_" + image.getId());
        ViewCompat.setTransitionName(binding.thumbnail, "photo_frame_" + image.getId());

        FontUtils.applyFont(binding.caption, AppContext.getAppContext().getAssets());

        binding.setBackground(PhotoUtils.getFrameDrawable(AppContext.getAppContext(), image));
        binding.setLocked(selectMode);

        // 60,000 + 30,000 = 90,000 ms; TimeUtils.remainingMillis combines that with the add time
        // to get the time left for this image's countdown.
        long duration = 60 * 1000 + 30 * 1000;
        long timeRemaining = TimeUtils.remainingMillis(duration, image.getAddTime());
        imageTimer.animateItem(image, timeRemaining);
    }

    @Override
    public void setItems(List<Image> newItems) {
        super.setItems(newItems);

        // Every update drops the old flags and starts each new image unselected; a null list
        // throws in the loop after the base call has run.
        selectionMap.clear();
        for (Image item : newItems) {
            selectionMap.put(item, new ObservableBoolean(false));
        }
    }

    @Override
    protected boolean isSameItem(Image oldItem, Image newItem) {
        return ObjectUtils.isEqual(oldItem.getId(), newItem.getId());
    }

    @Override
    protected boolean isSameContent(Image oldItem, Image newItem) {
        return ObjectUtils.isEqual(oldItem.getPath(), newItem.getPath());
    }

    @Override
    public int getItemViewType(int position) {
        Image image = items.get(position);
        // View types are layout ids: "fish_eye" gives item_fish_eye_image, while "random_filter"
        // and any other type give item_image; a null type throws NullPointerException in this
        // string switch.
        switch (image.getType()) {
            case "random_filter": {
                return R.layout.item_image;
            }
            case "fish_eye": {
                return R.layout.item_fish_eye_image;
            }
            default: {
                return R.layout.item_image;
            }
        }
    }

    public void setSelectMode(boolean enabled) {
        selectMode.set(enabled);
    }

    public boolean isSelected(Image image) {
        // Images missing from the map count as unselected instead of throwing.
        return selectionMap.get(image) != null && selectionMap.get(image).get();
    }

    public int getSelectedCount() {
        int count = 0;
        for (Map.Entry<Image, ObservableBoolean> entry : selectionMap.entrySet()) {
            if (entry.getValue().get()) {
                count++;
            }
        }
        return count;
    }

    public List<Image> getSelectedImages() {
        List<Image> selection = new ArrayList<>();
        for (Map.Entry<Image, ObservableBoolean> entry : selectionMap.entrySet()) {
            if (entry.getValue().get()) {
                selection.add(entry.getKey());
            }
        }
        return selection;
    }

}
