package com.mitano.chinamilitary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.BaseViewModel;

public class FragmentMybookBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * View ids mapped to bindings slots. Slot 0 is the FrameLayout root, so two ids give an array
     * size of 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mybook_grid_view, 1);
        sViewsWithIds.put(R.id.title_text, 2);
    }
    // pending rebind flags
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout rootLayout;
    public final GridView gridView;
    public final TextView titleText;

    public FragmentMybookBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The slot numbers in the casts must match sViewsWithIds. gridView is read from the
        // mybook_grid_view slot (1), and titleText from slot 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.gridView = ((GridView) bindings[1]);
        this.titleText = ((TextView) bindings[2]);
        this.rootLayout = ((FrameLayout) bindings[0]);
        // rootLayout ends up with no tag. bind() refuses any view whose tag differs from the
        // layout string, null included.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to exactly 0x2 and does not OR it in, so a pending 0x1 from a view model
     * change is lost. The initial value -1 holds every bit until the constructor's call.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, which includes -1 at construction. It becomes false after executeBindings()
     * resets the field to zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns true for variable id 1 and false for all other ids.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                return true;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    
    public void setViewModel(BaseViewModel ViewModel) {
    }
    
    public BaseViewModel getViewModel() {
        return null;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BaseViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field 0 raises bit 0x1 and returns true. Every other field id returns false with the
     * flags unchanged.
     */
    private boolean onChangeViewModel(BaseViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }


    /**
     * The flags are read and zeroed together under the lock, so a change made after the swap stays
     * pending instead of being wiped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    /**
     *  @param inflater The LayoutInflater used to inflate the View
     *
     * @return The generated Binding.
     */
    public static FragmentMybookBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the View
     * @param bindingComponent The binding component to use
     *
     * @return The generated Binding.
     */
    public static FragmentMybookBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with a null parent and not attached, so the root has no container
        // layout params before bind() checks the tag.
        return bind(inflater.inflate(R.layout.fragment_mybook, null, false), bindingComponent);
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the Views
     * @param container  The parent of the inflated layout.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     *                       parent layout parameter.
     * @return The generated Binding.
     */
    public static FragmentMybookBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the Views
     * @param container  The parent of the inflated layout.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     *                       parent layout parameter.
     * @param bindingComponent The binding component to use
     *
     * @return The generated Binding.
     */
    public static FragmentMybookBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (FragmentMybookBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mybook, container, attachToParent, bindingComponent);
    }
    /**
     * Gets the Binding from a root View that was previously created from the result
     * of {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     *
     * @return The generated Binding.
     * @throws RuntimeException if the view's tag does not belong to this layout.
     */
    public static FragmentMybookBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Gets the Binding from a root View that was previously created from the result
     * of {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     *
     * @return The generated Binding.
     * @throws RuntimeException if the view's tag does not belong to this layout.
     */
    public static FragmentMybookBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing tag also throws, since equals(null) is false. The message shows the tag that
        // was actually present.
        if (!"layout/fragment_mybook_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMybookBinding(bindingComponent, view);
    }
}
