package com.example.fuwubo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.example.fuwubo.PhoneBookActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture-password pad of SetGesturePasswordActivity: 3x3 points that the finger joins into a
 * pattern, kept as the point numbers 0-8 in order (e.g. "0124"). When the finger lifts the
 * pattern is checked against the "GUE_PWD" preferences:
 * - IS_SET true (verify): a match opens PhoneBookActivity; a miss sets SECOND_ERROR.
 * - IS_SET_FIRST false (first setup entry): the pattern is stored under PWD, IS_SET_FIRST set.
 * - otherwise (confirmation): a match sets IS_SET and opens PhoneBookActivity with flag=1; a
 *   miss sets SECOND_ERROR.
 * Whatever does not open the phone book restarts the activity, which reads the flags in onCreate
 * and shows the matching prompt. The activity is finished once the phone book opens.
 */
public class NinePointLineView extends View {

	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Indexes (0-8, row by row) of the points joined so far, in order.
	private final List<Integer> selected = new ArrayList<Integer>();
	private float fingerX, fingerY;
	private boolean drawing = false;

	public NinePointLineView(Context context) {
		super(context);
		pointPaint.setColor(Color.LTGRAY);
		selectedPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
		linePaint.setColor(Color.rgb(0x33, 0x99, 0xff));
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A square as wide as allowed, but no taller than the space given.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			h = w;
		}
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			w = h;
		}
		int side = Math.min(w, h);
		setMeasuredDimension(side, side);
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float pointX(int index) {
		return (index % 3 + 0.5f) * cell();
	}

	private float pointY(int index) {
		return (index / 3 + 0.5f) * cell();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = cell();
		linePaint.setStrokeWidth(cell / 12);
		for (int i = 1; i < selected.size(); i++) {
			int a = selected.get(i - 1);
			int b = selected.get(i);
			canvas.drawLine(pointX(a), pointY(a), pointX(b), pointY(b), linePaint);
		}
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(pointX(last), pointY(last), fingerX, fingerY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			canvas.drawCircle(pointX(i), pointY(i), cell / 8,
					selected.contains(i) ? selectedPaint : pointPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selected.clear();
			drawing = true;
			addPointAt(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_MOVE:
			addPointAt(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			if (!selected.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (int i : selected) {
					sb.append(i);
				}
				onPatternDone(sb.toString());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			selected.clear();
			break;
		}
		invalidate();
		return true;
	}

	/** Joins the point under (x, y), if the finger is within a quarter cell of one not yet used. */
	private void addPointAt(float x, float y) {
		float cell = cell();
		int col = (int) (x / cell);
		int row = (int) (y / cell);
		if (x < 0 || y < 0 || col > 2 || row > 2) {
			return;
		}
		int index = row * 3 + col;
		float dx = x - pointX(index);
		float dy = y - pointY(index);
		if (dx * dx + dy * dy <= (cell / 4) * (cell / 4) && !selected.contains(index)) {
			selected.add(index);
		}
	}

	private void onPatternDone(String pattern) {
		Activity activity = (Activity) getContext();
		SharedPreferences sp = activity.getSharedPreferences("GUE_PWD", Context.MODE_PRIVATE);
		String stored = sp.getString("PWD", "");
		if (sp.getBoolean("IS_SET", false)) {
			if (pattern.equals(stored)) {
				activity.startActivity(new Intent(activity, PhoneBookActivity.class));
				activity.finish();
				return;
			}
			sp.edit().putBoolean("SECOND_ERROR", true).commit();
		} else if (!sp.getBoolean("IS_SET_FIRST", false)) {
			sp.edit().putString("PWD", pattern).putBoolean("IS_SET_FIRST", true).commit();
		} else if (pattern.equals(stored)) {
			sp.edit().putBoolean("IS_SET", true).putBoolean("SECOND_ERROR", false).commit();
			Intent i = new Intent(activity, PhoneBookActivity.class);
			i.putExtra("flag", 1);
			activity.startActivity(i);
			activity.finish();
			return;
		} else {
			sp.edit().putBoolean("SECOND_ERROR", true).commit();
		}
		activity.recreate();
	}
}
