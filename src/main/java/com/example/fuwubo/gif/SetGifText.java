/*
 * Turns one chat string into a spannable and marks phone numbers and web addresses as links. It
 * then scans for bracketed tokens and covers each one whose name matches a FaceDate face with an
 * ImageSpan before putting the result into the TextView.
 */
package com.example.fuwubo.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a chat text with its "[name]" face tokens drawn as the faces of FaceDate, and its phone
 * numbers and web addresses as URLSpans.
 */
public class SetGifText {
	/**
	 * Group 1 is the text between one pair of brackets with no bracket inside. For "hi[smile]" it
	 * gives "smile" with start 2 and end 9, and for "[[a]]" only "[a]" matches.
	 */
	private static final Pattern FACE = Pattern.compile("\\[([^\\[\\]]+)\\]");
	private Context context;

	public SetGifText(Context context) {
		this.context = context;
	}

	/**
	 * size is the face's width and height in pixels; 0 keeps the drawable's own size. A token
	 * whose name is not a face stays as text.
	 */
	public void setSpannableText(TextView tv, String text, int size) {
		SpannableString ss = new SpannableString(text);
		// Links are added first, and face spans are then laid over their tokens.
		Linkify.addLinks(ss, Linkify.PHONE_NUMBERS | Linkify.WEB_URLS);
		// names and ids are parallel arrays: the name at index i pairs with the drawable id at
		// index i.
		String[] names = FaceDate.getFaceNames();
		Integer[] ids = FaceDate.FaceIds();
		Matcher m = FACE.matcher(text);
		while (m.find()) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(m.group(1))) {
					Drawable d = context.getResources().getDrawable(ids[i]);
					// A size of 0 or less keeps the drawable's intrinsic size, while 24 makes
					// every face 24 by 24 pixels.
					int w = size > 0 ? size : d.getIntrinsicWidth();
					int h = size > 0 ? size : d.getIntrinsicHeight();
					// ImageSpan draws within the drawable's bounds, so without this call the face
					// would draw at zero size.
					d.setBounds(0, 0, w, h);
					ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The first matching name wins and the scan moves on to the next token.
					break;
				}
			}
		}
		tv.setText(ss, TextView.BufferType.SPANNABLE);
	}
}
