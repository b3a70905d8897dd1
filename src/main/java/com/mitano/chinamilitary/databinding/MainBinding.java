/*
 * Connects the activity_main layout to a TabPageIndicator and a ViewPager under a LinearLayout
 * root. mapBindings builds a three-slot array from sViewsWithIds, and the constructor casts slots
 * 1 and 2 into indicator and pager, with the root at slot 0. Inflate overloads and bind are the
 * ways to build an instance, and bind refuses views whose tag names another layout. Pending
 * rebinds are tracked in mDirtyFlags and read or written only under this object's lock.
 */
package com.mitano.chinamilitary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.BaseViewModel;
import com.viewpagerindicator.TabPageIndicator;

public class MainBinding extends ViewDataBinding {
    /**
     * With no include table, mapBindings finds views only by id.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TabPageIndicator indicator;
    public final ViewPager pager;
    private final LinearLayout root;
    /**
     * Every bit is set initially, so hasPendingBindings() returns true until the first executeBindings(). invalidateAll() sets 2,
     * and a model change ORs 0x1.
     */
    private long mDirtyFlags = -1;

    static {
        // The pager field is filled from the view with id viewpager, which gets slot 2, while the
        // indicator gets slot 1.
        sViewsWithIds.put(R.id.indicator, 1);
        sViewsWithIds.put(R.id.viewpager, 2);
    }

    public MainBinding(DataBindingComponent bindingComponent, View root) {
        // Registers a single observed field, which onFieldChange handles as id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.indicator = (TabPageIndicator) bindings[1];
        this.pager = (ViewPager) bindings[2];
        this.root = (LinearLayout) bindings[0];
        // The root loses the layout tag that bind matched and gets this binding through setRootTag
        // on the next line.
        this.root.setTag(null);
        setRootTag(root);
        // Calling invalidateAll at the end queues the first binding pass.
        invalidateAll();
    }

    public static MainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil.inflate, which honours the given parent and attachToRoot.
        return (MainBinding) DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent the view starts detached, and its tag is checked in bind.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }

    public static MainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MainBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout throws here before any slot is cast.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // requestRebind queues the work and returns, so the flags stay nonzero until
        // executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The value 2 or 1, or any other nonzero one, means a rebind is still pending.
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
            // Only variable id 1 is acknowledged, and the value is ignored.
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
                // Any localFieldId other than 0 returns false and asks for no rebind.
                return onChangeViewModel((BaseViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(BaseViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                // After a rebind the flags are 0; fieldId 0 turns them into 1, returns true and
                // sets off a new rebind request.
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
        synchronized (this) {
            // Taking and clearing the flags in one synchronized block keeps them consistent with
            // onChangeViewModel and invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
