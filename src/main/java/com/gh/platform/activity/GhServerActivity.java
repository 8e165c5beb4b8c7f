/*
 * The screen reads the user from the intent in init, then calls mAction.serverList(). The reply
 * comes back through GHBaseActivity.update as requestSuccess or requestFail. requestSuccess fills
 * the list and keeps the servers in the same order, so a tapped row's position finds the server it
 * shows. Picking an up server reports it, stores it through GHAppInfo and closes the screen. A
 * failed request shows a tip whose confirm closes the screen.
 */
package com.gh.platform.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHCheckUserServerAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.User;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The server picker that GHLoginGetServer opens, for the "user" it is given: lists the game's
 * servers, and hands a chosen server that is up to the game through callback type 8 as the user's
 * server.
 */
public class GhServerActivity extends GHBaseActivity {

    private Button gh_header_back;
    private TextView gh_header_title;
    private TextView gh_user;
    private ListView gh_servers;

    private GHCheckUserServerAction mAction;
    private User user;
    /**
     * Null until the first requestSuccess. After that it is replaced on each reply and keeps the
     * order of the rows in gh_servers.
     */
    private List<GHServerInfo> servers;

    @Override
    public void bindListener() {
        setOnClick(gh_header_back);
        gh_servers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions and list indexes match because requestSuccess builds one row per
                // server, in order.
                pick(servers.get(position));
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init() {
        // The extras carry a serialized HashMap under "PROXY_INTENT_DATA". Its "user" entry is
        // JSON text.
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        // The User sits one level down, under that text's own "user" key, as in {"user":{...}}.
        user = JSON.parseObject((String) params.get("user")).getObject("user", User.class);
        gh_header_title.setText(ResLoader.getString(this, "gh_server_title"));
        gh_user.setText(user.getUsername());
        mAction.serverList();
    }

    /**
     * Status 1 is up; any other status shows the server's maintenance notice and picks nothing.
     */
    private void pick(GHServerInfo server) {
        if (server.getStatus() == 1) {
            handlerCallback(8, GHUtil.toExtraJson(GhCheckUserServerActivity.ghServer2Server(server)));
            // The record is keyed by the id of this screen's user. GHAppInfo.getServer later looks
            // it up by the logged-in user's id.
            GHAppInfo.getInstance().saveUserServer(this, new GHUserServer(user.getUserid(), server));
            finish();
        } else {
            String notice = server.getRepairNoticeContext();
            // A null, empty or whitespace-only notice falls back to the string resource, so the
            // tip is never blank.
            if (notice == null || notice.trim().equals("")) {
                notice = ResLoader.getString(this, "gh_server_maintain_wraning");
            }
            // The screen is not finished here, so the user can pick another server after
            // confirming.
            new GHTip(this).setMessageStr(notice).setOnSingleListener("gh_confirm", null).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void requestSuccess(GHData data) {
        servers = (List<GHServerInfo>) data.getData().get("servers");
        List<String> rows = new ArrayList<String>();
        for (GHServerInfo server : servers) {
            // Each row is the name, two spaces, then the status label. For example, a server named
            // "S1" with status 1 reads "S1  " followed by the gh_server_up text.
            rows.add(server.getServerName() + "  " + ResLoader.getString(this,
                    server.getStatus() == 1 ? "gh_server_up" : "gh_server_maintain"));
        }
        // A new adapter is set on each reply, so the rows always match the current servers list.
        gh_servers.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void requestFail(GHData data) {
        // Unlike a maintenance tip, confirming this one closes the picker.
        new GHTip(this).setMessageStr(ResLoader.getString(this, "gh_network_fail")).setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
            @Override
            public void onPositive() {
                finish();
            }
        }).show();
    }
}
