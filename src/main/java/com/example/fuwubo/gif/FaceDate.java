/*
 * Exposes the twelve face names and their drawable ids as two static arrays in matching order, so
 * index i of one matches index i of the other.
 */
package com.example.fuwubo.gif;

import com.example.fuwubo.R;

public class FaceDate {
	private static String[] FaceNames = {"财神","憨笑","恐惧","哭","流汗","求助","色","调皮","叹气","晕","疑问","再见"};
	private static Integer[] FaceIds = {R.drawable.cs_face, R.drawable.hx_face, R.drawable.kj_face,
		R.drawable.ku_face, R.drawable.lh_face, R.drawable.qz_face,R.drawable.se_face, R.drawable.tp_face, 
		R.drawable.tq_face,R.drawable.yun_face, R.drawable.yw_face,R.drawable.zj_face};
	
	public static String[] getFaceNames(){
		// Returns the shared array itself, so a caller changing it changes it for all callers.
		return FaceNames;
	}
	
	public static Integer[] FaceIds(){
		
		return FaceIds;
	}
}
