/*
 * Serves the main screen's four tabs. The constructor creates the four tab fragments once and
 * reads the tab titles from resources. getCount stays 0 until setFragments fills the list.
 * setFragments removes the listed fragments from the manager, then lists gallery, video, news and
 * magazine in the same order as the titles. refreshDownloadTip passes a refresh request to the
 * magazine fragment.
 */
package com.mitano.chinamilitary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;

import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.feed.GalleryFragment;
import com.mitano.chinamilitary.feed.MagazineFragment;
import com.mitano.chinamilitary.feed.NewsFragment;
import com.mitano.chinamilitary.feed.VideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private List<Fragment> fragments;

    private VideoFragment videoFragment;

    private NewsFragment newsFragment;

    private MagazineFragment bookstoreFragment;

    private GalleryFragment galleryFragment;

    private String[] fragmentTitle;

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragments = new ArrayList<>();
        fragmentTitle = new String[]{AppController.getInstance().getResources().getString(R.string.main_title_gallery),
                AppController.getInstance().getResources().getString(R.string.main_title_video),
                AppController.getInstance().getResources().getString(R.string.main_title_txt),
                AppController.getInstance().getResources().getString(R.string.main_title_book)};
        bookstoreFragment = MagazineFragment.newInstance();
        galleryFragment = GalleryFragment.newInstance();
        newsFragment = NewsFragment.newInstance();
        videoFragment = VideoFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within the four titles, so position 5 would use title 1. The
        // title is returned in upper case.
        return fragmentTitle[position % fragmentTitle.length].toUpperCase();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * On the first call the list is empty and the transaction removes nothing. Later calls remove
     * the same four instances and then list them again.
     */
    public void setFragments() {
        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commit();
            // The removals are executed at once, before the list is rebuilt and the adapter is
            // notified.
            fragmentManager.executePendingTransactions();
        }
        if (fragments != null) {
            fragments.clear();
            // This order must match fragmentTitle, or the tabs will show the wrong titles.
            fragments.add(galleryFragment);
            fragments.add(videoFragment);
            fragments.add(newsFragment);
            fragments.add(bookstoreFragment);
            notifyDataSetChanged();
        }
    }

    public void refreshDownloadTip(){
        bookstoreFragment.refreshDownloadedState();
    }
}
