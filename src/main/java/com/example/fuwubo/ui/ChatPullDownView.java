package com.example.fuwubo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The chat list: a PullDownView whose list is the public field mListView. A pull past the top
 * calls OnRefreshListioner.onRefresh (load older messages); onRefreshComplete hides the header
 * again. Load-more is never turned on here, so onLoadMore is not called.
 */
public class ChatPullDownView extends PullDownView {

	public ListView mListView;

	public ChatPullDownView(Context context) {
		super(context);
		mListView = getListView();
	}

	public ChatPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = getListView();
	}

	public void setRefreshListioner(final OnRefreshListioner listener) {
		setOnPullDownListener(new OnPullDownListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadMore() {
				listener.onLoadMore();
			}
		});
	}

	public void onRefreshComplete() {
		notifyDidRefresh(false);
	}

	public interface OnRefreshListioner {
		void onRefresh();

		void onLoadMore();
	}
}
