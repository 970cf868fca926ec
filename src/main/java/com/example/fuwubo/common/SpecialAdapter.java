/*
 * Adds no behaviour: each row maps every key in from to the view id at the same index in to,
 * exactly as SimpleAdapter does.
 */
package com.example.fuwubo.common;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The service list adapter of ServicesActivity; it binds like SimpleAdapter.
 */
public class SpecialAdapter extends SimpleAdapter {

	public SpecialAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
