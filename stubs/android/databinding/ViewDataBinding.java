// Stand-in for the data-binding runtime's ViewDataBinding (not the real library): the base of the
// generated binding classes. It finds the views of a layout by their tags ("layout/<name>_0",
// "binding_<N>"), ids and included layouts, watches the registered observables, and runs the
// subclass's executeBindings when something changed.
package android.databinding;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the generated bindings in this stub: it finds views by tag, id and include, and a change
 * in a registered Observable or ObservableList schedules executeBindings. Unlike the library
 * class, it watches no LiveData or ObservableMap and has no rebind callbacks. It also keeps root
 * bindings in a static weak map instead of a view tag.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout/";
    private static final Map<View, ViewDataBinding> rootBindings = new WeakHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View root;
    private final WeakListener[] localFieldObservers;
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            // Unlike the library, which waits for a detached root to be attached again before
            // binding, this runs the pass even when the root is not attached to a window.
            executePendingBindings();
        }
    };
    private ViewDataBinding containingBinding;
    private boolean pendingRebind;
    private boolean executing;
    private LifecycleOwner lifecycleOwner;
    private GenericLifecycleObserver startObserver;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = bindingComponent;
        this.root = root;
        this.localFieldObservers = new WeakListener[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return root;
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    static ViewDataBinding getBinding(View root) {
        synchronized (rootBindings) {
            return root == null ? null : rootBindings.get(root);
        }
    }

    protected void setRootTag(View view) {
        synchronized (rootBindings) {
            rootBindings.put(view, this);
        }
    }

    /** Runs the bindings at once if anything changed since the last pass. */
    public void executePendingBindings() {
        if (executing) {
            // a binding changed a value it observes while binding: bind again afterwards
            requestRebind();
            return;
        }
        // Unlike the library, where an included binding hands this call to its containing binding,
        // this runs only this binding's own executeBindings.
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executePendingBindings();
    }

    /** An included layout's binding: its changes are bound in this binding's passes. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.containingBinding = this;
        }
    }

    /** Schedules executePendingBindings on the main thread, or once the lifecycle owner is started. */
    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        if (lifecycleOwner != null
                && !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return; // startObserver binds when the owner starts
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // The library posts a Choreographer frame callback on API 16 and up. This stub always
        // posts to a main-thread Handler, so the pass runs as a plain message rather than with the
        // next frame.
        mainHandler.post(rebindRunnable);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner == owner) {
            return;
        }
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(startObserver);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            if (startObserver == null) {
                startObserver = new GenericLifecycleObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            executePendingBindings();
                        }
                    }
                };
            }
            owner.getLifecycle().addObserver(startObserver);
        }
    }

    protected void ensureBindingComponentIsNotNull(Class<?> adapterClass) {
        if (mBindingComponent == null) {
            throw new IllegalStateException("No DataBindingComponent given to " + getClass().getName()
                    + ", but its binding adapters in " + adapterClass.getName()
                    + " are instance methods: inflate it with a DataBindingComponent.");
        }
    }

    protected Drawable getDrawableFromResource(View view, int resourceId) {
        return ContextCompat.getDrawable(view.getContext(), resourceId);
    }

    /** Observes observable as local field localFieldId instead of what that field observed before. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateRegistration(localFieldId, observable, PROPERTY_SOURCE);
    }

    protected boolean updateRegistration(int localFieldId, ObservableList observable) {
        return updateRegistration(localFieldId, observable, LIST_SOURCE);
    }

    /**
     * Only Observable and ObservableList sources reach here. The library also registers LiveData,
     * tied to the lifecycle owner, and ObservableMap, which have no overload in this stub.
     */
    private boolean updateRegistration(int localFieldId, Object observable, Source source) {
        WeakListener current = localFieldObservers[localFieldId];
        if (current != null && current.target == observable) {
            return false;
        }
        if (current != null) {
            current.unregister();
            localFieldObservers[localFieldId] = null;
        }
        if (observable != null) {
            WeakListener listener = new WeakListener(this, localFieldId, observable, source);
            localFieldObservers[localFieldId] = listener;
            source.register(listener);
        }
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String tagString = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && tagString != null && tagString.startsWith(LAYOUT_TAG_PREFIX)) {
            index = parseIndex(tagString, tagString.lastIndexOf('_') + 1);
        } else if (tagString != null && tagString.startsWith(BINDING_TAG_PREFIX)) {
            index = parseIndex(tagString, BINDING_TAG_PREFIX.length());
        }
        if (index >= 0) {
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int idIndex = viewsWithIds.get(view.getId(), -1);
            if (idIndex >= 0 && bindings[idIndex] == null) {
                bindings[idIndex] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        int includeRow = includes == null || index < 0 ? -1 : includes.rowOf(index);
        int nextInclude = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = includeRow < 0 ? -1 : includes.find(includeRow, nextInclude, child.getTag());
            if (include >= 0) {
                // an included layout gets its own binding; its views are not this binding's
                nextInclude = include + 1;
                int slot = includes.indexes[includeRow][include];
                if (bindings[slot] == null) {
                    bindings[slot] = DataBindingUtil.bind(bindingComponent, child,
                            includes.layoutIds[includeRow][include]);
                }
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        for (int i = start; i < tag.length(); i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return -1;
            }
        }
        return Integer.parseInt(tag.substring(start));
    }

    /** The layouts included as direct children of bound views, by the index of those views. */
    protected static class IncludedLayouts {
        private final int[] parents;
        private final String[][] layouts;
        private final int[][] indexes;
        private final int[][] layoutIds;
        private int count;

        public IncludedLayouts(int bindingCount) {
            parents = new int[bindingCount];
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            parents[count] = index;
            this.layouts[count] = layouts;
            this.indexes[count] = indexes;
            this.layoutIds[count] = layoutIds;
            count++;
        }

        int rowOf(int parentIndex) {
            for (int row = 0; row < count; row++) {
                if (parents[row] == parentIndex) {
                    return row;
                }
            }
            return -1;
        }

        /** The first include from position start on whose root carries the tag "layout/<name>_0". */
        int find(int row, int start, Object tag) {
            if (!(tag instanceof String)) {
                return -1;
            }
            for (int i = start; i < layouts[row].length; i++) {
                if (tag.equals(LAYOUT_TAG_PREFIX + layouts[row][i] + "_0")) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** How a WeakListener attaches to one kind of observable. */
    private abstract static class Source {
        abstract void register(WeakListener listener);

        abstract void unregister(WeakListener listener);
    }

    private static final Source PROPERTY_SOURCE = new Source() {
        @Override
        void register(WeakListener listener) {
            ((Observable) listener.target).addOnPropertyChangedCallback(listener.propertyCallback);
        }

        @Override
        void unregister(WeakListener listener) {
            ((Observable) listener.target).removeOnPropertyChangedCallback(listener.propertyCallback);
        }
    };

    private static final Source LIST_SOURCE = new Source() {
        @SuppressWarnings("unchecked")
        @Override
        void register(WeakListener listener) {
            ((ObservableList) listener.target).addOnListChangedCallback(listener.listCallback);
        }

        @SuppressWarnings("unchecked")
        @Override
        void unregister(WeakListener listener) {
            ((ObservableList) listener.target).removeOnListChangedCallback(listener.listCallback);
        }
    };

    /**
     * Forwards changes of one observed value to its binding. The binding is held weakly, so an
     * observable that outlives the views does not keep them; the listener then removes itself.
     */
    private static class WeakListener {
        final WeakReference<ViewDataBinding> binding;
        final int localFieldId;
        final Object target;
        final Source source;
        final Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changed(propertyId);
            }
        };
        final ObservableList.OnListChangedCallback<ObservableList> listCallback =
                new ObservableList.OnListChangedCallback<ObservableList>() {
            @Override
            public void onChanged(ObservableList sender) {
                changed(0);
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, int start, int count) {
                changed(0);
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, int start, int count) {
                changed(0);
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
                changed(0);
            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, int start, int count) {
                changed(0);
            }
        };

        WeakListener(ViewDataBinding binding, int localFieldId, Object target, Source source) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
            this.source = source;
        }

        void changed(int fieldId) {
            ViewDataBinding owner = binding.get();
            if (owner == null) {
                unregister();
            } else if (owner.localFieldObservers[localFieldId] == this) {
                owner.handleFieldChange(localFieldId, target, fieldId);
            }
        }

        void unregister() {
            source.unregister(this);
        }
    }
}
