package com.gh.platform.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.User;
import com.gh.utils.ResLoader;

import java.util.HashMap;

/**
 * The server picker that GHLoginGetServer opens, for the "user" it is given.
 */
public class GhServerActivity extends GHBaseActivity {

    private Button gh_header_back;
    private TextView gh_header_title;
    private TextView gh_user;

    private User user;

    @Override
    public void bindListener() {
        setOnClick(gh_header_back);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init() {
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        user = JSON.parseObject((String) params.get("user")).getObject("user", User.class);
        gh_header_title.setText(ResLoader.getString(this, "gh_server_title"));
        gh_user.setText(user.getUsername());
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
