/*
 * Shows the locally stored issues in a grid and lets the user open or delete them. onCreate reads
 * every MyBookBean record through DatabaseManager and converts it with BeanConverter;
 * onViewCreated binds that list to a MagazineGridAdapter, and refreshList rebuilds both later. A
 * tap checks that the issue's unpacked issue.sqlite3 exists under the external cache path, reads
 * its column and page tables through xUtils, and starts MagazineActivity with them. A long press
 * asks for confirmation, then removes the issue folder, its record and its grid row.
 */
package com.mitano.chinamilitary.feed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.analytics.agent.Analytics;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.activity.MagazineActivity;
import com.mitano.chinamilitary.adapter.MagazineGridAdapter;
import com.mitano.chinamilitary.bean.ColumnsBean;
import com.mitano.chinamilitary.bean.MagazineDetailBean;
import com.mitano.chinamilitary.bean.MyBookBean;
import com.mitano.chinamilitary.bean.PagesBean;
import com.mitano.chinamilitary.config.ActionNames;
import com.mitano.chinamilitary.databinding.FragmentMybookBinding;
import com.mitano.chinamilitary.util.BeanConverter;
import com.mitano.chinamilitary.util.DatabaseManager;
import com.mitano.chinamilitary.util.FolderDeleter;
import com.mitano.chinamilitary.util.ToastUtils;
import com.mitano.chinamilitary.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class MagazineListFragment extends TrackedFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private Context context;
    /**
     * Grid positions from both click handlers index into this list, so each removal here is
     * followed by notifyDataSetChanged on the adapter built from it.
     */
    List<MagazineDetailBean> magazines;
    MagazineGridAdapter adapter;
    private FragmentMybookBinding binding;
    /**
     * Filled by loadIssueDatabase for the tapped issue and read straight after it in onItemClick;
     * both are set to null when a query throws.
     */
    private List<ColumnsBean> columnsBeanList;
    private List<PagesBean> pagesBeanList;

    public static MagazineListFragment newInstance() {
        return new MagazineListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Loaded before the view exists so onViewCreated can bind it at once; refreshList repeats
        // the same query later.
        magazines = BeanConverter.toMagazineDetailList(DatabaseManager.getInstance().findAll(MyBookBean.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentMybookBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MagazineGridAdapter(context, magazines);
        binding.gridView.setAdapter(adapter);
        binding.gridView.setOnItemClickListener(this);
        binding.gridView.setOnItemLongClickListener(this);
        // The title text is only made visible here, for an empty list; refreshList is what hides
        // it again.
        if(magazines.size() == 0){
            binding.titleText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only issues whose database file is present can be opened; otherwise the record is
        // dropped from storage and from the grid, so the next tap hits a different issue.
        if (isIssueDownloaded(position)) {
            loadIssueDatabase(position);
            // Catches a database that exists but could not be queried, since loadIssueDatabase
            // nulls both lists on any exception.
            if (columnsBeanList == null || pagesBeanList == null) {
                ToastUtils.showToast(context, R.string.message_file_failed_loading);
                return;
            }
            // Analytics label joins the issue year, a literal separator and the product name.
            Analytics.onEvent(context, ActionNames.readMagazineAction, magazines.get(position).getYear() + "年" + magazines.get(position).getProductName());
            Intent intent = new Intent(getActivity(), MagazineActivity.class);
            // toArray turns both lists into Object[] extras, one per table.
            intent.putExtra("columns", columnsBeanList.toArray());
            intent.putExtra("pages", pagesBeanList.toArray());
            // The folder path ends in a slash so file and page names can be appended directly.
            intent.putExtra("MagazinePath", ZipUtils.getInstance().getExternalCachePath() +
                    "/ChinaMilitary/" + magazines.get(position).getIssuecode() + "/");
            startActivity(intent);
        } else {
            ToastUtils.showToast(context, R.string.message_file_failed_loading);
            // The row is removed only after the stored record, so the grid and storage stay in
            // step.
            DatabaseManager.getInstance().deleteWhere(MyBookBean.class, "issueId", "=", magazines.get(position).getIssueId());
            magazines.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // The confirmation text joins the delete message, year, product name and title of the
        // pressed issue.
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getText(R.string.delete_title))
                .setMessage(context.getResources().getText(R.string.delete_message) + String.valueOf(magazines.get(position).getYear()) + "年" + magazines.get(position).getProductName() +
                        magazines.get(position)
                                .getTitle() + "吗?")
                .setPositiveButton(
                        context.getResources().getText(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the issue folder, the same directory isIssueDownloaded
                                // and buildDbConfig look under, before dropping the record and the
                                // grid row.
                                File file = new File(ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + magazines.get(position).getIssuecode());
                                FolderDeleter.getInstance().deleteFolder(file);
                                DatabaseManager.getInstance().deleteWhere(MyBookBean.class, "issueId", "=", magazines.get(position).getIssueId());
                                magazines.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        })
                .setNegativeButton(
                        context.getResources().getText(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * If a query throws, the error is only logged and both lists are left null.
     */
    private void loadIssueDatabase(int position) {
        // A fresh DbManager is opened for each tap against that issue's own file and closed in
        // finally, whether or not the queries succeed.
        DbManager db = x.getDb(buildDbConfig(position));
        try {
            columnsBeanList = db.findAll(ColumnsBean.class);
            pagesBeanList = db.findAll(PagesBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            columnsBeanList = null;
            pagesBeanList = null;
        } finally {
            try {
                db.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Points xUtils at <cache>/ChinaMilitary/<issuecode>/0/issue.sqlite3, the exact file
     * isIssueDownloaded tests for.
     */
    private DbManager.DaoConfig buildDbConfig(int position) {
        return new DbManager.DaoConfig()
                .setDbName("issue.sqlite3")
                .setDbDir(new File(ZipUtils.getInstance().getExternalCachePath() + "/ChinaMilitary/" + magazines.get(position).getIssuecode() + "/0/"))
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // Write-ahead logging is switched on each time this issue database is
                        // opened.
                        db.getDatabase().enableWriteAheadLogging();
                    }
                });
    }

    /**
     * Only the presence of the database file counts as downloaded; the rest of the issue folder is
     * not inspected.
     */
    private boolean isIssueDownloaded(int position) {
        String path = ZipUtils.getInstance().getExternalCachePath() +
                "/ChinaMilitary/" + magazines.get(position).getIssuecode() + "/0/" + "issue.sqlite3";
        return new File(path).exists();
    }

    /**
     * Re-queries storage and installs a new adapter instead of notifying the old one. The context
     * check skips the rebuild if called before onCreate. Example: going from two stored issues to
     * none sets the title text from GONE to VISIBLE.
     */
    public void refreshList(){
        magazines = BeanConverter.toMagazineDetailList(DatabaseManager.getInstance().findAll(MyBookBean.class));
        if(context != null && magazines != null){
            adapter = new MagazineGridAdapter(context, magazines);
            binding.gridView.setAdapter(adapter);
            if(magazines.size() == 0){
                binding.titleText.setVisibility(View.VISIBLE);
            }else{
                binding.titleText.setVisibility(View.GONE);
            }
        }
    }
}
