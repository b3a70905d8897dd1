/*
 * Exposes the views of the activity_news layout: a plain View, a title TextView, a PageView, a
 * content LinearLayout, a ColumnLayout and the LinearLayout root. The constructor reads them from
 * a six-slot array that mapBindings fills according to sViewsWithIds. It then clears the root's
 * layout tag, stores the binding on the root and invalidates. bind guards construction by checking
 * the view tag, and the inflate overloads lead either to DataBindingUtil or to bind. mDirtyFlags,
 * guarded by this object's lock, holds whether a rebind is pending.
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
import android.widget.TextView;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.BaseViewModel;
import com.mitano.chinamilitary.widget.ColumnLayout;
import com.mitano.chinamilitary.widget.PageView;

public class NewsBinding extends ViewDataBinding {
    /**
     * No includes, so every slot comes from the id table below.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ColumnLayout columnLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout root;
    public final PageView pageView;
    public final TextView newsTitle;
    public final View view;
    /**
     * Starts at -1 with all bits set, so hasPendingBindings() is true before any invalidation. invalidateAll()
     * writes 2, and a model change ORs 0x1.
     */
    private long mDirtyFlags = -1;

    static {
        // Slots run from 1 to 5 in this order, for example R.id.column_layout goes to slot 5, and
        // the size 6 given to mapBindings reserves slot 0 for the root.
        sViewsWithIds.put(R.id.view, 1);
        sViewsWithIds.put(R.id.news_title, 2);
        sViewsWithIds.put(R.id.page_view, 3);
        sViewsWithIds.put(R.id.content_layout, 4);
        sViewsWithIds.put(R.id.column_layout, 5);
    }

    public NewsBinding(DataBindingComponent bindingComponent, View root) {
        // The single observed field declared here is the one routed to onChangeViewModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.columnLayout = (ColumnLayout) bindings[5];
        this.contentLayout = (LinearLayout) bindings[4];
        this.root = (LinearLayout) bindings[0];
        // The layout tag is cleared on the root once mapping has used it.
        this.root.setTag(null);
        this.pageView = (PageView) bindings[3];
        this.newsTitle = (TextView) bindings[2];
        // The slot for R.id.view is cast to plain View, so any view type with that id is accepted.
        this.view = (View) bindings[1];
        setRootTag(root);
        // invalidateAll comes after all fields are set, so the scheduled pass sees every view.
        invalidateAll();
    }

    public static NewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static NewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil choosing this class for activity_news.
        return (NewsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_news, root, attachToRoot, bindingComponent);
    }

    public static NewsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static NewsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The detached inflate result goes through bind, so the tag check applies here too.
        return bind(inflater.inflate(R.layout.activity_news, null, false), bindingComponent);
    }

    public static NewsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static NewsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws instead of building a binding over the wrong views.
        if (!"layout/activity_news_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewsBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // Queues executeBindings after the locked write.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending means any bit is set; only executeBindings brings the word back to 0.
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
            // Returns true for id 1 without storing the value, and false for every other id.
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
                // localFieldId 0 is cast to BaseViewModel and checked by field id.
                return onChangeViewModel((BaseViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(BaseViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // fieldId 0 ORs in 0x1 and returns true, so the base class requests a rebind;
                    // every other id returns false.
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
            // The reset happens under the same lock as the writers, so concurrent dirty bits are
            // not lost between the read and the zeroing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
