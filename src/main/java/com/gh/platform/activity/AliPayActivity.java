/*
 * Runs an Alipay purchase screen: it loads the purchasable items for the "alipay" channel into a
 * list, and a tap on a row calls buy, which asks action for an order. A reply of request type 801
 * with code 1000 yields the order string, which pay hands to the Alipay SDK on a background
 * thread. The SDK result comes back through mHandler, which toasts by status and reports every
 * outcome to action.pay through goAlipay. A reply of type 802 then ends in payCallback, which
 * sends the game a JSON result. The items field is shared between the list reply and buy, so rows
 * index the last loaded list.
 */
package com.gh.platform.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.gh.core.GHData;
import com.gh.platform.action.AliPayAction;
import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.adapter.GHGooglePlayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dto.AliPayResult;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.pay.gp.GooglePayBuyCallBack;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliPayActivity extends GHBaseActivity implements
		GooglePayBuyCallBack {

	/**
	 * Tag for messages posted by the pay thread; mHandler ignores any other what value.
	 */
	private final int SDK_PAY = 1;
	private GHGooglePayDialog dialog;
	private Button gh_header_back, gh_header_close;
	private TextView gh_header_title;
	private ListView gh_gp_list;
	private GHGooglePlayAdapter adapter;
	private GHGooglePayAction itemAction;

	private AliPayAction action;

	private List<GHGpPayItem> items;

	private GHServerInfo server;
	private GHRoleIdInfo role;
	private String payInfo;

	/**
	 * Built when the activity object is constructed, so it runs handleMessage on that thread's
	 * looper rather than on the pay thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY: {
				// msg.obj is the map returned by payV2 in pay.
				AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
				System.out.println("payResult:" + payResult);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Success and every failure branch below both end in goAlipay, so the server
					// hears each outcome; the toasts only inform the user.
					goAlipay(payResult);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败

					if (TextUtils.equals(resultStatus, "8000")) {
						GHToast.showFastToast(getActivity(), "hy_alipay_8000");

					} else if (TextUtils.equals(resultStatus, "4000")) {
						GHToast.showFastToast(getActivity(), "hy_alipay_4000");

					} else if (TextUtils.equals(resultStatus, "6001")) {
						GHToast.showFastToast(getActivity(), "hy_alipay_6001");

					} else if (TextUtils.equals(resultStatus, "6002")) {
						GHToast.showFastToast(getActivity(), "hy_alipay_6002");
					} else {
						// A status matched by none of the codes above shows the hy_pay_error text
						// with " code:" and the raw status appended.
						GHToast.showToast(getActivity(),
								ResLoader.getString(getActivity(),
										"hy_pay_error")
										+ " code:" + resultStatus);
					}
					goAlipay(payResult);
				}
				break;
			}
			default:
				break;
			}
		};
	};
	

	@Override
	public void bindListener() {
		setOnClick(gh_header_back);
	}

	/* (non-Javadoc)
	 * @see com.gh.platform.pay.gp.GooglePayBuyCallBack#buy(int)
	 */
	@Override
	public void buy(int position) {
		// position is the adapter row, which indexes the items list stored by the latest request
		// 405 reply.
		action.getOrder(items.get(position));
	}

	/**
	 * Turns the SDK status into the flag for action.pay: "9000" gives 1, and anything else gives
	 * 0, including a null status, since TextUtils.equals accepts null.
	 */
	public void goAlipay(AliPayResult payResult) {
		String resultInfo = payResult.getResult();

		String resultStatus = payResult.getResultStatus();
		if (TextUtils.equals(resultStatus, "9000")) {
			action.pay(resultStatus, resultInfo, 1);
		} else {
			action.pay(resultStatus, resultInfo, 0);
		}
	}

	@Override
	public void init() {
		gh_header_title.setText(ResLoader.getString(getActivity(),
				"gh_alipay_pay_title"));
		server = GHAppInfo.getInstance().getServer(getActivity());
		role = GHAppInfo.getInstance().getRoleInfo(getActivity());
		// With no role, only the parameter error is shown; the dialog and the list request are
		// skipped.
		if (role == null) {
			showParamsError("role is null", 311);
		} else {
			// The dialog is shown when the item list comes back empty; retry repeats the same list
			// request using the server and role read just above.
			dialog = new GHGooglePayDialog(getActivity(),
					new GHGooglePayDialog.GHGooglePayDialogListener() {
						@Override
						public void onRetry() {
							dialog.cancel();
							itemAction.getGHItemList(server.getServercode(),
									role.getRoleId(),"alipay");
						}

						@Override
						public void onOK() {

							dialog.cancel();
						}
					});

			itemAction.getGHItemList(server.getServercode(), role.getRoleId(),"alipay");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			getActivity().finish();
		}
	}



	public void pay(final String payInfo) {

		// payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread and
		// only posts its result map back.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(getActivity());
				Map<String, String> result = alipay.payV2(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	public void requestFail(GHData data) {
	}

	@Override
	public void requestSuccess(GHData data) {
		// Read before the switch, so each reply that reaches here must carry an Integer "code"; a
		// missing value fails on unboxing.
		int code = (Integer) data.getData().get("code");
		switch (data.getRequestType()) {
		case 405:
			items = (List<GHGpPayItem>) data.getData().get("items");
			// An empty or null item list shows the retry dialog instead of the list.
			if (items != null && items.size() > 0) {
				// The adapter is created once; later replies only swap its items.
				if (adapter == null) {
					adapter = new GHGooglePlayAdapter(getActivity(), items,
							itemAction,this);
					gh_gp_list.setAdapter(adapter);
				} else {
					adapter.setItems(items);
					adapter.notifyDataSetChanged();
				}
				adapter.notifyDataSetChanged();
			} else {
				dialog.show();
			}
			break;
		case 801:

			String order = (String) data.getData().get("result");
			if (code == 1000) {
				// The reply's "result" is a JSON string whose "data" field holds the order info
				// passed to the Alipay SDK; it is also kept in payInfo.
				payInfo = JSON.parseObject(order).getString("data");
				pay(payInfo);
			} else {
				GHToast.showFastToast(getActivity(),
						"hy_get_pay_order_fail");
			}
			break;

		case 802:
			int sdkStatus = (Integer) data.getData().get("sdkStatus");

			// Only replies with sdkStatus 1 produce a toast and a game callback; any other value
			// is dropped silently.
			if (sdkStatus == 1) {
				String message = (String) data.getData().get("message");
				int epoint = (Integer) data.getData().get("epoint");
				if (code == 1000) {
					showToastForStr(message);
					payCallback(true, epoint);

				} else {
					showToastForStr(code + ": " + message);
					payCallback(false, epoint);
				}
			}

			break;

		}
	}

	/**
	 * Reports to the game with callback type 3, as JSON holding point and state, for example point
	 * 50 and state true after a successful 802 reply.
	 */
	public void payCallback(boolean flag, int point) {
		
		HashMap<String, Object> callbackMap = new HashMap<String, Object>();
		callbackMap.put("point", point);
		callbackMap.put("state", flag);
		handlerCallback(3, JSON.toJSONString(callbackMap));
	}
}
