/*
 * Shows the bill payment web page for one customer number, taken from the "nosamb" intent extra
 * and held in a hidden EditText. loadPage sets up a progress dialog that tracks page loading,
 * configures the WebView and starts the load. PaymentPageClient keeps every link inside the
 * WebView and shows an offline notice on errors. onCreate then replaces that client with a
 * subclass that also blanks the page and offers a retry dialog, which restarts the activity with
 * the same intent.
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

public class SitirtaCashBayarTagihan extends AppCompatActivity{
    private Toolbar toolbar;
    private WebView webView;
    EditText nopelInput;

    /**
     * Base64 content with the "base64" encoding keeps characters such as '#' or '%' from being
     * read as URL syntax by loadData. The notice replaces whatever page is currently shown.
     */
    private void showOfflineMessage() {
        String html = "<br><p align=center>Koneksi Internet Tidak Tersedia</p>";
        System.out.println("html " + html);
        String base64 = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);

        webView.loadData(base64, "text/html; charset=utf-8", "base64");
        System.out.println("loaded html");
    }

    /**
     * Used on its own while the first load starts, and as the parent of the client that shows the
     * error dialog.
     */
    public class PaymentPageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showOfflineMessage();
        }

        /**
         * Every link is loaded in this same WebView, and returning true tells the WebView the app
         * has handled it, so navigation never moves to an external browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private void loadPage(String requestedURL) {
        // Each progress callback first dismisses a visible dialog and shows it again only while
        // progress is below 100. The dialog therefore stays up during a load and is gone once
        // progress reaches 100.
        webView.setWebChromeClient(new WebChromeClient() {
            ProgressDialog progressDialog = new ProgressDialog(SitirtaCashBayarTagihan.this,R.style.CustomAlertDialog);
            @Override
            public void onProgressChanged(WebView view, int progress) {

                if(progressDialog!=null)
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                if (progress < 100 && progressDialog != null) {
                    progressDialog.setMessage("Memuat Data...");
                    progressDialog.show();
                }
                if (progress == 100) {
                    if(progressDialog!=null)
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                }


            }
        });

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A fixed user-agent string replaces the default one on every request from this WebView.
        webView.getSettings().setUserAgentString("41693BACD67569DA22B2D2B8DDBBB641902081985C57DECCFBD9B673648F12F56D5A1920");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(requestedURL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bayartagihan);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nopelInput = (EditText)findViewById(R.id.nopel);
        nopelInput.setVisibility(View.GONE);

        // The home screen puts the displayed customer number under this key.
        String nopel=getIntent().getStringExtra("nosamb");
        nopelInput.setText(nopel);

        webView = (WebView) findViewById(R.id.webView);

        String ipaddr = ServerConfig.HOST;
        String port = "1984";
        // The customer number is appended as-is, without URL encoding.
        String bayarTagihanURL = "http://" + ipaddr + ":" + port + "/sitirta/bayarTagihan.php?nopel="+nopelInput.getText().toString();

        // Load callbacks for this request arrive after onCreate returns, so they reach the
        // replacement client set below.
        webView.setWebViewClient(new PaymentPageClient());
        loadPage(bayarTagihanURL);

        webView.setWebViewClient(new PaymentPageClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The offline notice appears here only if stopLoading itself throws. Otherwise the
                // view steps back if it has history and then loads a blank page.
                try{
                    view.stopLoading();
                }catch (Exception e) {
                    showOfflineMessage();
                }

                if (view.canGoBack()) {
                    view.goBack();
                }

                view.loadUrl("about:blank");
                final AlertDialog alertDlg = new AlertDialog.Builder(SitirtaCashBayarTagihan.this,R.style.CustomAlertDialog).create();
                alertDlg.setTitle("Terjadi Kesalahan");
                alertDlg.setMessage("Cek Koneksi Internet Anda dan Coba Lagi.");
                // Retry finishes this screen and starts the same intent again, keeping the same
                // nosamb extra and loading the page fresh.
                alertDlg.setButton(DialogInterface.BUTTON_POSITIVE,"Coba Lagi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        startActivity(getIntent());
                    }

                });
                alertDlg.show();
                // super runs PaymentPageClient's handler, which loads the offline notice after the
                // blank page.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }
}
