/*
 * Searches clips for the text in the "data" extra and lists them; tapping a row opens the player.
 * onCreate builds the search URL from the video_server string, and Volley's asynchronous GET fills
 * mLists from the reply's "data" array before an adapter is attached, so rows appear only once the
 * reply has arrived. The adapter is given this same list, so onItemClick can read the clip at the
 * adapter position it receives and pass its key and body as the "videoKey" and "body" extras to
 * VideoPayerDetailActivity.
 */
package com.selvebex.clipcoupedecale;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the clips that the video API finds for the data extra; tapping one opens the player.
 */
public class SearchResultActivity extends AppCompatActivity implements VideoDetailAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Filled only in onResponse; adapter position i is element i of this list, which onItemClick
     * relies on.
     */
    private ArrayList<Video> mLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Uri.encode percent-encodes the search text so that spaces or '&' stay inside the data
        // parameter; for example "en concert" is sent as en%20concert.
        String url = getString(R.string.video_server) + "/api/videos/coupedecale/search?data="
                + Uri.encode(getIntent().getStringExtra("data"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without a "data" array, or an entry lacking "videokey" or "body",
                    // throws JSONException. Entries read before the failure stay in mLists, but no
                    // adapter is attached and load_error is shown.
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        mLists.add(new Video(data.getString("videokey"), data.getString("body")));
                    }
                    // The adapter is built only after the whole array is read, so an empty array
                    // gives an empty list rather than an error.
                    VideoDetailAdapter adapter = new VideoDetailAdapter(SearchResultActivity.this, mLists);
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(SearchResultActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SearchResultActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure is only logged: the list keeps no adapter and the user
                // sees no message.
                error.printStackTrace();
            }
        });

        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, VideoPayerDetailActivity.class);
        intent.putExtra("videoKey", mLists.get(position).getVideokey());
        intent.putExtra("body", mLists.get(position).getBody());
        startActivity(intent);
    }
}
