/*
 * Keeps one video row's thumbnail and title views so recycled rows skip findViewById.
 */
package com.mitano.chinamilitary.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {

  ImageView pic;

  TextView title;

  final VideoAdapter adapter;

  VideoViewHolder(VideoAdapter adapter) {
    this.adapter = adapter;
  }
}
