/*
 * Opens the privacy policy page in a WebView on a white background, with no other interaction.
 */
package com.app.ringtone.ringtonesoundanimal;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.privacy_webview);
        webView.setBackgroundColor(Color.WHITE);
        webView.loadUrl("https://policy.example/privacy_policy.html");
    }
}
