/*
 * Shows a marked office location on an embedded map and offers two buttons that place phone calls.
 * MapView does not follow the fragment lifecycle by itself, so the pause, resume, low-memory and
 * destroy events are passed on to it by hand. The GoogleMap arrives later through getMapAsync,
 * where the marker, camera and map type are set. Both call buttons go through one permission check
 * that either lets the call proceed or asks for the permission and skips the call.
 */
package app.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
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

public class ContactMapFragment extends Fragment {
    /**
     * Set in onCreateView; the lifecycle overrides at the end of the class call into it.
     */
    MapView mapView;
    /**
     * Null until onMapReady runs; only that callback writes it.
     */
    private GoogleMap map;
    Button callButtonOne, callButtonTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_four, container, false);
        mapView =(MapView) view.findViewById(R.id.mapview);
        // MapView needs onCreate with the saved state before use; passing savedInstanceState lets
        // it restore its own map state.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        try {
            // Errors from initialization are printed and ignored, so the view is still built and
            // returned if the maps service could not be set up.
            MapsInitializer.initialize(getActivity().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on the main thread once the map is ready; every use of the GoogleMap happens inside
        // this callback.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.setMyLocationEnabled(true);
                map.getUiSettings().setZoomControlsEnabled(false);
                double latitude = -6.909152;
                double longitude = 109.382175;
                LatLng latLng = new LatLng(latitude, longitude);
                map.addMarker(new MarkerOptions().position(latLng).title("Sumber Jernih Waterworks")
                        .snippet("Kantor Pusat"));

                // Centres the camera on the marker at zoom level 16; animateCamera moves there
                // with an animation instead of jumping.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng).zoom(16).build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });
        callButtonOne = (Button)view.findViewById(R.id.button3);
        callButtonTwo = (Button)view.findViewById(R.id.button4);
        callButtonOne.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // ACTION_CALL dials without asking the user and needs the CALL_PHONE permission.
                // Until the user grants it, a tap asks for it instead of calling.
                if (!canCall()) return;
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:0200000001"));
                startActivity(callIntent);
            }
        });

        callButtonTwo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (!canCall()) return;
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:0200000002"));
                startActivity(callIntent);
            }
        });
        return view;
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it asks for the permission
     * with request code 1 and returns false, so the current tap places no call; a tap made after
     * the user grants it goes through.
     */
    private boolean canCall() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        return false;
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
