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

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.BaseViewModel;
import com.mitano.chinamilitary.widget.CircularProgress;

public class FragmentNewsBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. The root sits at slot 0, so the two ids take
     * slots 1 and 2 and the size is 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.news_grid, 2);
    }
    // pending rebind flags
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout rootLayout;
    public final CircularProgress progress;
    public final GridView newsGrid;

    public FragmentNewsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The casts rely on sViewsWithIds: progress is slot 1, newsGrid slot 2. A change to the
        // map must be mirrored in these casts.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.progress = ((CircularProgress) bindings[1]);
        this.rootLayout = ((FrameLayout) bindings[0]);
        // The root's tag is cleared. bind() throws for any view whose tag is not the layout
        // string, and a null tag does not match.
        this.rootLayout.setTag(null);
        this.newsGrid = ((GridView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces whatever bits are pending with 0x2, so an earlier 0x1 from a view model change does
     * not survive. The field is -1, every bit set, until the constructor calls this.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, the -1 start value included. It becomes false only after executeBindings()
     * zeroes the field.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * True only when the variable id is 1; any other id gives false.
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
     * Only field 0 sets bit 0x1 and counts as changed. Other field ids leave the flags as they are
     * and return false.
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
     * Snapshot and reset happen inside one lock, so a flag set after the swap remains for the next
     * pass.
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
    public static FragmentNewsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the View
     * @param bindingComponent The binding component to use
     *
     * @return The generated Binding.
     */
    public static FragmentNewsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so no container layout params are applied.
        // bind() verifies the tag afterwards.
        return bind(inflater.inflate(R.layout.fragment_news, null, false), bindingComponent);
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the Views
     * @param container  The parent of the inflated layout.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     *                       parent layout parameter.
     * @return The generated Binding.
     */
    public static FragmentNewsBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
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
    public static FragmentNewsBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (FragmentNewsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, attachToParent, bindingComponent);
    }
    /**
     * Gets the Binding from a root View that was previously created from the result
     * of {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     *
     * @return The generated Binding.
     * @throws RuntimeException if the view's tag does not belong to this layout.
     */
    public static FragmentNewsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Gets the Binding from a root View that was previously created from the result
     * of {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     *
     * @return The generated Binding.
     * @throws RuntimeException if the view's tag does not belong to this layout.
     */
    public static FragmentNewsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag fails this check as well, because equals(null) is false. The message includes
        // the tag that was found.
        if (!"layout/fragment_news_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewsBinding(bindingComponent, view);
    }
}
