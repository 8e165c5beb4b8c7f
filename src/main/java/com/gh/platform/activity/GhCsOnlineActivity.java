package com.gh.platform.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.util.HashMap;

/**
 * Online customer service for the server whose "serverCode" it is given.
 */
public class GhCsOnlineActivity extends GHBaseActivity {

    private Button gh_header_back;
    private TextView gh_header_title;
    private TextView gh_server_code;

    @Override
    public void bindListener() {
        setOnClick(gh_header_back);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init() {
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra("PROXY_INTENT_DATA");
        gh_header_title.setText(ResLoader.getString(this, "gh_cs_online"));
        gh_server_code.setText((String) params.get("serverCode"));
    }

    @Override
    public void onClick(View v) {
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
