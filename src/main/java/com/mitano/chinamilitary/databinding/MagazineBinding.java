/*
 * Binds the activity_magazine layout, whose LinearLayout root holds one MyViewPager exposed as
 * pager. The constructor gets both views from a two-slot array that mapBindings fills using
 * sViewsWithIds. Construction ends with invalidateAll, which schedules a rebind. Callers create
 * the binding through an inflate overload or through bind, which first checks the layout tag. All
 * dirty-state changes go through mDirtyFlags under this object's lock.
 */
package com.mitano.chinamilitary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.BaseViewModel;
import com.mitano.chinamilitary.widget.MyViewPager;

public class MagazineBinding extends ViewDataBinding {
    /**
     * A null include table means mapBindings looks only at ids.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final MyViewPager pager;
    private final LinearLayout root;
    /**
     * -1 sets every bit, so hasPendingBindings() reports dirty before any invalidation. invalidateAll() later
     * stores 2, and a model change adds 0x1.
     */
    private long mDirtyFlags = -1;

    static {
        // R.id.pager is slot 1, and the array size of 2 passed to mapBindings leaves slot 0 for
        // the root.
        sViewsWithIds.put(R.id.pager, 1);
    }

    public MagazineBinding(DataBindingComponent bindingComponent, View root) {
        // Declares one observed field, the only localFieldId that onFieldChange acts on.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        // The root's layout tag is dropped once mapping is done, and setRootTag then stores the
        // binding on the root.
        this.root.setTag(null);
        // The cast needs the pager id in the layout to belong to a MyViewPager.
        this.pager = (MyViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static MagazineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MagazineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The returned binding is cast, which relies on activity_magazine resolving to this class.
        return (MagazineBinding) DataBindingUtil.inflate(inflater, R.layout.activity_magazine, root, attachToRoot, bindingComponent);
    }

    public static MagazineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MagazineBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated detached and then passed to bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_magazine, null, false), bindingComponent);
    }

    public static MagazineBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MagazineBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal comes first so that a null tag throws this exception with its message.
        if (!"layout/activity_magazine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MagazineBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // The request to rebind comes after the locked write, so the scheduled pass sees the new
        // flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero word means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 1 is reported as handled and every other id is refused; the object passed is not
            // kept.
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
                // Slot 0 is the view model, and the cast expects a BaseViewModel there.
                return onChangeViewModel((BaseViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(BaseViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Sets bit 0x1 only for fieldId 0 and returns true so the base class requests
                    // a rebind.
                    mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The copy and the reset run under the lock, so a concurrent change lands either in
            // this snapshot or in the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
