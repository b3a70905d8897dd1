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

/**
 * Binding for the fragment_gallery layout. It holds the progress view and the grid view, and
 * tracks pending rebinds in mDirtyFlags.
 */
public class FragmentGalleryBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so ids start at 1
     * and the array is sized 3: the root plus two ids.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.gallery_grid, 2);
    }
    // pending rebind flags
    private long mDirtyFlags = -1L;
    // views
    public final GridView galleryGrid;
    public final CircularProgress progress;
    private final RelativeLayout rootLayout;

    public FragmentGalleryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The casts below rely on the slot numbers in sViewsWithIds. Renumbering an id means
        // changing the map and the matching cast together.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.galleryGrid = ((GridView) bindings[2]);
        this.progress = ((CircularProgress) bindings[1]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        // From here rootLayout has no tag. bind() rejects any view whose tag is not the layout
        // string, and that includes null.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x2 instead of adding to them, so a pending 0x1 from a view
     * model change is dropped. The field starts at -1, with every bit set, until the constructor
     * first calls this.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any flag bit is set, including the -1 start value. It turns false only after executeBindings()
     * has zeroed the field.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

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
     * Only field 0 sets bit 0x1 and counts as a change. Any other field id leaves the flags alone
     * and returns false.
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
     * Reads and zeroes the flags under the same lock the setters use. A change recorded after the
     * swap stays set for the next pass.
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
    public static FragmentGalleryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the View
     * @param bindingComponent The binding component to use
     *
     * @return The generated Binding.
     */
    public static FragmentGalleryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, so the root gets no container
        // layout params. bind() then checks its tag.
        return bind(inflater.inflate(R.layout.fragment_gallery, null, false), bindingComponent);
    }
    /**
     *  @param inflater The LayoutInflater used to inflate the Views
     * @param container  The parent of the inflated layout.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     *                       parent layout parameter.
     * @return The generated Binding.
     */
    public static FragmentGalleryBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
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
    public static FragmentGalleryBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (FragmentGalleryBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_gallery, container, attachToParent, bindingComponent);
    }
    /**
     * Gets the Binding from a root View that was previously created from the result
     * of {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     *
     * @return The generated Binding.
     * @throws RuntimeException if the view's tag does not belong to this layout.
     */
    public static FragmentGalleryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Gets the Binding from a root View that was previously created from the result
     * of {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     *
     * @return The generated Binding.
     * @throws RuntimeException if the view's tag does not belong to this layout.
     */
    public static FragmentGalleryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag also fails here, because equals(null) is false. The message reports whatever
        // tag was found.
        if (!"layout/fragment_gallery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGalleryBinding(bindingComponent, view);
    }
}
