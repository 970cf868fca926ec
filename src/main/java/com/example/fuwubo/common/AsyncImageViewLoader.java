/*
 * Loads an image from a URL through an AsyncImageLoader and puts it into the given ImageView when
 * the callback delivers it.
 */
package com.example.fuwubo.common;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class AsyncImageViewLoader {
	
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	

	/**
	 * 设置图片的源地址
	 * @param url
	 */
	public void setViewImage(final ImageView v, String url){
		imageLoader.loadDrawable(url,
               new AsyncImageLoader.ImageCallback() {
		           @Override
		           public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		        	   try {
		        		   // Skips null results and drawables with no intrinsic width; any
		        		   // exception while setting is swallowed, leaving the view as it was.
		        		   if(imageDrawable != null	&& imageDrawable.getIntrinsicWidth() > 0){
		        			   v.setImageDrawable(imageDrawable); 
		        		   }
					} catch (Exception e) {
					}
		                
		           }
  		});
	}
	
}
