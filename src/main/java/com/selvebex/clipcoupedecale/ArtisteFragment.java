/*
 * Lists coupé décalé artists in a three-column grid, loaded from the music server's artist
 * endpoint with Volley. onCreateView sets up an interstitial ad, the grid and a request queue,
 * then starts the request. The response handler fills mLists, creates the adapter only after every
 * entry has parsed, and registers a click handler. A tap opens ArtistePageActivity with the
 * artist's artwork name and name as extras, and a second later shows the interstitial if it has
 * loaded.
 */
package com.selvebex.clipcoupedecale;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtisteFragment extends Fragment {
    private RecyclerView mRecyclerView;

    private ArrayList<Artiste> mLists;
    private ArtisteAdapter myAdapter;
    private RequestQueue mRequestQueue;
    private static final String TAG = "";
    /**
     * Loading indicator, made visible when the request starts and hidden when a response arrives.
     */
    LinearLayout loadGone;


    //ADS
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private AdRequest adRequest;
    TextView banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artiste,container,false);

        //Initialize ads
        MobileAds.initialize(getActivity(),"ca-app-pub-0000000000000000~0000000000");

        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The ad loads in the background; the click handler checks isLoaded before showing it.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        loadGone = view.findViewById(R.id.loadGone);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Three columns scrolling vertically; LinearLayout.VERTICAL has the same value as the grid
        // manager's own VERTICAL constant.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,LinearLayout.VERTICAL));

        // Recreated on each onCreateView, so a recreated view starts from an empty list before the
        // new response appends to it.
        mLists = new ArrayList<>();

        mRequestQueue = Volley.newRequestQueue(getActivity());

        // Must come after loadGone, mRecyclerView, mLists and mRequestQueue are set, since the
        // request and its handler use all of them.
        parseJSON();

        return view;
    }

    private void parseJSON(){
        loadGone.setVisibility(View.VISIBLE);
        // Uri.encode percent-encodes the accented letters and the space of the genre name so the
        // query string stays valid.
        String url = getString(R.string.music_server) + "/api/music/artistes?q=" + Uri.encode("coupé décalé");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadGone.setVisibility(View.GONE);
                Log.d(TAG, "onResponse: "+response);
                try {
                    // A response without a "data" array, or an entry missing either key, throws
                    // JSONException; the adapter is then never set and nothing is shown.
                    JSONArray jsonArray = response.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        String artwork = data.getString("artiste_artwork");
                        String artiste_name = data.getString("artiste_name");
                        // The constructor takes the name first and the artwork second.
                        mLists.add(new Artiste(artiste_name,artwork));
                        Log.d(TAG, "onResponse: "+artwork);
                    }

                    // Built only after the loop, so the grid stays empty until the whole response
                    // has parsed.
                    myAdapter = new ArtisteAdapter(getActivity(), mLists);

                    mRecyclerView.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new ArtisteAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(getActivity(), ArtistePageActivity.class);
                            // Extra keys must match those ArtistePageActivity reads from its
                            // intent.
                            intent.putExtra("artiste_artwork",mLists.get(position).getImage());
                            intent.putExtra("artiste_name",mLists.get(position).getName());

                            ScheduledExecutorService worker =
                                    Executors.newSingleThreadScheduledExecutor();
                            // The task runs once, a second after the tap, and shows the
                            // interstitial if one is loaded; the worker then ends.
                            worker.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("hello","world");
                                    // The ad must be shown on the main thread, so the worker hands
                                    // it over; getActivity() is read a second after the tap.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mInterstitialAd.isLoaded()) {
                                                mInterstitialAd.show();
                                            } else {
                                                Log.d("TAG", " Interstitial not loaded");
                                            }
                                        }
                                    });
                                }
                            }, 1, TimeUnit.SECONDS);
                            // shutdown accepts no new tasks, but under the executor's default
                            // policy the delayed task already scheduled still runs.
                            worker.shutdown();

                            // The artist page starts at once, before the delayed ad check.
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only printed; no message is shown to the user.
                error.printStackTrace();
            }
        });

        mRequestQueue.add(request);
    }
}
