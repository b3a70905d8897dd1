/*
 * Wires the activity_gallery_detail layout to six typed views: a pager, a scroll view, three text
 * views and a progress indicator. mapBindings fills a seven-slot array from sViewsWithIds, and the
 * constructor casts each slot into its field before clearing the root tag, registering the binding
 * and invalidating. Instances come from the inflate overloads or from bind, which only accepts a
 * view tagged as this layout's root. Pending-rebind state lives in mDirtyFlags, and every read or
 * write of it is guarded by this object's lock.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.BaseViewModel;
import com.mitano.chinamilitary.widget.CircularProgress;

public class GalleryDetailBinding extends ViewDataBinding {
    /**
     * No include entries exist, so mapBindings resolves views by id alone.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ScrollView scrollView;
    public final TextView description;
    public final CircularProgress progress;
    public final TextView subtitle;
    public final TextView title;
    public final ViewPager pager;
    private final RelativeLayout root;
    /**
     * All bits set at start, so hasPendingBindings() is true until executeBindings() clears them. invalidateAll() stores 2, and
     * onChangeViewModel ORs in 0x1.
     */
    private long mDirtyFlags = -1;

    static {
        // The ids get slots 1 through 6 in declaration order (R.id.pager is 1 and R.id.progress is
        // 6), and the 7 passed to mapBindings covers them plus root slot 0.
        sViewsWithIds.put(R.id.pager, 1);
        sViewsWithIds.put(R.id.subtitle, 2);
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.progress, 6);
    }

    public GalleryDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 sizes the observed-field table for one entry, which is the view model handled as
        // localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // For example, R.id.scroll_view was assigned 3, so bindings[3] is cast to ScrollView; if
        // the view types and slot numbers disagree, a ClassCastException is thrown.
        this.scrollView = (ScrollView) bindings[3];
        this.description = (TextView) bindings[5];
        this.progress = (CircularProgress) bindings[6];
        this.root = (RelativeLayout) bindings[0];
        // Root's layout tag is cleared here, before the remaining fields are read, and setRootTag
        // later stores this binding on it.
        this.root.setTag(null);
        this.subtitle = (TextView) bindings[2];
        this.title = (TextView) bindings[4];
        this.pager = (ViewPager) bindings[1];
        setRootTag(root);
        // invalidateAll runs last so the first rebind sees a fully populated binding.
        invalidateAll();
    }

    public static GalleryDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static GalleryDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil so the parent and attachToRoot arguments reach the layout
        // inflater.
        return (GalleryDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_gallery_detail, root, attachToRoot, bindingComponent);
    }

    public static GalleryDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static GalleryDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflation without a parent feeds into bind, which checks the root's tag before
        // constructing.
        return bind(inflater.inflate(R.layout.activity_gallery_detail, null, false), bindingComponent);
    }

    public static GalleryDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static GalleryDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match exactly; a mismatch or a missing tag gives a RuntimeException naming
        // the tag found.
        if (!"layout/activity_gallery_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GalleryDetailBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // requestRebind schedules executeBindings instead of calling it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // 2 after invalidateAll and 1 after a model change are both nonzero, so either counts
            // as pending.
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
            // This is the only id that yields true; the value argument is discarded.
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
            // The object is cast to BaseViewModel because slot 0 is the only observed field.
            case 0:
                return onChangeViewModel((BaseViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(BaseViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // For fieldId 0 the flags go from 0 to 1 and true is returned, so a rebind is
            // requested; any other fieldId leaves them alone and returns false.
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
        synchronized (this) {
            // The flags are copied and zeroed in one locked step, so hasPendingBindings turns
            // false only after this point.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
