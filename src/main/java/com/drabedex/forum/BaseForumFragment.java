/*
 * Shows a forum web page inside a fragment. onCreateView inflates the layout, builds a ViewHolder
 * over its child views and calls initView, which sets up caching and JavaScript, loads the
 * subclass's getUrl() and wires progress, link handling and pull-to-refresh. The lifecycle
 * overrides pass pause, resume and destroy on to the WebView. Back steps through WebView history
 * before falling through to the base fragment. Subclasses supply the URL and may override the
 * loading text.
 */
package com.drabedex.forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabedex.android.app.BaseFragment;
import com.drabedex.promo.apps.R;
import com.drabedex.view.text.TextViewExtended;

import java.io.File;

public abstract class BaseForumFragment extends BaseFragment
{
	public ViewHolder viewHolder;

	@Override
	public boolean finalizeFragment()
	{
		// Goes back a page only when the WebView has focus and has history; otherwise the base
		// class decides. viewHolder is set in onCreateView, so this needs the view to have been
		// created.
		if(viewHolder.webView.isFocused() && viewHolder.webView.canGoBack()){
			viewHolder. webView.goBack();
			return true;
		}
		return super.finalizeFragment();
	}

	/**
	 * Read by initView to load the page and by openInBrowser.
	 */
	public abstract String getUrl();

	public String getLoadingText()
	{
		return getString(R.string.forum_loading_text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		// Clicking opens getUrl(), the start address, not whatever page the WebView has since
		// navigated to.
		MenuItem menuItem = menu.add(getString(R.string.forum_open_in_browser));
		menuItem.setIcon(R.drawable.ic_open_in_browser_white_24dp);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				openInBrowser();
				return true;
			}
		});
		MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		ViewGroup fragmentView = (ViewGroup)inflater.inflate(R.layout.fragment_forum, parent, false);
		// The holder must exist before initView, which reads every view in it.
		viewHolder = new ViewHolder(fragmentView);

		setTitle(getString(R.string.forum_title));
		setSubtitle(null);

		initView();

		// Without this, onCreateOptionsMenu is not called and the browser item never appears.
		setHasOptionsMenu(true);
		return fragmentView;
	}

	@Override
	public void onDestroy()
	{
		// The null checks cover a fragment paused or destroyed before its view was created.
		if(viewHolder != null && viewHolder.webView != null) {
			viewHolder.webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if(viewHolder != null && viewHolder.webView != null)
		{
			viewHolder.webView.onPause();
			// pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
			viewHolder.webView.pauseTimers();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(viewHolder != null && viewHolder.webView != null)
		{
			viewHolder.webView.resumeTimers();
			viewHolder.webView.onResume();
		}
	}

	public class ViewHolder
	{
		public SwipeRefreshLayout swiperefresh;
		public WebView webView;
		public TextViewExtended txtLoading;
		public ProgressBar progress;

		private ViewHolder(View rootView)
		{
			swiperefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swiperefresh);
			webView = (WebView)rootView.findViewById(R.id.hw_textGuide_webView);
			txtLoading = (TextViewExtended)rootView.findViewById(R.id.hw_textGuide_txtLoading);
			progress = (ProgressBar)rootView.findViewById(R.id.hw_textGuide_progress);
		}
	}

	/**
	 * Needs viewHolder, so it may run only after the ViewHolder is built in onCreateView.
	 */
	public final void initView()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			viewHolder.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}else{
			viewHolder.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		viewHolder.txtLoading.setText(getLoadingText());

		WebSettings webSettings = viewHolder.webView.getSettings();

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheEnabled(true);
		// The cache folder comes from getWebCacheDir, which creates it when missing.
		webSettings.setAppCachePath(getWebCacheDir().getAbsolutePath());
		webSettings.setUseWideViewPort(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);

		viewHolder.webView.getSettings().setJavaScriptEnabled(true);
		viewHolder.webView.loadUrl(getUrl());
		viewHolder.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The callback can arrive after the fragment has lost its context, so it does
				// nothing then.
				if(!hasValidContext())
					return;
				// The visibility checks make each threshold crossing act once. Example: at 10 with
				// the bar gone it is shown; at 95 with the bar visible both bar and loading text
				// are hidden.
				if(newProgress < 90 && viewHolder.progress.getVisibility() == View.GONE)
					showProgress(true);
				else if(newProgress >= 90 && viewHolder.progress.getVisibility() == View.VISIBLE)
					showProgress(false);
			}
		});
		viewHolder.webView.setWebViewClient(new WebViewController());
		viewHolder.swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe spinner is cleared at once; the progress bar shows the reload instead.
				viewHolder.swiperefresh.setRefreshing(false);
				viewHolder.webView.reload();
			}
		});
	}

	/**
	 * true shows only the bar, false also hides the loading text, so that text is gone for good
	 * after the first completed load.
	 */
	public final void showProgress(boolean show)
	{
		if(show)
		{
			viewHolder.progress.setVisibility(View.VISIBLE);
		} else {
			viewHolder.progress.setVisibility(View.GONE);
			viewHolder.txtLoading.setVisibility(View.GONE);
		}
	}

	public class WebViewController extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens in this same WebView; returning true tells the WebView the load is
			// already handled.
			view.loadUrl(url);
			return true;
		}
	}

	public final File getWebCacheDir()
	{
		// Uses the external cache when it exists and is writable, else internal cache. The mkdirs
		// result is ignored, so the returned folder may not exist.
		File writeCacheDir = getContext().getExternalCacheDir();
		if(writeCacheDir == null || !writeCacheDir.exists() || !writeCacheDir.canWrite())
			writeCacheDir = getContext().getCacheDir();
		File cacheDir = new File(writeCacheDir, "web_cache");
		if(!cacheDir.exists())
			//noinspection ResultOfMethodCallIgnored
			cacheDir.mkdirs();
		return cacheDir;
	}

	public final void openInBrowser()
	{
		String url = getUrl();
		// ACTION_VIEW lets the system pick an app to open the address.
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		getContext().startActivity(myIntent);
	}
}
