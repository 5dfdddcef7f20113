/*
 * Opens a full-screen WebView on the policy address.
 */
package brinoria.status.save.share;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the app's privacy policy page. Callers check for a network first.
 */
public class Main_policy extends AppCompatActivity {
    static final String POLICY_URL = "https://feedback.example/apps/privacy_policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // With a WebViewClient set, links followed on the page load inside this view instead of
        // going to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(POLICY_URL);
    }
}
