/*
 * Checks for unfinished Google Play purchases without showing UI beyond a loading tip. init
 * validates server and role and checks for Play services. It then creates an IabHelper and gives
 * it and this activity to action, and starts setup, whose success callback queries the inventory.
 * A reply of request type 707 carrying a purchase is matched against a locally stored coin record
 * by Google order id. The record's content decides whether the payment is replayed or the coin
 * request is re-sent. Failures, a failed setup, missing Play services and the onGetItem callback
 * all close the activity.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.gh.core.GHData;
import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHLoadingTips;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.platform.pay.gp.IabResult;
import com.gh.platform.pay.gp.Purchase;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHRoleIdInfo;

import org.json.JSONObject;

public class GhCheckPurchaseActivity extends GHBaseActivity implements GHGooglePayAction.GetGpItemListener{

	private IabHelper mHelper;
	private GHServerInfo server;

	private GHRoleIdInfo role;
	private GHGooglePayAction action;

	private GHLoadingTips load;
	private boolean isGoogleAvailable;

	@Override
	public void bindListener() {

	}

	@Override
	public void init() {

		load = new GHLoadingTips(getActivity());

		load.show();
		server = GHAppInfo.getInstance().getServer(getActivity());
		role = GHAppInfo.getInstance().getRoleInfo(getActivity());
		// server is checked before role, so a missing server reports 310 even when role is also
		// missing.
		if (server == null) {
			showParamsError("server is null", 310);
		} else {
			if (role == null) {
				showParamsError("role is null", 311);
			} else {
				isGoogleAvailable = action.isGooglePlayServiceAvailable(getActivity());
				if (isGoogleAvailable) {
					mHelper = new IabHelper(getActivity());
					// Activity and helper go to action before setup starts, since the setup
					// callback below continues through action.queryInventoryAsync.
					action.setActivity(GhCheckPurchaseActivity.this);
					action.setmHelper(mHelper);
					mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
						@Override
						public void onIabSetupFinished(IabResult result) {

							if (result.isSuccess()) {

								GHLog.log("setup");
								action.queryInventoryAsync(true);
							} else {
								// A failed billing setup closes the screen with nothing queried.
								finish();

							}
						}
					});

				} else {

					GHLog.log("GooglePlayServices is unavailable");
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void requestFail(GHData data) {

		finish();
	}

	@Override
	public void requestSuccess(GHData data) {

		switch (data.getRequestType()) {
		case 707:
			Purchase purchase = (Purchase) data.getData().get("purchase");
			String orderid = purchase.getOrderId();
			// A purchase without an order id falls through with no finish call in this branch.
			if (orderid != null) {
				// The stored record is looked up by the Google order id; null means nothing was
				// saved for it, and the activity just closes.
				GHCoinStatus coinStatus = GHCoinUtil.get(this, orderid);
				if (coinStatus != null) {
					try {
						JSONObject json = new JSONObject(coinStatus.getStatusData());
						// A record holding ghOrderId replays action.pay with the stored sv and
						// ghOrderId; otherwise reSendCoinRequest is sent with the stored Sku and
						// the purchase state.
						if (json.has("ghOrderId")) {
							String ghOrderId = json.getString("ghOrderId");
							String sv = json.getString("sv");
							action.pay(purchase.getOriginalJson(), 1, orderid,sv, ghOrderId,false);
						} else {
							action.reSendCoinRequest(purchase.getPurchaseState(),
									purchase.getOriginalJson(), json.getString("Sku"), orderid);
						}
					} catch (Exception e) {
						finish();
						e.printStackTrace();
					}
				}
				// The activity closes as soon as a request is dispatched; no reply is awaited
				// here.
				finish();
			}
			break;

		default:
			finish();
			break;
		}
	}

	@Override
	public void onGetItem() {

		finish();
	}

}
