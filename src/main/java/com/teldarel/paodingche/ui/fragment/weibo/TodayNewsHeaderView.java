/*
 * Shows a news item's detail page in a WebView as an adapter item view and sets the static isDone
 * flag once a page finishes loading.
 */
package com.teldarel.paodingche.ui.fragment.weibo;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.NewsEntity;
import com.teldarel.paodingche.support.inject.ViewInject;

public class TodayNewsHeaderView extends
		ABaseAdapter.AbstractItemView<NewsEntity> {
	/**
	 * Static, so all instances share it; this class only ever sets it to true, never back to
	 * false.
	 */
	public static boolean isDone = false;
	@ViewInject(id = R.id.wb_today_news_detail)
	WebView webView;
	@Override
	public int inflateViewId() {
		return R.layout.pdc_today_news_headerview;
	}

	@Override
	public void bindingData(View convertView, NewsEntity data) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true); // 是否支持缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// The page address is the fixed path with the item's tid appended as the query value.
		webView.loadUrl("http://www.carnews.example/mobile/index/topic/hotnewsdetail?tid="
				+ data.getTid());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				isDone = true;
			}
		});
	}
}
