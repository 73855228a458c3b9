/*
 * Shows one artist's page: the picture and name passed as intent extras, and a list of that
 * artist's coupé décalé videos fetched from the video server with Volley. onCreate reads the
 * extras, starts loading an interstitial that shows itself as soon as it loads, fills the header
 * and starts the video request. The response handler builds Video entries and a VideoDetailAdapter
 * that reports taps back to this activity. A tap opens VideoPayerDetailActivity with the video's
 * key and body, then finishes this page.
 */
package com.selvebex.clipcoupedecale;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class ArtistePageActivity extends AppCompatActivity implements VideoDetailAdapter.OnItemClickListener {

    String baseUrl;
    CircleImageView circleImageView;
    TextView artisteName;
    ImageView removeBtn;
    String artiste_name;

    private RecyclerView mRecyclerView;
    private VideoDetailAdapter myAdapter;
    private ArrayList<Video> mLists;
    private RequestQueue mRequestQueue;
    String videoKey;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private AdRequest adRequest;

    private InterstitialAd mInterstitialAd2;
    private AdView mAdView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artiste_page);


        Intent intent = getIntent();
        // Keys match the extras ArtisteFragment puts on the intent.
        String imageUrl = intent.getStringExtra("artiste_artwork");
        artiste_name = intent.getStringExtra("artiste_name");

        //Initialize ads
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");

        //ADS
        loadAds();

        // Same prefix as the artist grid adapters, so the header picture comes from the same URL
        // as the tapped row.
        baseUrl = getString(R.string.music_server) + "/storage/images/";
        String url = baseUrl + "/" + imageUrl;
        Log.d(TAG, "onBindViewHolder: " + url);

        circleImageView = findViewById(R.id.artiste_image);
        artisteName = findViewById(R.id.artiste_name);
        removeBtn = findViewById(R.id.removeBtn);

        Picasso.with(getApplicationContext()).load(url).into(circleImageView);
        artisteName.setText(artiste_name);

        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button just ends this activity, returning to the previous screen.
                finish();
            }
        });



        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Filled only by the response handler; onItemClick indexes it by the adapter position.
        mLists = new ArrayList<>();

        mRequestQueue = Volley.newRequestQueue(this);

        parseJSON();

    }

    private void parseJSON() {
        // The artist name is the search term, percent-encoded so spaces and accents survive in the
        // query string.
        String url = getString(R.string.video_server) + "/api/videos/coupedecale/search?data="+Uri.encode(artiste_name);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "onResponse: " + response);
                try {

                    // A missing "data" array or a missing key in any entry throws JSONException,
                    // which shows the load_error toast and leaves the list without an adapter.
                    JSONArray jsonArray = response.getJSONArray("data");
                    Log.d(TAG, "onResponse: "+jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        String videokey = data.getString("videokey");
                        String body = data.getString("body");

                        // The key comes first and the body second in the constructor.
                        mLists.add(new Video(videokey,body));
                        Log.d(TAG, "onResponse: "+videokey);
                    }

                    myAdapter = new VideoDetailAdapter(ArtistePageActivity.this, mLists);

                    mRecyclerView.setAdapter(myAdapter);
                    // This activity is the listener, so taps arrive in onItemClick below.
                    myAdapter.setOnItemClickListener(ArtistePageActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ArtistePageActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        mRequestQueue.add(request);


    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this,VideoPayerDetailActivity.class);
        // Extra keys must match those VideoPayerDetailActivity reads.
        intent.putExtra("videoKey",mLists.get(position).getVideokey());
        intent.putExtra("body",mLists.get(position).getBody());
        startActivity(intent);
        // Finishing here means back from the player skips this page.
        finish();
    }

    private void loadAds() {
        // Skips the ad request once the activity is closing.
        if (!isFinishing()) {
            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the interstitial the moment it loads, without waiting for a user
                    // action.
                    requestNewInterstitial();

                }
            });
        }
    }



    public void requestNewInterstitial() {
        // Guards show so it is only called on a loaded ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
