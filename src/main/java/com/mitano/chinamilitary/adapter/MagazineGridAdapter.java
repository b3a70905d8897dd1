/*
 * Feeds a grid of magazine covers, reading the caller's list directly. The caller sets the
 * selected position, download progress, download text and around-view flag through setters. None
 * of the setters refreshes the view, so a change shows only the next time a cell is bound. getView
 * loads the cover and then styles the text, progress bar and around view. The selected cell gets
 * the download state and other cells get the year-and-name title. Next it shows or hides the
 * downloaded tip. Finally the magazine's status overrides the text and the around view.
 */
package com.mitano.chinamilitary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.MagazineDetailBean;
import com.mitano.chinamilitary.widget.RoundProgressBar;

import java.util.List;

public class MagazineGridAdapter extends BaseAdapter {

    private List<MagazineDetailBean> magazines;

    private LayoutInflater layoutInflater;

    /**
     * -1 selects no cell, because positions start at 0.
     */
    private int clickPos = -1;

    /**
     * -1 means no progress to show. The selected cell's progress bar is then left as it was.
     */
    private int downloadProgress = -1;

    private String downloadText = "";

    private boolean aroundViewVis = false;

    public MagazineGridAdapter(Context context, List<MagazineDetailBean> magazines) {
        // The list is kept by reference, so changes to the caller's list appear after a data-set
        // refresh.
        this.magazines = magazines;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return magazines.size();
    }

    @Override
    public Object getItem(int position) {
        return magazines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stores the position. notifyDataSetChanged has to be called for the grid to redraw.
     */
    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setAroundViewVis(boolean aroundViewVis) {
        this.aroundViewVis = aroundViewVis;
    }

    public void setDownloadText(String downloadText) {
        this.downloadText = downloadText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_fragment_book, null);
            viewHolder.magazineCover = convertView.findViewById(R.id.magazine_cover);
            viewHolder.magazineSeason = convertView.findViewById(R.id.magazine_season);
            viewHolder.roundProgressBar = convertView.findViewById(R.id.magazine_road_progress_bar);
            viewHolder.aroundView = convertView.findViewById(R.id.magazine_around);
            viewHolder.downloadedTip = convertView.findViewById(R.id.downloadedTip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(AppController.getInstance()).load(magazines.get(position).getCoverThumbnail()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.magazineCover);
        if (clickPos == position) {
            viewHolder.magazineSeason.setText(downloadText);
            // When progress is -1, the bar's visibility is not changed here.
            if (downloadProgress != -1) {
                viewHolder.roundProgressBar.setVisibility(View.VISIBLE);
                viewHolder.roundProgressBar.setProgress(downloadProgress);
            }
            if (aroundViewVis) {
                viewHolder.aroundView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.aroundView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.roundProgressBar.setVisibility(View.GONE);
            // The title is the year, then the character 年, then the product name.
            String title = magazines.get(position).getYear() + "年" + magazines.get(position).getProductName();
            viewHolder.magazineSeason.setText(title);
            viewHolder.aroundView.setVisibility(View.GONE);
        }
        // The tip is set in both branches, so a reused cell never keeps another magazine's
        // downloaded mark.
        if(magazines.get(position).isDownloaded()){
            viewHolder.downloadedTip.setVisibility(View.VISIBLE);
        }else{
            viewHolder.downloadedTip.setVisibility(View.GONE);
        }

        // This switch runs after the selected-cell branch, so it has the final say on text and the
        // around view. For example, if clickPos is 3, aroundViewVis is true and cell 3's status
        // falls to the default case, the around view is hidden and the title is shown. The
        // progress bar is not changed here.
        switch (magazines.get(position).getMagazineStatus()) {
            case Downloading:
                viewHolder.magazineSeason.setText(downloadText);
                break;
            case WillDownload:
                viewHolder.aroundView.setVisibility(View.VISIBLE);
                viewHolder.magazineSeason.setText(R.string.download_magazines);
                break;
            case QueueUp:
                viewHolder.aroundView.setVisibility(View.VISIBLE);
                viewHolder.magazineSeason.setText(R.string.queue_up);
                break;
            default:
                viewHolder.aroundView.setVisibility(View.GONE);
                String title = magazines.get(position).getYear() + "年" + magazines.get(position).getProductName();
                viewHolder.magazineSeason.setText(title);
                break;
        }
        // Replaced on each bind. Returning false leaves the hover event free for other handling.
        convertView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                        view.setHovered(true);
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        view.setHovered(false);
                        break;
                }
                return false;
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView magazineCover;
        TextView magazineSeason;
        RoundProgressBar roundProgressBar;
        View aroundView;
        ImageView downloadedTip;
    }
}
