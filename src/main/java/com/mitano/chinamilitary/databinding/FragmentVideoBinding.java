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

public class FragmentVideoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * View ids mapped to slots in the bindings array. Slot 0 is the RelativeLayout root, so two
     * ids need an array of 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.video_grid, 2);
    }
    // pending rebind flags
    private long mDirtyFlags = -1L;
    // views
    public final CircularProgress progress;
    private final RelativeLayout rootLayout;
    public final GridView videoGrid;

    public FragmentVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Each cast depends on the slot set in sViewsWithIds: progress is 1, videoGrid is 2. Keep
        // the two in step when editing.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.progress = ((CircularProgress) bindings[1]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        // rootLayout's tag is cleared. bind() rejects any view whose tag is not the layout string,
        // a null tag included.
        this.rootLayout.setTag(null);
        this.videoGrid = ((GridView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to exactly 0x2 instead of OR-ing, so any pending 0x1 from a view model change
     * is discarded. The field holds -1, all bits set, until the constructor runs this.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, which includes the -1 start value. It becomes false once executeBindings()
     * clears the field.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns true for variable id 1 only; every other id returns false.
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
     * Only field 0 sets bit 0x1 and returns true. Other field ids return false without changing
     * the flags.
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
     * The flags are copied and zeroed under the lock the setters share, so a change recorded after
     * the swap waits for the next pass.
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
    public static FragmentVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the View
     * @param bindingComponent The binding component to use
     *
     * @return The generated Binding.
     */
    public static FragmentVideoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with a null parent and not attached, so the root gets no container layout
        // params. bind() then checks its tag.
        return bind(inflater.inflate(R.layout.fragment_video, null, false), bindingComponent);
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the Views
     * @param container  The parent of the inflated layout.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     *                       parent layout parameter.
     * @return The generated Binding.
     */
    public static FragmentVideoBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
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
    public static FragmentVideoBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (FragmentVideoBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_video, container, attachToParent, bindingComponent);
    }
    /**
     * Gets the Binding from a root View that was previously created from the result
     * of {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     *
     * @return The generated Binding.
     * @throws RuntimeException if the view's tag does not belong to this layout.
     */
    public static FragmentVideoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Gets the Binding from a root View that was previously created from the result
     * of {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     *
     * @return The generated Binding.
     * @throws RuntimeException if the view's tag does not belong to this layout.
     */
    public static FragmentVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // equals(null) is false, so an untagged view throws too. The message reports the tag that
        // was found.
        if (!"layout/fragment_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentVideoBinding(bindingComponent, view);
    }
}
