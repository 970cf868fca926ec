/*
 * Shows a guess-you-like list two entries per row: the constructor copies each entry's cover,
 * name, user id, category2 and rank id into parallel lists. getView fills a row's two name and
 * category text views from entries 2 * position and 2 * position + 1. Tapping a name logs that
 * entry's name.
 */
package com.example.fuwubo.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fuwubo.R;
import com.example.fuwubo.net.datastructure.GuessYourLikeListInfo;
import com.example.fuwubo.net.datastructure.GuessYourLikeSigleInfo;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Written on every getView call and read only inside it; the click listeners use the final
     * copy index instead.
     */
    int num = 0;
	int flag = 0;
	ArrayList<String> imgurls = new ArrayList<String>();
	ArrayList<String> usernames = new ArrayList<String>();
	ArrayList<String> userids = new ArrayList<String>();
	ArrayList<String> jobs = new ArrayList<String>();
	ArrayList<String> rankids= new ArrayList<String>();
	GuessYourLikeListInfo myGuessYourLikeListInfo;
    /**
     * Fills the five lists in the same order, so index i in every list belongs to the same entry
     * of the data list.
     */
    public ImageAdapter(Context c,GuessYourLikeListInfo myGuessYourLikeListInfo1) {
    	this.myGuessYourLikeListInfo = myGuessYourLikeListInfo1;
    	for(int i = 0 ; i < myGuessYourLikeListInfo1.getData().size();i++){
    		GuessYourLikeSigleInfo sinfo = myGuessYourLikeListInfo1.getData().get(i);
    		imgurls.add(sinfo.getCover());
    		usernames.add(sinfo.getName());
    		userids.add(sinfo.getUserId());
    		jobs.add(sinfo.getCategory2());
    		rankids.add(sinfo.getRankId());
    	}
        mContext = c;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
    	Log.d("wangying", "返回count="+myGuessYourLikeListInfo.getData().size()/2);
        // Each row holds two entries, so 11 entries give 5 rows and the last odd entry gets no
        // row.
        return myGuessYourLikeListInfo.getData().size()/2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Text and listeners are set for every row, on a new view or on a recycled one.
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.image_item, null);
        }
        	Log.d("wangying", "坐标=="+position);
        	// Row position takes items num and num+1, num = 2 * position; num values 0, 2, 4, 6
        	// and 8 fill at most 5 rows (items 0 to 9).
        	num = position * 2;
        	if(num<=8){
        		
        		 
                
                ((TextView)convertView.findViewById(R.id.tx1)).setText(usernames.get(num));
            	((TextView)convertView.findViewById(R.id.tx11)).setText(jobs.get(num));
            	((TextView)convertView.findViewById(R.id.tx2)).setText(usernames.get(num+1));
            	((TextView)convertView.findViewById(R.id.tx21)).setText(jobs.get(num+1));
            	// 本行两个条目对应的下标
            	final int index = num;
            	// index is this row's own, so both listeners refer to this row's pair.
            	((TextView)convertView.findViewById(R.id.tx1)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Log.d("wangying","名字"+usernames.get(index));
					}
				});
            	((TextView)convertView.findViewById(R.id.tx2)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Log.d("wangying","名字2"+usernames.get(index+1));
					}
				});
            }
  
        return convertView;
    }
}
