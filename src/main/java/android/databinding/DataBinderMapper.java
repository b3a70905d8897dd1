/*
 * Maps this app's twelve data-binding layouts to their generated binding classes. getDataBinder
 * compares a layout id with each known layout in a fixed order and binds the view with the
 * matching class. getLayoutId turns a root tag of the form "layout/<name>_0" back into that id.
 * Both lookups name the same twelve layouts, so a layout added to one needs an entry in the other
 * as well. convertBrIdToString turns a variable id into its name.
 */
package android.databinding;

import android.view.View;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.databinding.BookstoreBinding;
import com.mitano.chinamilitary.databinding.FragmentGalleryBinding;
import com.mitano.chinamilitary.databinding.FragmentMagazineBinding;
import com.mitano.chinamilitary.databinding.FragmentMybookBinding;
import com.mitano.chinamilitary.databinding.FragmentNewsBinding;
import com.mitano.chinamilitary.databinding.FragmentVideoBinding;
import com.mitano.chinamilitary.databinding.FullscreenPlayerBinding;
import com.mitano.chinamilitary.databinding.GalleryDetailBinding;
import com.mitano.chinamilitary.databinding.MagazineBinding;
import com.mitano.chinamilitary.databinding.MainBinding;
import com.mitano.chinamilitary.databinding.NewsBinding;
import com.mitano.chinamilitary.databinding.WelcomeBinding;

/**
 * The mapper an app's data-binding build generates and DataBindingUtil loads: it finds the binding
 * class of a layout, by layout id or by the tag on the layout's root.
 */
public class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding reads it. */
    static final int TARGET_MIN_SDK = 17;

    /**
     * The ids are compared one at a time. An id that matches none, such as a layout without data
     * binding, returns null rather than throwing, so a caller must handle null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) return MainBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.activity_magazine) return MagazineBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.activity_news) return NewsBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.activity_gallery_detail) return GalleryDetailBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.activity_fullscreen_player) return FullscreenPlayerBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.activity_welcome) return WelcomeBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.fragment_bookstore) return BookstoreBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.fragment_gallery) return FragmentGalleryBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.fragment_magazine) return FragmentMagazineBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.fragment_mybook) return FragmentMybookBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.fragment_news) return FragmentNewsBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.fragment_video) return FragmentVideoBinding.bind(view, bindingComponent);
        return null;
    }

    /** No layout here has a merge root, so none binds several root views. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns null for every layoutId, so a caller with several root views never gets a
        // binding.
        return null;
    }

    /**
     * The literal's equals is called, so a null tag does not throw and falls through to 0. For
     * example, "layout/fragment_news_1" matches nothing, because only the _0 suffix is listed.
     */
    public int getLayoutId(String tag) {
        if ("layout/activity_main_0".equals(tag)) return R.layout.activity_main;
        if ("layout/activity_magazine_0".equals(tag)) return R.layout.activity_magazine;
        if ("layout/activity_news_0".equals(tag)) return R.layout.activity_news;
        if ("layout/activity_gallery_detail_0".equals(tag)) return R.layout.activity_gallery_detail;
        if ("layout/activity_fullscreen_player_0".equals(tag)) return R.layout.activity_fullscreen_player;
        if ("layout/activity_welcome_0".equals(tag)) return R.layout.activity_welcome;
        if ("layout/fragment_bookstore_0".equals(tag)) return R.layout.fragment_bookstore;
        if ("layout/fragment_gallery_0".equals(tag)) return R.layout.fragment_gallery;
        if ("layout/fragment_magazine_0".equals(tag)) return R.layout.fragment_magazine;
        if ("layout/fragment_mybook_0".equals(tag)) return R.layout.fragment_mybook;
        if ("layout/fragment_news_0".equals(tag)) return R.layout.fragment_news;
        if ("layout/fragment_video_0".equals(tag)) return R.layout.fragment_video;
        // Android never gives a resource the id 0, so 0 can mean that no layout matched.
        return 0;
    }

    /** The variable names by id: 0 is every field, 1 the bindings' viewModel. */
    public String convertBrIdToString(int id) {
        String[] keys = {"_all", "viewModel"};
        // Ids 0 and 1 are the only valid indexes. Any other id, such as 2 or -1, returns null
        // instead of throwing ArrayIndexOutOfBoundsException.
        return id >= 0 && id < keys.length ? keys[id] : null;
    }
}
