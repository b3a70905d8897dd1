/*
 * Pages through photos in full screen. For each position, instantiateItem creates a fit-center
 * ImageView, loads the photo URL with Glide and adds the view to the container. The view itself is
 * returned as the page key. isViewFromObject matches by identity, and destroyItem removes that
 * same view. The photo list is kept by reference from the constructor.
 */
package com.mitano.chinamilitary.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.bean.PhotoEntity;

import java.util.List;

public class PhotoPagerAdapter  extends PagerAdapter {

    private List<PhotoEntity> photoEntities;

    public PhotoPagerAdapter(List<PhotoEntity> photoBeans) {
        this.photoEntities = photoBeans;
    }

    @Override
    public int getCount() {
        return photoEntities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so a page matches only its own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(AppController.getInstance()).load(photoEntities.get(position).getPicUrl()).crossFade().into(imageView);
        // MATCH_PARENT for width and height, so the image fills the pager.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem added, so removing it undoes that add.
        container.removeView((View) object);
    }
}
