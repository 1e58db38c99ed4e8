package com.briterix.groupzikr.donation;

import android.app.Activity;
import android.os.Bundle;

import com.briterix.groupzikr.R;

/**
 * Text screen on how to support the app, opened from the overflow menu.
 */
public class DonationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation);
    }
}
