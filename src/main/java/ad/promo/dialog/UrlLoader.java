/*
 * Runnable that loads a fixed URL into a given WebView. FeaturedDialogs posts it so the load
 * happens after the dialog is built.
 */
package ad.promo.dialog;

import android.webkit.WebView;

class UrlLoader implements Runnable
{
	private final WebView webView;
	private final String url;
	UrlLoader(WebView webView, String url)
	{
		super();
		this.webView = webView;
		this.url = url;
	}
	@Override
	public void run()
	{
		this.webView.loadUrl(this.url);
	}
}
