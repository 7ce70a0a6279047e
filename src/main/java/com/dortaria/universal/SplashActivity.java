/*
 * Asks the application, which must be an AdmobOpenAds or the cast throws, to show an app-open ad
 * if one is ready. When the listener reports completion, it opens MainActivity and finishes.
 */
package com.dortaria.universal;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AdmobOpenAds) getApplication()).showAdIfAvailable(this, new AdmobOpenAds.OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
