/*
 * Adapts a list of video entries to ListView rows that show a thumbnail and a title. The adapter
 * keeps its own list: setEntities replaces it and addEntities appends to it, and each then calls
 * notifyDataSetChanged so the view rebinds. getView reuses rows through a VideoViewHolder stored
 * in the view tag and loads the thumbnail with Glide. It calls the Refreshable whenever the last
 * row is bound, so the owner can fetch another page and pass it to addEntities.
 */
package com.mitano.chinamilitary.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.bean.VideoEntity;
import com.mitano.chinamilitary.callback.Refreshable;

import java.util.ArrayList;
import java.util.List;

/**
 * Video List Adapter.
 * For video list data.
 */
public class VideoAdapter extends BaseAdapter {

  private LayoutInflater layoutInflater;
  /**
   * The elements of callers' lists are copied in with addAll, so later changes to those lists
   * don't reach the view until they are passed in again.
   */
  private List<VideoEntity> entities;
  /**
   * May be null, in which case reaching the last row does nothing.
   */
  private Refreshable onLoadMore;

  public VideoAdapter(Context context, Refreshable onLoadMore) {
    layoutInflater = LayoutInflater.from(context);
    entities = new ArrayList<>();
    this.onLoadMore = onLoadMore;
  }

  public void setEntities(List<VideoEntity> entities) {
    this.entities.clear();
    this.entities.addAll(entities);
    notifyDataSetChanged();
  }

  public void addEntities(List<VideoEntity> entities) {
    this.entities.addAll(entities);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return entities.size();
  }

  @Override
  public VideoEntity getItem(int position) {
    return entities.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Row ids are just positions, so an id doesn't follow its item when the list changes.
    return position;
  }

  @NonNull
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    VideoViewHolder videoViewHolder;
    // A null convertView means there is no row to recycle, so one is inflated and tagged with its
    // holder; otherwise the holder from that earlier inflation is read back from the tag.
    if (convertView == null) {
      videoViewHolder = new VideoViewHolder(this);
      convertView = layoutInflater.inflate(R.layout.item_video, null);
      videoViewHolder.pic = convertView.findViewById(R.id.video_thumb);
      videoViewHolder.title = convertView.findViewById(R.id.video_title);
      convertView.setTag(videoViewHolder);
    } else {
      videoViewHolder = (VideoViewHolder) convertView.getTag();
    }

    VideoEntity entity = getItem(position);
    if (entity != null) {
      videoViewHolder.title.setText(entity.getTitle());
      Glide.with(AppController.getInstance())
          .load(entity.getPicUrl())
          .into(videoViewHolder.pic);
    }

    // Reaching the last item asks for the next page.
    if (position == getCount() - 1) {
      // This runs every time the last row is bound, so scrolling back to the bottom calls refresh
      // again even if no new data has arrived.
      if (onLoadMore != null) onLoadMore.refresh();
    }
    return convertView;
  }
}
