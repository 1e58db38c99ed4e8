package com.briterix.groupzikr;

import android.app.Activity;
import android.os.Bundle;

/**
 * Text screen about the app, opened from the overflow menu.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
