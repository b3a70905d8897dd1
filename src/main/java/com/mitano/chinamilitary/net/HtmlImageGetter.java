/*
 * Lets Html text show remote images without blocking: getDrawable hands back an empty placeholder
 * at once and starts an ImageLoadTask that later fills it and asks the layout to measure again.
 */
package com.mitano.chinamilitary.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.mitano.chinamilitary.widget.ColumnLayout;

public class HtmlImageGetter implements Html.ImageGetter {

    Context context;
    ColumnLayout layout;

    public HtmlImageGetter(Context context,ColumnLayout layout){
        this.context = context;
        this.layout = layout;
    }

	@Override
	public Drawable getDrawable(String source) {
		PlaceholderDrawable holder = new PlaceholderDrawable(this.context);
		new ImageLoadTask(this,holder).execute(new String[]{source});
		return holder;
	}

}
