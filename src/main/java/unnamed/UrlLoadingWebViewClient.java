/*
 * A WebView client that keeps every navigation inside the same WebView.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlLoadingWebViewClient extends WebViewClient {
    public final int mode;

    public UrlLoadingWebViewClient(int mode) {
        this.mode = mode;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true tells the WebView that the request is handled,
        // so it does not also start the load itself.
        view.loadUrl(url);
        return true;
    }
}
