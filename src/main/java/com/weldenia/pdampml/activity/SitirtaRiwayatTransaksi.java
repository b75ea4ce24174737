/*
 * Shows a customer's transaction history page in a WebView for the connection number passed as the
 * "nosamb" extra. onCreate keeps the number in a hidden EditText, builds the URL from
 * ServerConfig.HOST on port 1984, and loads it through loadWebPage. loadWebPage installs a
 * progress dialog and fixed settings. A TransactionWebClient subclass then replaces the first
 * client to add a retry dialog on errors. The options menu's refresh item restarts the activity
 * with its original Intent.
 */
package com.weldenia.pdampml.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldenia.pdampml.R;

import app.core.ServerConfig;

public class SitirtaRiwayatTransaksi extends AppCompatActivity {
    private Toolbar toolbar;
    EditText nopelField;
    private WebView webView;

    /**
     * Loads a short inline HTML notice, Base64-encoded so loadData does not read characters in the
     * markup as URL syntax.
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
            // One dialog per chrome client, shared by all its progress callbacks.
            ProgressDialog loadingDialog = new ProgressDialog(SitirtaRiwayatTransaksi.this, R.style.CustomAlertDialog);
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The dialog is hidden, then shown again while progress is below 100. At 100
                    // it is dismissed and the reference dropped.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (progress < 100) {
                        loadingDialog.setMessage("Memuat Data...");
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
        // Fixed user agent string sent with every request from this view.
        webView.getSettings().setUserAgentString("41693BACD67569DA22B2D2B8DDBBB641902081985C57DECCFBD9B673648F12F56D5A1920");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_riwayat_trx);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nopelField = (EditText) this.findViewById(R.id.nopel);
        nopelField.setVisibility(View.GONE);

        // The value arrives under the key "nosamb" but is sent to the server as "nopel".
        String nosamb = getIntent().getStringExtra("nosamb");
        nopelField.setText(nosamb);

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new TransactionWebClient());
        // The number is appended unencoded. For example, "12345678" yields
        // riwayatTransaksi.php?nopel=12345678.
        loadWebPage("http://" + ServerConfig.HOST + ":1984/sitirta/riwayatTransaksi.php?nopel="+nopelField.getText().toString());

        // Replaces the client set above, so later load errors reach this retry handler.
        webView.setWebViewClient(new TransactionWebClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try{
                    view.stopLoading();
                } catch (Exception e) {
                    // The offline notice is shown here only if stopLoading throws; the superclass
                    // call at the end shows it in every case.
                    showOfflineError();
                }

                if (view.canGoBack()) {
                    view.goBack();
                }

                // Blanks the view so the failed page is not left behind the dialog.
                view.loadUrl("about:blank");

                AlertDialog alertDialog = new AlertDialog.Builder(SitirtaRiwayatTransaksi.this,R.style.CustomAlertDialog).create();
                alertDialog.setTitle("Terjadi Kesalahan");
                alertDialog.setMessage("Cek Koneksi Internet Anda dan Coba Lagi.");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Coba Lagi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        // Restarts with the same Intent so the "nosamb" extra is reused.
                        startActivity(getIntent());
                    }
                });
                alertDialog.show();

                // The superclass handler shows the inline offline notice.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    public class TransactionWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showOfflineError();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.info_tagihan, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh finishes the activity and starts it again with the same Intent, which reloads
        // the page for the same number. The toast is shown as the new instance starts.
        if (id == R.id.refresh) {
            finish();
            startActivity(getIntent());
            // Show toast
            Toast.makeText(SitirtaRiwayatTransaksi.this, "Data Telah Diperbarui", Toast.LENGTH_SHORT).show();
            return true;
        }
        // Any other item gets the default handling, such as the up arrow enabled in onCreate.
        return super.onOptionsItemSelected(item);
    }
}
