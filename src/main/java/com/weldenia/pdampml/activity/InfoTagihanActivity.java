/*
 * Shows the bill page for one customer number and adds a refresh menu item that reloads it.
 */
package com.weldenia.pdampml.activity;

import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.weldenia.pdampml.R;

/**
 * The bills of the customer whose number BillInquiryFragment hands over as nopel.
 */
public class InfoTagihanActivity extends ServerPageActivity {
    @Override
    protected String pagePath() {
        // The number is URL-encoded so that spaces or & stay inside the nopel value.
        return "/cs/infotagihan.php?nopel=" + Uri.encode(getIntent().getStringExtra("nopel"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.info_tagihan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // Finishing and starting the same intent rebuilds the screen with its nopel extra, so
            // the page loads afresh.
            finish();
            startActivity(getIntent());
            Toast.makeText(this, "Data Telah Diperbarui", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
