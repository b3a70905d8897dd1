/*
 * Feeds a list view with gallery entries that the adapter keeps in its own list.
 * setGalleryEntities replaces that list's contents and addGalleryEntities appends to it; both then
 * refresh the view. getView reuses rows through a holder stored in the view tag. It sets the
 * unescaped title and loads the picture with Glide, or shows a placeholder when there is no
 * picture URL. Binding the last row calls the Refreshable so it can load more entries.
 */
package com.mitano.chinamilitary.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.mitano.chinamilitary.bean.GalleryEntity;
import com.mitano.chinamilitary.callback.Refreshable;
import com.mitano.chinamilitary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    /**
     * The adapter owns this list. The setters copy elements into it, but getGalleryEntities
     * returns the list itself, so changes made through it skip notifyDataSetChanged.
     */
    private List<GalleryEntity> galleryEntities;

    private LayoutInflater layoutInflater;

    private Refreshable onLoadMore;

    public GalleryAdapter(Context context, Refreshable onLoadMore) {
        layoutInflater = LayoutInflater.from(context);
        galleryEntities = new ArrayList<>();
        this.onLoadMore = onLoadMore;
    }

    public void setGalleryEntities(List<GalleryEntity> galleryEntities) {
        // Clearing first makes this a full replacement. An empty argument leaves the list empty
        // and the view blank.
        this.galleryEntities.clear();
        this.galleryEntities.addAll(galleryEntities);
        notifyDataSetChanged();
    }

    public void addGalleryEntities(List<GalleryEntity> galleryEntities) {
        this.galleryEntities.addAll(galleryEntities);
        notifyDataSetChanged();
    }

    public List<GalleryEntity> getGalleryEntities() {
        return galleryEntities;
    }

    @Override
    public int getCount() {
        return galleryEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return galleryEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow an entry after the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with no parent, so layout params on the item layout's root are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.item_fragment_pic, null);
            viewHolder.galleryTitle = convertView.findViewById(R.id.gallery_title);
            viewHolder.galleryPic = convertView.findViewById(R.id.gallery_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.galleryTitle.setText(StringUtils.unescapeHtml(galleryEntities.get(position).getTitle()));
        // The placeholder is also set when a reused row has an earlier picture, so a blank URL
        // never shows another item's image.
        if (TextUtils.isEmpty(galleryEntities.get(position).getPicUrl())) {
            viewHolder.galleryPic.setImageResource(R.drawable.place_holder_image);
        } else {
            Glide.with(AppController.getInstance()).load(galleryEntities.get(position).getPicUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.galleryPic);
        }

        // The load-more call fires whenever the last row is bound. With 20 entries that is
        // position 19. If row 19 is bound again before new entries arrive, refresh is called
        // again.
        if (position == getCount() - 1 && onLoadMore != null) {
            onLoadMore.refresh();
        }

        // A new listener replaces the previous one on each bind. It returns false, so hover events
        // still reach the view's other handling.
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
        TextView galleryTitle;
        ImageView galleryPic;
    }
}
