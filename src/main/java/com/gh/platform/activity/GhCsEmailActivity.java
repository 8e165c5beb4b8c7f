/*
 * Customer-service email screen: the header shows the email title, and the back button closes the
 * screen. It starts no requests, so both request callbacks are left empty.
 */
package com.gh.platform.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

/**
 * Customer service by email: shows the address to write to.
 */
public class GhCsEmailActivity extends GHBaseActivity {

    private Button gh_header_back;
    private TextView gh_header_title;

    @Override
    public void bindListener() {
        setOnClick(gh_header_back);
    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(this, "gh_cs_email"));
    }

    @Override
    public void onClick(View v) {
        // Back is the only view with a click listener, so any other view reaching here is ignored.
        if (v == gh_header_back) {
            finish();
        }
    }

    @Override
    public void requestSuccess(GHData data) {
    }

    @Override
    public void requestFail(GHData data) {
    }
}
