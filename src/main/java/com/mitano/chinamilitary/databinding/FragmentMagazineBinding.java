package com.mitano.chinamilitary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.BaseViewModel;

public class FragmentMagazineBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array, with slot 0 kept for the root. Three ids plus
     * the root give the size 4 passed below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.magazine_title, 2);
        sViewsWithIds.put(R.id.cover_image, 3);
    }
    // pending rebind flags
    private long mDirtyFlags = -1L;
    // views
    public final ImageView coverImage;
    public final RelativeLayout container;
    public final TextView titleText;
    private final RelativeLayout rootLayout;

    public FragmentMagazineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Each cast below must match its slot in sViewsWithIds. titleText comes from the
        // magazine_title slot (2), so the field name and the id differ.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.coverImage = ((ImageView) bindings[3]);
        this.container = ((RelativeLayout) bindings[1]);
        this.titleText = ((TextView) bindings[2]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        // rootLayout's tag is cleared here. bind() throws for any view whose tag is not the layout
        // string, and a null tag counts as not matching.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites all pending bits with 0x2, which discards any 0x1 a view model change set
     * earlier. Before the constructor calls this, the field is -1 with every bit set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit remains, the -1 start value included. It is false only once executeBindings() has
     * cleared the field.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * True only for variable id 1, false for every other id.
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
     * Field 0 alone sets bit 0x1 and reports a change. Other field ids return false and touch no
     * flags.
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
     * Takes a snapshot of the flags and zeroes them inside one lock. A change that arrives after
     * the swap survives for the next pass.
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
    public static FragmentMagazineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the View
     * @param bindingComponent The binding component to use
     *
     * @return The generated Binding.
     */
    public static FragmentMagazineBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent or attachment, so no container layout params apply. bind()
        // then validates the tag.
        return bind(inflater.inflate(R.layout.fragment_magazine, null, false), bindingComponent);
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the Views
     * @param container  The parent of the inflated layout.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     *                       parent layout parameter.
     * @return The generated Binding.
     */
    public static FragmentMagazineBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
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
    public static FragmentMagazineBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (FragmentMagazineBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_magazine, container, attachToParent, bindingComponent);
    }
    /**
     * Gets the Binding from a root View that was previously created from the result
     * of {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     *
     * @return The generated Binding.
     * @throws RuntimeException if the view's tag does not belong to this layout.
     */
    public static FragmentMagazineBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Gets the Binding from a root View that was previously created from the result
     * of {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     *
     * @return The generated Binding.
     * @throws RuntimeException if the view's tag does not belong to this layout.
     */
    public static FragmentMagazineBinding bind(View view, DataBindingComponent bindingComponent) {
        // equals(null) is false, so a view with no tag throws as well. The message carries the tag
        // that was found.
        if (!"layout/fragment_magazine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMagazineBinding(bindingComponent, view);
    }
}
