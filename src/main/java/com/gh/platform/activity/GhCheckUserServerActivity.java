/*
 * Checks whether the game may enter a given server and returns the result through handlerCallback
 * type 8. init reads userId, serverCode and isControlByGame from the PROXY_INTENT_DATA extra, then
 * asks mAction to check the server. A reply of request type 404 with code 1000 and status 1 is
 * converted to a Server, reported, saved with the user id, and the activity closes. Maintenance,
 * other statuses and errors are either sent back as a failure map, when isControlByGame is set, or
 * shown in a GHTip dialog whose confirm button closes the activity.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHCheckUserServerAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.Server;
import com.gh.utils.ResLoader;

import java.util.HashMap;

public class GhCheckUserServerActivity extends GHBaseActivity {
	
	private String userId;
	private String serverCode;
	/**
	 * Stays false unless the params hold the string "true" in any letter case.
	 */
	private boolean isControlByGame = false;
	
	private Activity mActivity;
	private GHCheckUserServerAction mAction;

	@Override
	public void bindListener() {
		
	}
	
	@Override
	public void onClick(View v) {
		
		
	}
	
	/**
	 * Fills a failure map with the message, the isControByGame flag, isSuccess false and a null
	 * server, then sends it as JSON with callback type 8.
	 */
	private void handlerFailCallback(HashMap<String, Object> map, String msg) {

		map.put("failMsg", msg);
		map.put("isControByGame", isControlByGame);
		map.put("isSuccess", false);
		map.put("server", null);
		handlerCallback(8, JSON.toJSONString(map));

	}

	@Override
	public int getScreenOrientation() {
		
		return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}
	
	@SuppressWarnings("unchecked")
	public boolean getPatams() {

		HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
		boolean success = true;
		if (!params.containsKey("userId")) {

			showParamsError(400);
			success = false;
		} else {
			if (!params.containsKey("serverCode")) {

				showParamsError(401);

				success = false;

			} else {

				userId = (String) params.get("userId");
				serverCode = (String) params.get("serverCode");
				if (TextUtils.isEmpty(serverCode)) {
					showParamsError("serverCode is null", 402);
					success = false;
				} else {

					if (params.containsKey("isControlByGame")) {
						if(((String) params.get("isControlByGame")).equalsIgnoreCase("true")) {
							isControlByGame = true;
						}
					}
				}

			}

		}

		return success;
	}
	
	/**
	 * Game-controlled calls get the failure map and an immediate finish; otherwise the dialog is
	 * shown, and finish waits for its confirm button.
	 */
	private void checkFailAction(String msg) {
		
		if(isControlByGame) {
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			handlerFailCallback(map, msg);
			mActivity.finish();
		}else {
			
			alertErrTip(msg);
		}
	}
	
	/**
	 * Copies the seven shared fields into the game-facing Server type.
	 */
	static Server ghServer2Server(GHServerInfo server) {

		Server result = new Server();

		result.setStatus(server.getStatus());
		result.setAddress(server.getAddress());
		result.setGamecode(server.getGamecode());
		result.setPort(server.getPort());
		result.setRepairNoticeContext(server.getRepairNoticeContext());
		result.setServercode(server.getServercode());
		result.setServername(server.getServerName());

		return result;

	}
	
	private void alertErrTip(String failString) {

		new GHTip(mActivity).setMessageStr(failString).setOnSingleListener("gh_confirm", new GHTip.SingleListener() {

			@Override
			public void onPositive() {
				mActivity.finish();
			}
		}).show();

	}

	@Override
	public void init() {
		
		mActivity = getActivity();
		if(getPatams()) {
			
			mAction.checkServer(mActivity, serverCode, isControlByGame);
		}
	}

	@Override
	public void requestFail(GHData data) {
		
		// Only failures of request 404 are reported; others are ignored and the activity stays
		// open.
		int rtype = data.getRequestType();
		String errString = mAction.getString("gh_network_fail");
		switch (rtype) {
		case 404:
			checkFailAction(errString);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void requestSuccess(GHData data) {

		int rtype = data.getRequestType();
		// Unboxed before the switch, so a reply without an Integer "code" throws here.
		int code = (Integer) data.getData().get("code");
		
		switch (rtype) {
		case 404:
			HashMap<String, Object> map = new HashMap<String, Object>();
			if(code == 1000) {
				
				GHServerInfo serverInfo = (GHServerInfo) data.getData().get("server");
				int status = serverInfo.getStatus();
				switch (status) {
				case 0: 
					//维护中
					String repairNoticeContext = serverInfo.getRepairNoticeContext();
					// A null or whitespace-only notice is replaced by the default maintenance
					// text.
					if(repairNoticeContext == null || repairNoticeContext.trim().equals("")) {
						repairNoticeContext = ResLoader.getString(getActivity(), "gh_server_maintain_wraning");
					}
					checkFailAction(repairNoticeContext);
					break;
				case 1:
					//正常
					Server server = ghServer2Server(serverInfo);
					// Game-controlled callers get a wrapper map with isSuccess and the server
					// JSON; others get the server JSON alone.
					if(isControlByGame) {
						map.put("isSuccess", true);
						map.put("isControByGame", isControlByGame);
						map.put("server", GHUtil.toExtraJson(server));
						handlerCallback(8, JSON.toJSONString(map));
					}else {
						
						handlerCallback(8, GHUtil.toExtraJson(server));
					}
					
					// The chosen server is saved for this user after the callback and before the
					// activity closes.
					GHUserServer userServer = new GHUserServer(userId, serverInfo);
					GHAppInfo.getInstance().saveUserServer(mActivity, userServer);
					mActivity.finish();
					break;

				default: {
					// Unknown statuses reach the game only when it controls the flow; otherwise
					// this branch does nothing and the activity stays open.
					if(isControlByGame) {
						StringBuffer sb = new StringBuffer(mAction.getString("gh_request_fail")).append(mAction.getString("gh_error_code")).append(code);
						handlerFailCallback(new HashMap<String, Object>(), sb.toString());
						mActivity.finish();
					}
					break;
				}
				}
			}else {
				
				// The message joins the request-fail text, the error-code label and the number,
				// for example the two texts followed by 1002.
				StringBuffer sb = new StringBuffer(mAction.getString("gh_request_fail")).append(mAction.getString("gh_error_code")).append(code);
				if(isControlByGame) {
					handlerFailCallback(new HashMap<String, Object>(), sb.toString());
					mActivity.finish();
				}else {
					
					checkFailAction(sb.toString());
				}
				
			}
			break;
			
		default:
			break;
		}
		
	}
	
}
