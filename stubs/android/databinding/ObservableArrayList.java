// Stand-in for the data-binding runtime's ObservableArrayList (not the real library): an ArrayList that
// tells its list callbacks (the bindings that show it) about each item added.
package android.databinding;

import java.util.ArrayList;

/**
 * Only add(T) notifies callbacks, as a one-item insertion; unlike the library's
 * ObservableArrayList, addAll, remove, set and clear notify nobody in this stub.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private transient CallbackRegistry<OnListChangedCallback, ObservableList<T>, Void> callbacks;

    @Override
    public synchronized void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (callbacks == null) {
            callbacks = new CallbackRegistry<>(
                    new CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList<T>, Void>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onNotifyCallback(OnListChangedCallback callback, ObservableList<T> sender,
                                int start, Void unused) {
                            callback.onItemRangeInserted(sender, start, 1);
                        }
                    });
        }
        callbacks.add(callback);
    }

    @Override
    public synchronized void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        if (callbacks != null) {
            callbacks.notifyCallbacks(this, size() - 1, null);
        }
        return true;
    }
}
