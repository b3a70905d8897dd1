/*
 * Maps the activity_fullscreen_player layout onto a player view, a progress view and a public
 * root. The constructor pulls these out of the array that mapBindings builds from sViewsWithIds.
 * It clears the root's layout tag and then calls invalidateAll. A caller gets an instance from an
 * inflate overload or from bind on a view that carries the expected tag. mDirtyFlags, read and
 * written only under this object's lock, records pending rebinds from invalidation or from changes
 * in the observed model, and executeBindings swaps it back to 0.
 */
package com.mitano.chinamilitary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.BaseViewModel;
import com.mitano.chinamilitary.widget.CircularProgress;
import com.mitano.chinamilitary.widget.MyExoPlayerView;

public class FullscreenPlayerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Holds id-to-slot pairs for mapBindings, and the slot numbers become the indices read in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CircularProgress progress;
    public final MyExoPlayerView player;
    public final RelativeLayout root;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work from construction. invalidateAll()
     * sets 2, and a view-model change ORs in 0x1.
     */
    private long mDirtyFlags = -1;

    static {
        // R.id.player goes to bindings[1] and R.id.progress to bindings[2], so both stay under the
        // array size of 3 given to mapBindings.
        sViewsWithIds.put(R.id.player, 1);
        sViewsWithIds.put(R.id.progress, 2);
    }

    public FullscreenPlayerBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field slot is reserved here, and onFieldChange routes its id 0 to
        // onChangeViewModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.progress = (CircularProgress) bindings[2];
        this.player = (MyExoPlayerView) bindings[1];
        // Slot 0 is always the root view itself, cast to RelativeLayout; a layout whose root has
        // another type fails this cast.
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        // Stores this binding on the root, which is what lets a later lookup by view return the
        // same instance.
        setRootTag(root);
        invalidateAll();
    }

    public static FullscreenPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FullscreenPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate resolves the binding type from the layout id, and the cast
        // relies on that id being activity_fullscreen_player.
        return (FullscreenPlayerBinding) DataBindingUtil.inflate(inflater, R.layout.activity_fullscreen_player, root, attachToRoot, bindingComponent);
    }

    public static FullscreenPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FullscreenPlayerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent the view is built detached, and bind then checks its tag.
        return bind(inflater.inflate(R.layout.activity_fullscreen_player, null, false), bindingComponent);
    }

    public static FullscreenPlayerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FullscreenPlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or one with no tag, throws here instead of being
        // cast by index.
        if (!"layout/activity_fullscreen_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FullscreenPlayerBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // Sets the flags under the lock first and then asks for a rebind, so the queued
        // executeBindings sees the new value.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only a zero word means no pending work, so either bit keeps this true.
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
            // Variable id 1 is accepted and reported as set, though nothing is stored; every other
            // id reports false.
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
            case 0:
                synchronized (this) {
                    // Only field id 0 marks the binding dirty and returns true to trigger a rebind
                    // request; other ids fall through to false.
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and reset share one lock, so bits set by a concurrent change are not
            // wiped out between the read and the write.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
