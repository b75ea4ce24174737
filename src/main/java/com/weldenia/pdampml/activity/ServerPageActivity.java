package com.weldenia.pdampml.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldenia.pdampml.R;

import app.core.ServerConfig;

/**
 * A screen that shows one of the customer service server's pages in a WebView, as
 * SitirtaRiwayatTransaksi does. Each subclass names its page; its title is its label.
 */
public abstract class ServerPageActivity extends AppCompatActivity {
    private Toolbar toolbar;
    WebView webView;

    /**
     * The page's path, with its query, on port 5689.
     */
    protected abstract String pagePath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_page);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.webView);
        // Links and forms on the page stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://" + ServerConfig.HOST + ":5689" + pagePath());
    }
}
