/*
 * Shows a progress bar while a page loads in the forgot-password WebView and hides it once the new
 * page's content is about to be drawn, looking the bar up through the fragment each time.
 */
package com.belsaro.ui.features.connection.authentication.forgotpassword;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belsaro.R;

public final class ForgotPasswordWebViewClient extends WebViewClient {
    public final ForgotPasswordFragment fragment;

    public ForgotPasswordWebViewClient(ForgotPasswordFragment forgotPasswordFragment) {
        this.fragment = forgotPasswordFragment;
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        super.onPageCommitVisible(webView, url);
        // The bar is fetched on each callback rather than held, and the lookup may return null,
        // which is skipped.
        ProgressBar progressBar = (ProgressBar) this.fragment.getCachedView(R.id.webViewProgressBar);
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        ProgressBar progressBar = (ProgressBar) this.fragment.getCachedView(R.id.webViewProgressBar);
        if (progressBar != null) {
            progressBar.setVisibility(0);
        }
    }
}
