package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.weldenia.pdampml.R;

/**
 * Map screen with one marker at fixed coordinates and two call buttons. Each override at the
 * bottom calls super first, then passes the call on to mapView.
 */
public class ContactMapFragment extends Fragment {
    MapView mapView;
    private GoogleMap map;
    Button callButtonOne, callButtonTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_four, container, false);
        mapView =(MapView) view.findViewById(R.id.mapview);
        // savedInstanceState goes to mapView before the async map request below is made.
        mapView.b(savedInstanceState);
        mapView.f();

        try {
            // A failure here is only logged, and the map request below still runs.
            MapsInitializer.initialize(o().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This callback runs later, so map stays null until it fires. Nothing outside the callback
        // reads map.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.e(true);
                map.c().a(false);
                // The marker and the camera target both use this point, so changing it moves both.
                double latitude = -6.909152;
                double longitude = 109.382175;
                LatLng latLng = new LatLng(latitude, longitude);
                map.addMarker(new MarkerOptions().position(latLng).r("Sumber Jernih Waterworks")
                        .q("Kantor Pusat"));

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng).e(16).build();
                map.b(CameraUpdateFactory.newCameraPosition(cameraPosition));
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });
        callButtonOne = (Button)view.findViewById(R.id.button3);
        callButtonTwo = (Button)view.findViewById(R.id.button4);
        callButtonOne.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // ACTION_CALL dials without asking the user and needs the CALL_PHONE permission.
                // Without that permission, startActivity throws a SecurityException.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:0200000001"));
                startActivity(callIntent);
            }
        });

        callButtonTwo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:0200000002"));
                startActivity(callIntent);
            }
        });
        return view;
    }
    @Override
    public void F0() {
        super.F0();
        mapView.e();
    }
    @Override
    public void K0() {
        super.K0();
        mapView.f();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.d();
    }
    @Override
    public void u0() {
        super.u0();
        mapView.c();
    }
}
