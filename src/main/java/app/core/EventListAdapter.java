/*
 * Shows a list of string maps, one map per row, in list_row2 views. getView reuses or inflates a
 * row, then fills its text fields from the id, judul and tglstart values. Picasso loads the gambar
 * value into the thumbnail and shows gangguan until the image arrives. The row count and row order
 * come straight from the backing list.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldenia.pdampml.R;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class EventListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList items;
    /**
     * This is static, so all adapter instances share one inflater, and each constructor replaces
     * it with one from its own activity.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;


    public EventListAdapter(Activity activity, ArrayList events) {
        this.activity = activity;
        this.items = events;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(this.activity.getApplicationContext());
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int iPosition) {

        return iPosition;
    }

    public long getItemId(int iPosition) {

        return iPosition;
    }

    public View getView(int iPosition, View iConvertView, ViewGroup iParent) {


        View iView = iConvertView;
        // A row is inflated only when no recycled view is passed in. A reused row keeps the
        // earlier item's values until the calls below overwrite them.
        if (iConvertView == null)
            iView = inflater.inflate(R.layout.list_row2, null);

        TextView kode = (TextView) iView.findViewById(R.id.kode);
        TextView judul = (TextView) iView.findViewById(R.id.judul);
        TextView tglstart = (TextView) iView.findViewById(R.id.tglstart);

        ImageView thumbnail = (ImageView) iView.findViewById(R.id.gambar);

        // Each list element must be a HashMap of strings, or this cast throws ClassCastException.
        HashMap<String, String> item = (HashMap<String, String>) items.get(iPosition);


        String gambar = item.get("gambar");

        // setting value untuk control TextView
        kode.setText(item.get("id"));
        judul.setText(item.get("judul"));
        tglstart.setText(item.get("tglstart"));

        Picasso.with(activity).load(gambar).placeholder(R.drawable.gangguan).into(thumbnail);

        return iView;
    }

}
