/*
 * Shows the "body" extra as text and loads the YouTube embed page for the "videoKey" extra into a
 * WebView; the URL is the embed path followed by the key.
 */
package com.selvebex.clipcoupedecale;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the clip of the videoKey extra in a web view and shows its body.
 */
public class VideoPayerDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_payer_detail);

        Intent intent = getIntent();
        TextView body = findViewById(R.id.body);
        body.setText(intent.getStringExtra("body"));

        WebView webView = findViewById(R.id.webView);
        // The embed page's player needs JavaScript, which WebView turns off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + intent.getStringExtra("videoKey"));
    }
}
