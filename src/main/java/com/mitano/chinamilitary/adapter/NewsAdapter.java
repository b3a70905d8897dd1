/*
 * Feeds a list view with news cards held in the adapter's own list. setNewsBeans replaces the
 * contents and addNewsBeans appends, and both refresh the view. getView reuses rows through a
 * holder in the view tag. It sets the unescaped title, a Glide-loaded picture or a placeholder,
 * and a short date. Binding the last row calls the Refreshable so more news can be loaded and
 * appended.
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
import com.mitano.chinamilitary.bean.NewsEntity;
import com.mitano.chinamilitary.callback.Refreshable;
import com.mitano.chinamilitary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    /**
     * Owned by the adapter. Callers change it through the setters, or directly through
     * getNewsBeans, which returns this same list without refreshing the view.
     */
    private List<NewsEntity> newsBeans;

    private LayoutInflater layoutInflater;

    private Refreshable onLoadMore;

    public NewsAdapter(Context context, Refreshable onLoadMore) {
        layoutInflater = LayoutInflater.from(context);
        newsBeans = new ArrayList<>();
        this.onLoadMore = onLoadMore;
    }

    public List<NewsEntity> getNewsBeans() {
        return newsBeans;
    }

    public void setNewsBeans(List<NewsEntity> newsBeans) {
        this.newsBeans.clear();
        // Elements are copied in, so later changes to the argument list do not reach the adapter.
        this.newsBeans.addAll(newsBeans);
        notifyDataSetChanged();
    }

    public void addNewsBeans(List<NewsEntity> newsBeans) {
        // Appending moves the load-more trigger. With 20 items the trigger is at position 19;
        // after 10 more are added it is at 29.
        this.newsBeans.addAll(newsBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return newsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so layout params on the card's root are ignored.
            convertView = layoutInflater.inflate(R.layout.item_txt_card, null);
            viewHolder.newsTitle = convertView.findViewById(R.id.txt_title);
            viewHolder.newsContent = convertView.findViewById(R.id.txt_content);
            viewHolder.newsPic = convertView.findViewById(R.id.txt_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.newsTitle.setText(StringUtils.unescapeHtml(newsBeans.get(position).getTitle()));

        // An empty or null URL shows the placeholder. A reused row therefore drops the previous
        // item's picture.
        if (TextUtils.isEmpty(newsBeans.get(position).getPicUrl())) {
            viewHolder.newsPic.setImageResource(R.drawable.place_holder_image);
        } else {
            Glide.with(AppController.getInstance()).load(newsBeans.get(position).getPicUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.newsPic);
        }
        // With a null time the date text is cleared, so a reused view shows no other item's date.
        if (newsBeans.get(position).getTime() != null) {
            viewHolder.newsContent.setText(StringUtils.formatShortDate(newsBeans.get(position).getTime()));
        } else {
            viewHolder.newsContent.setText("");
        }
        // This fires each time the last row is bound, including rebinds before new items arrive.
        if (position == getCount() - 1 && onLoadMore != null) {
            onLoadMore.refresh();
        }

        // A new listener replaces the old one on every bind. Returning false passes the event on.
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
        TextView newsTitle;
        TextView newsContent;
        ImageView newsPic;
    }
}
