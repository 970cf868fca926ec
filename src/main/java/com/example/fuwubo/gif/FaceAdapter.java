/*
 * Feeds a grid of twelve faces: the arrays are parallel, so position i selects one name and one
 * drawable, and the grid shows the second drawable set. Tapping a face appends its name in square
 * brackets to the given EditText, e.g. position 0 adds [财神].
 */
package com.example.fuwubo.gif;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.fuwubo.R;

public class FaceAdapter extends BaseAdapter {
	private static String[] FaceNames = {"财神","憨笑","恐惧","哭","流汗","求助","色","调皮","叹气","晕","疑问","再见"};
	private static Integer[] FaceIds = {R.drawable.cs_face, R.drawable.hx_face, R.drawable.kj_face,
		R.drawable.ku_face, R.drawable.lh_face, R.drawable.qz_face,R.drawable.se_face, R.drawable.tp_face, 
		R.drawable.tq_face,R.drawable.yun_face, R.drawable.yw_face,R.drawable.zj_face};
	private static Integer[] FaceIds2 = {R.drawable.cs_face2, R.drawable.hx_face2, R.drawable.kj_face2,
		R.drawable.ku_face2, R.drawable.lh_face2, R.drawable.qz_face2,R.drawable.se_face2, R.drawable.tp_face2, 
		R.drawable.tq_face2,R.drawable.yun_face2, R.drawable.yw_face2,R.drawable.zj_face2};
	private Integer[] faceIds=FaceIds;
	private Integer[] faceIds2=FaceIds2;
	private String[] faceNames=FaceNames;
	private AnimationDrawable mFace = new AnimationDrawable();
	private byte mFrame = 0;
	private Context context;
	private PopupWindow FacePopupWindow;
	private EditText editText;
	public FaceAdapter(Context context,PopupWindow FacePopupWindow,EditText editText){
		super();
		this.context=context;
		this.FacePopupWindow=FacePopupWindow;
		this.editText=editText;
	}
	@Override
	public int getCount() {
		// The count comes from faceIds; faceIds2 and faceNames must hold at least as many items,
		// since getView indexes them by the same position.
		return faceIds.length;
	}

	@Override
	public Object getItem(int position) {
		return faceIds[position] ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv =null;
		if(convertView==null){
			iv= new ImageView(context);
			// 70 by 70 is in pixels, the unit AbsListView.LayoutParams takes.
			iv.setLayoutParams(new AbsListView.LayoutParams(70, 70));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}else{
			iv=(ImageView) convertView;
		}
		iv.setImageResource(faceIds2[position]);
		final int pos=position;
		// A recycled view gets a new listener here, so a tap always uses the current position.
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String OldText=editText.getText().toString();
				// Rewrites the whole text as the old text plus the tag.
				editText.setText(OldText+"["+faceNames[pos]+"]");
			}
		});
		
		return iv;
	}
}
