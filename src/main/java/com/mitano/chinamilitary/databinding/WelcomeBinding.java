/*
 * Binds the activity_welcome layout, whose RelativeLayout root holds one LinearLayout exposed as
 * content. mapBindings returns a two-slot array built from sViewsWithIds, and the constructor
 * takes the content view from slot 1 and the root from slot 0. Callers use an inflate overload or
 * bind, which accepts only a view tagged as this layout's root. mDirtyFlags under this object's
 * lock tracks whether executeBindings still has to run.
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
import android.widget.RelativeLayout;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.BaseViewModel;

public class WelcomeBinding extends ViewDataBinding {
    /**
     * The include table is null, so no included layouts are mapped.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout content;
    private final RelativeLayout root;
    /**
     * Every bit starts set, so hasPendingBindings() reports dirty until executeBindings() runs. invalidateAll() later writes 2,
     * and a model change adds 0x1.
     */
    private long mDirtyFlags = -1;

    static {
        // R.id.content maps to slot 1, within the size of 2 passed to mapBindings.
        sViewsWithIds.put(R.id.content, 1);
    }

    public WelcomeBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field is declared, which matches the localFieldId 0 case.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.content = (LinearLayout) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        // The root tag is cleared here, and setRootTag then attaches this binding to the root.
        this.root.setTag(null);
        setRootTag(root);
        // The closing invalidateAll schedules the first pass of executeBindings.
        invalidateAll();
    }

    public static WelcomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WelcomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate picks the binding by layout id, and the cast depends on
        // activity_welcome.
        return (WelcomeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_welcome, root, attachToRoot, bindingComponent);
    }

    public static WelcomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static WelcomeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the layout tag.
        return bind(inflater.inflate(R.layout.activity_welcome, null, false), bindingComponent);
    }

    public static WelcomeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static WelcomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the view's tag is missing or names a different layout.
        if (!"layout/activity_welcome_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WelcomeBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // requestRebind runs after the lock is released and only schedules the pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit keeps this true until executeBindings zeroes the flags.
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
            // Only id 1 reports success, and the object argument is not used.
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
                // Only the view model slot is routed, and it is cast to BaseViewModel.
                return onChangeViewModel((BaseViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(BaseViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // For fieldId 0, the flags gain 0x1 and true is returned so a rebind is
                    // requested; other ids return false.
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
            // The flags are read and cleared together under the lock, so bits set after this point
            // stay pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
