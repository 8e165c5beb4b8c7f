/*
 * Shows the customer service hub with entries for email, online support and a Google wallet help
 * dialog. The stored login status decides the layout: a logged-in user sees online support but not
 * email, and others see email but not online support. A click opens the matching screen; online
 * support receives the current server code under the PROXY_INTENT_DATA extra. Opening the page
 * also records a GH_EVENT_TYPE_OPEN_CS log event.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dialog.GoogleWalletHelperDialog;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixLinearLayout;

import java.util.HashMap;

/**
 * 客服中心 页面
 */
public class GhCsCenterActivity extends GHBaseActivity {

	private GHFixLinearLayout gh_email, gh_online, gh_gp_hlper;
	private Button gh_header_back;
	private TextView gh_header_title;

	private boolean loginStatus;
	/**
	 * Stays null when no server is stored, and is then passed on to the online screen as null.
	 */
	private String serverCode;

	private Activity mActivity;

	@Override
	public void bindListener() {

		setOnClick(gh_email, gh_online, gh_header_back,gh_gp_hlper);
	}

	@Override
	public void init() {

		loginStatus = new GHConfigSharedPreferences(getActivity()).getLoginStatus();
		GHServerInfo server = GHAppInfo.getInstance().getServer(getActivity());
		if (server != null) {
			serverCode = server.getServercode();
		}

		mActivity = getActivity();
		gh_header_title.setText(getString("gh_cs_center"));
		System.out.println("----loginStatus---"+loginStatus);
		if (loginStatus) {

			gh_email.setVisibility(View.GONE);
			// With the email entry hidden, the online entry's left margin is reset through
			// GHFixHelper against the screen.
			GHFixHelper.on(gh_online).setMarginLeft(1.0F).builder(GHFixHelper.ViewType.SCREEN);

		} else {

			gh_online.setVisibility(View.GONE);

		}
		GHLog.addLogEvent(mActivity, GHEventType.GH_EVENT_TYPE_OPEN_CS);

	}

	@Override
	public void onClick(View v) {
		if (v == gh_email) {
			Intent intent = new Intent(mActivity, GhCsEmailActivity.class);
			startActivity(intent);
		} else if (v == gh_online) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("serverCode", serverCode);

			Intent intent = new Intent(mActivity, GhCsOnlineActivity.class);
			// Parameters travel as one map under PROXY_INTENT_DATA, the same extra key
			// GhCheckUserServerActivity reads its parameters from.
			intent.putExtra("PROXY_INTENT_DATA", map);
			startActivity(intent);
		} else if (v == gh_header_back) {
			mActivity.finish();
		}else if(v == gh_gp_hlper){
			new GoogleWalletHelperDialog(getActivity()).show();	
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void requestFail(GHData data) {

	}

	@Override
	public void requestSuccess(GHData data) {

	}

	/**
	 * Resolves a string resource by name through mActivity, so it works only after init has set
	 * mActivity.
	 */
	private String getString(String key) {

		return ResLoader.getString(mActivity, key);
	}

}
