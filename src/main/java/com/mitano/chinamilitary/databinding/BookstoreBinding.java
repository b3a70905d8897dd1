/*
 * Binds the fragment_bookstore layout to typed view fields. The constructor walks the inflated
 * tree once with mapBindings, which puts each view with an id at the slot given in sViewsWithIds,
 * and keeps the GridView and CircularProgress as public fields. Each inflate overload either goes
 * through DataBindingUtil.inflate or inflates without a parent and passes the view to bind, which
 * checks the root's layout tag first. Rebind state is the one mDirtyFlags word, guarded by this
 * object's lock: invalidateAll and view-model changes set bits, hasPendingBindings tests them, and
 * executeBindings takes and clears them.
 */
package com.mitano.chinamilitary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.BaseViewModel;
import com.mitano.chinamilitary.widget.CircularProgress;

public class BookstoreBinding extends ViewDataBinding {
    /**
     * With no included layouts, mapBindings has no include slots to fill.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final GridView gridView;
    public final CircularProgress progress;
    private final RelativeLayout root;
    /**
     * All bits are set at construction, so hasPendingBindings() is true before the first executeBindings(). invalidateAll()
     * stores 2, and a model change ORs 0x1.
     */
    private long mDirtyFlags = -1;

    static {
        // Each slot must stay below the count passed to mapBindings (3): R.id.progress fills
        // bindings[1] and R.id.grid_view fills bindings[2], while slot 0 is the root.
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.grid_view, 2);
    }

    public BookstoreBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields, which matches the single case 0 handled in
        // onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.gridView = (GridView) bindings[2];
        this.progress = (CircularProgress) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        // The layout tag that bind checked is cleared, and setRootTag then records this binding on
        // the root view.
        this.root.setTag(null);
        setRootTag(root);
        // The constructor ends by marking the binding dirty and scheduling the first
        // executeBindings.
        invalidateAll();
    }

    public static BookstoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BookstoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (BookstoreBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_bookstore, root, attachToRoot, bindingComponent);
    }

    public static BookstoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static BookstoreBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so bind's tag check runs on the new view
        // before construction.
        return bind(inflater.inflate(R.layout.fragment_bookstore, null, false), bindingComponent);
    }

    public static BookstoreBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookstoreBinding bind(View view, DataBindingComponent bindingComponent) {
        // Calling equals on the literal means a null tag still reaches the exception with its
        // message.
        if (!"layout/fragment_bookstore_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookstoreBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // requestRebind queues executeBindings and does not run it in this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 1 returns true, and the value passed is not kept; any other id returns false.
        switch (variableId) {
            case 1:
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public BaseViewModel getViewModel() {
        return null;
    }

    public void setViewModel(BaseViewModel viewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((BaseViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(BaseViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Example: after executeBindings the flags are 0; a change with fieldId 0 makes them 1
            // and returns true, so the base class asks for a rebind, while any other fieldId
            // returns false and leaves the flags unchanged.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under one lock means a change that lands after the reset keeps its
        // bit, so hasPendingBindings stays true for it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
