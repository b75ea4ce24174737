/*
 * Shows a server page for the phone number passed in the "nohp" extra inside a WebView, with a
 * progress dialog while it loads and a retry dialog when loading fails. onCreate stores the number
 * in a hidden EditText and builds the URL from ServerConfig.HOST, port 1984 and that field's text.
 * It then hands the URL to loadWebPage, which sets up the chrome client, settings and load. The
 * WebViewClient is assigned twice: a plain LoginFinishWebClient first, then a subclass with a
 * retry dialog that replaces it. Pressing back opens SitirtaCashActivity.
 */
package com.weldenia.pdampml.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldenia.pdampml.R;

import app.core.ServerConfig;

public class SitirtaCashLupaLoginFinish extends AppCompatActivity {
    private Toolbar toolbar;
    EditText phoneField;
    private WebView webView ;
    private Boolean dataSent = false;

    /**
     * Replaces the page with a short inline HTML notice. The markup is Base64-encoded and loadData
     * is told the encoding is "base64", so characters such as '#' or '%' in the HTML are not
     * treated as URL syntax.
     */
    private void showOfflineError() {
        String html = "<br><p align=center>Koneksi Internet Tidak Tersedia</p>";
        System.out.println("html "+html);

        String encodedHtml = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);
        webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
        System.out.println("loaded html");
    }

    private void loadWebPage(String url){
        webView.setWebChromeClient(new WebChromeClient() {
            // One dialog belongs to each chrome client and is reused by every progress callback.
            ProgressDialog loadingDialog = new ProgressDialog(SitirtaCashLupaLoginFinish.this, R.style.CustomAlertDialog);
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Each callback first hides the dialog, then shows it again while progress is
                    // below 100, so at most one instance is on screen. For example, progress 40
                    // dismisses and reshows it, and progress 100 dismisses it and drops the
                    // reference.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (progress < 100) {
                        loadingDialog.setMessage("Mengirim Data...");
                        loadingDialog.show();
                    }
                    if (progress == 100) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                }
            });
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Fixed user agent string sent with every request this WebView makes.
        webView.getSettings().setUserAgentString("41693BACD67569DA22B2D2B8DDBBB641902081985C57DECCFBD9B673648F12F56D5A1920");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    /**
     * After the default back handling, this explicitly starts SitirtaCashActivity, so back leads
     * to that screen whatever sits below in the task.
     */
    public void onBackPressed() {
            super.onBackPressed();
            Intent intent = new Intent(SitirtaCashLupaLoginFinish.this,SitirtaCashActivity.class);
            SitirtaCashLupaLoginFinish.this.finish();
            SitirtaCashLupaLoginFinish.this.startActivity(intent);
    }

    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sitirta_cash_lupaloginfinish);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The hidden field only carries the phone number into the URL built below.
        phoneField = (EditText) this.findViewById(R.id.nohp);
        phoneField.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webView);

        String nohp = getIntent().getStringExtra("nohp");
        phoneField.setText(nohp);

        webView.setWebViewClient(new LoginFinishWebClient());
        // The number is appended unencoded. For example, "0812" yields
        // lupaLoginFinish.php?nohp=0812.
        loadWebPage("http://" + ServerConfig.HOST + ":1984/sitirta/lupaLoginFinish.php?nohp="+phoneField.getText().toString());

        // This subclass replaces the client set above, so later load errors reach this handler.
        webView.setWebViewClient(new LoginFinishWebClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try{
                    // Any exception from stopLoading is ignored so the dialog is still shown.
                    view.stopLoading();
                } catch (Exception e) {

                }

                if (view.canGoBack()) {
                    view.goBack();
                }

                // Blanks the view so the failed page does not stay behind the dialog.
                view.loadUrl("about:blank");

                AlertDialog alertDialog = new AlertDialog.Builder(SitirtaCashLupaLoginFinish.this,R.style.CustomAlertDialog).create();
                alertDialog.setTitle("Terjadi Kesalahan");
                alertDialog.setMessage("Cek Koneksi Internet Anda dan Coba Lagi.");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Coba Lagi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarts the activity with the same Intent, so the same "nohp" extra is
                        // reused and the page is requested again.
                        finish();
                        startActivity(getIntent());
                    }
                });
                alertDialog.show();

                // The superclass handler calls showOfflineError, which puts the inline offline
                // notice over the blank page.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    public class LoginFinishWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error replaces the page with the inline offline notice.
            showOfflineError();
        }
    }
}
