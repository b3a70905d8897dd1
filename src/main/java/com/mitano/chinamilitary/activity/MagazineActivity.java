/*
 * Shows one magazine issue as a pager of pages. onCreate reads the columns, the pages and a path
 * from the intent, then builds a MagazineAdapter from them. Key presses are passed to that adapter
 * before the default handling runs.
 */
package com.mitano.chinamilitary.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.adapter.MagazineAdapter;
import com.mitano.chinamilitary.bean.ColumnsBean;
import com.mitano.chinamilitary.bean.PagesBean;
import com.mitano.chinamilitary.databinding.MagazineBinding;

import java.util.ArrayList;
import java.util.List;

public class MagazineActivity extends BaseFragmentActivity {

    private List<ColumnsBean> columnsBeanList;
    private List<PagesBean> pagesBeanList;
    private String magazinePath;
    private MagazineAdapter adapter;
    private MagazineBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_magazine);
        // Must run before setupViewPager, which builds the adapter from the lists filled here.
        readIntentExtras();
        setupViewPager();
    }


    private void readIntentExtras() {
        columnsBeanList = new ArrayList<>();
        pagesBeanList = new ArrayList<>();
        // Both the "columns" and "pages" extras are required: each is cast to Object[], and a
        // missing one makes the loop throw. Elements keep their array order.
        for (Object object : (Object[]) getIntent().getSerializableExtra("columns")) {
            columnsBeanList.add((ColumnsBean) object);
        }
        for (Object object : (Object[]) getIntent().getSerializableExtra("pages")) {
            pagesBeanList.add((PagesBean) object);
        }
        magazinePath = getIntent().getStringExtra("MagazinePath");
    }

    private void setupViewPager() {
        adapter = new MagazineAdapter(getSupportFragmentManager(), pagesBeanList, columnsBeanList);
        // Fragments are created from the path before the adapter is attached to the pager.
        adapter.setFragments(magazinePath);
        binding.pager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        binding.pager.setOffscreenPageLimit(1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.pager.removeAllViews();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The adapter sees every key code first, including back; the event then still goes to the
        // default handling.
        adapter.onKeyDown(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
