/*
 * Pages one magazine, with one PageFragment per page. setFragments removes the previous fragments
 * from the fragment manager and waits for that to finish. It then creates a fragment for each page
 * and gives it the magazine path and that page's data as arguments. getCount reports the page
 * count, but getItem reads the fragment list, so setFragments must fill that list before the pager
 * asks for items. setPrimaryItem tracks the current page and starts its video, and onKeyDown
 * passes key presses to that page.
 */
package com.mitano.chinamilitary.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mitano.chinamilitary.bean.ColumnsBean;
import com.mitano.chinamilitary.bean.PagesBean;
import com.mitano.chinamilitary.feed.PageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
public class MagazineAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;

    private List<ColumnsBean> columnsBeanList;

    private List<PagesBean> pagesBeanList;

    private List<PageFragment> fragments;

    /**
     * Index of the current page, set in setPrimaryItem and read by onKeyDown. It starts at 0.
     */
    private int position = 0;

    public MagazineAdapter(FragmentManager fm, List<PagesBean> pagesBeans, List<ColumnsBean> columnsBeanList) {
        super(fm);
        fragmentManager = fm;
        fragments = new ArrayList<>();
        this.pagesBeanList = pagesBeans;
        this.columnsBeanList = columnsBeanList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return pagesBeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public void setFragments(String magazinePath) {
        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Running the removals right away means the old fragments are gone before the new ones
            // are created and the pager is notified.
            fragmentManager.executePendingTransactions();

        }
        if (fragments != null) {
            fragments.clear();
            // The loop builds one fragment per page, in the same order as pagesBeanList, so
            // fragment i matches page i.
            for (int i = 0; i < pagesBeanList.size(); i++) {
                PageFragment pageFragment = new PageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("magazinePath", magazinePath);
                bundle.putSerializable("page", pagesBeanList.get(i));
                pageFragment.setArguments(bundle);
                fragments.add(pageFragment);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.position = position;
        // The pager passes in the object it got from instantiateItem, which is a PageFragment from
        // the fragment list.
        PageFragment f = (PageFragment) object;
        f.playVideo();
        // Each neighbour that exists is stopped. For example, with 5 pages, position 2 stops 1 and
        // 3, position 0 stops 1 and position 4 stops 3.
        if (position > 0) {
            fragments.get(position - 1).stopVideo();
        }
        if (position < fragments.size() - 1) {
            fragments.get(position + 1).stopVideo();
        }
        super.setPrimaryItem(container, position, object);
    }

    public void onKeyDown(int keyCode) {
        // Sends the key to the page that was last made primary.
        fragments.get(position).onKeyDown(keyCode);
    }
}
