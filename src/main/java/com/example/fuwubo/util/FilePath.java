/*
 * Fixes the app's picture directory under external storage and creates it, ignoring mkdirs'
 * result, whenever the path is requested.
 */
package com.example.fuwubo.util;

import android.os.Environment;

import java.io.File;

public class FilePath {
	private final static String localPicPath = Environment
			.getExternalStorageDirectory() + File.separator + "jiuyefengxiang"
			+ File.separator + "pic";
	
	public static String getLocalPicPath(){
		File file = new File(localPicPath);
		file.mkdirs();
		return localPicPath;
	}
}
