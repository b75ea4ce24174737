/*
 * Builds the home screen: a set of buttons that each open another screen or a WhatsApp link, plus
 * an image slider of four banners loaded from the host in ServerConfig. onCreateView wires each
 * button to one opener method, then fills the slider from bannerUrls, which loadBannerUrls must
 * fill first. The fragment registers itself as the slider's click and page-change listener. Of
 * those callbacks only page selection does anything, writing the position to the log.
 */
package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.weldenia.pdampml.R;

import app.core.ServerConfig;
import com.weldenia.pdampml.activity.AntrianActivity;
import com.weldenia.pdampml.activity.HitungTagihan;
import com.weldenia.pdampml.activity.InfoPasangActivity;
import com.weldenia.pdampml.activity.LokoUtama;
import com.weldenia.pdampml.activity.LokoUtama2;
import com.weldenia.pdampml.activity.LokoUtama3;
import com.weldenia.pdampml.activity.MitraActivity;
import com.weldenia.pdampml.activity.SitirtaCashActivity;
import com.weldenia.pdampml.activity.TipsActivity;

import java.util.HashMap;

public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Bound in onCreateView; holds the banner slides.
     */
    SliderLayout slider;
    /**
     * Raw map from a string key to a banner image URL; the raw type is why the reads below need
     * casts to String.
     */
    HashMap bannerUrls;
    /**
     * Replaces the map on each call rather than adding to it, so calling it again yields the same
     * four entries, not duplicates. Every URL is built from ServerConfig.HOST on port 5689 over
     * plain http.
     */
    public void loadBannerUrls() {
        bannerUrls = new HashMap<String, String>();
        bannerUrls.put("1","http://" + ServerConfig.HOST + ":5689/cs/images/banner/202102251.jpg");
        bannerUrls.put("2","http://" + ServerConfig.HOST + ":5689/cs/images/banner/202102252.jpg");
        bannerUrls.put("3","http://" + ServerConfig.HOST + ":5689/cs/images/banner/202102253.jpg");
        bannerUrls.put("4","http://" + ServerConfig.HOST + ":5689/cs/images/banner/202102254.jpg");
    }
    public void openQueue() {
        // Every opener here builds its intent from getActivity() and the target class. None of them
        // adds extras.
        Intent intent = new Intent(getActivity(), AntrianActivity.class);
        startActivity(intent);
    }
    public void openBillCalculator() {
        Intent intent = new Intent(getActivity(), HitungTagihan.class);
        startActivity(intent);
    }
    public void openLokoUtama2() {
        Intent intent = new Intent(getActivity(), LokoUtama2.class);
        startActivity(intent);
    }
    public void openLokoUtama3() {
        Intent intent = new Intent(getActivity(), LokoUtama3.class);
        startActivity(intent);
    }
    public void openPartner() {
        Intent intent = new Intent(getActivity(), MitraActivity.class);
        startActivity(intent);
    }
    public void openLokoUtama() {
        Intent intent = new Intent(getActivity(), LokoUtama.class);
        startActivity(intent);
    }
    public void openInstallationInfo() {
        Intent intent = new Intent(getActivity(), InfoPasangActivity.class);
        startActivity(intent);
    }
    public void openSitirtaCash() {
        Intent intent = new Intent(getActivity(), SitirtaCashActivity.class);
        startActivity(intent);
    }
    /**
     * Unlike the other openers this uses an implicit ACTION_VIEW intent on a web link, so the
     * system picks the handler, such as the WhatsApp app or a browser; if nothing can handle it,
     * startActivity throws ActivityNotFoundException.
     */
    public void openWhatsApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=+620000000000"));
        startActivity(intent);
    }
    public void openTips() {
        Intent intent = new Intent(getActivity(), TipsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        // Each lookup expects the id to exist in fragment_one; a missing id gives null, and the
        // matching setOnClickListener call would throw.
        Button newsButton = (Button) view.findViewById(R.id.btnnewsmain);
        Button infoButton = (Button) view.findViewById(R.id.btninfomain);
        Button pasangButton = (Button) view.findViewById(R.id.btnpasangmain);
        Button mitraButton = (Button) view.findViewById(R.id.btnmitra);
        Button smsButton = (Button) view.findViewById(R.id.btnsms);
        Button hitungButton = (Button) view.findViewById(R.id.btnhitung);
        Button tipsButton = (Button) view.findViewById(R.id.btntips);
        Button antrianButton = (Button) view.findViewById(R.id.btnantrian);
        Button kantorButton = (Button) view.findViewById(R.id.btnkantor);
        Button sitirtaCashButton = (Button) view.findViewById(R.id.btnsitirtacash);


        // The btnnewsmain, btninfomain and btnkantor buttons open LokoUtama, LokoUtama2 and
        // LokoUtama3 in that order, btnsms opens the WhatsApp link, and each remaining button
        // opens the screen its opener names.
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLokoUtama();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLokoUtama2();
            }
        });

        pasangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInstallationInfo();
            }
        });

        mitraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPartner();
            }
        });

        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsApp();
            }
        });

        hitungButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBillCalculator();
            }
        });

        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTips();
            }
        });

        antrianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQueue();
            }
        });

        kantorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLokoUtama3();
            }
        });

        sitirtaCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSitirtaCash();
            }
        });
        slider = (SliderLayout) view.findViewById(R.id.slider);
        // Must run before the loop, which reads bannerUrls.
        loadBannerUrls();
        // Slides are added in the HashMap's key-set order, which HashMap does not promise to match
        // the order the keys were put in, so the on-screen order is not set by the keys 1 to 4.
        for (Object key : bannerUrls.keySet()) {
            BaseSliderView sliderView = new TextSliderView(getActivity());
            sliderView.image((String) bannerUrls.get(key))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            //add your extra information
            sliderView.bundle(new Bundle());
            // Each slide's bundle carries its map key under "extra", so a click handler could tell
            // slides apart; onSliderClick below does not read it.
            sliderView.getBundle().putString("extra",(String) key);
            slider.addSlider(sliderView);
        }
        // Default page transformer, indicator dots centred at the bottom, and DescriptionAnimation
        // for the caption area; setDuration(5000) puts 5 seconds between automatic page changes.
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(5000);
        // Registers this fragment, so onPageSelected and the two empty scroll callbacks below
        // receive page events.
        slider.addOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onPageSelected(int position) {
        // Only diagnostic output; position is the zero-based index of the slide just shown.
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Empty, so tapping a banner does nothing even though each slide was given this listener.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
}
