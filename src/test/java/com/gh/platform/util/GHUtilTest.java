/*
 * Covers the static helpers in the util package. These are MD5, toasts, Base64 text, privacy URLs,
 * JSON builders, site codes, emulator data, error logs, locale, the soft keyboard, login-type
 * icons and logo sizing. `reset` restores `GHConfig.GH_VALUE_GAMEDREAMER` after each test because
 * `setSiteCode` changes that static. `toast()` idles the main looper first, so a toast posted from
 * any thread is shown before it is read.
 */
package com.gh.platform.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.*;
import android.os.*;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;
import com.alibaba.fastjson.JSON;
import com.gh.platform.dto.GHQuestionType;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.utils.ResLoader;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GHUtilTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Overrides `toString` so that the enum-to-string form can be told apart from name output: LOW
	 * must serialize as "low!".
	 */
	enum Level { LOW; public String toString() { return "low!"; } }

	@After
	public void reset() {
		GHConfig.GH_VALUE_GAMEDREAMER = "gd";
	}

	private static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void md5OfBytesAndString() {
		// MD5 output is 32 lowercase hex characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
		assertEquals("93b885adfe0da089cdf634904fd59f71", MD5.getMD5(new byte[1]));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5((String) null));
	}

	@Test
	public void toastByNameAndTextFromAnyThread() throws Exception {
		// The text is looked up by its string resource name.
		GHToast.showFastToast(ctx, "hy_alipay_8000");
		assertEquals("Payment is being processed.", toast());
		// A toast requested on a background thread still appears once the main looper runs.
		Thread t = new Thread(() -> GHToast.showToast(ctx, "hi"));
		t.start();
		t.join();
		assertEquals("hi", toast());
	}

	@Test
	public void textHelpers() {
		String s = "h\u00e9llo", b = "aMOpbGxv\n";
		// The encoded form ends with a newline, and decoding gives back the original accented
		// text.
		assertEquals(b, GHUtil.base64Encode(s));
		assertEquals(s, GHUtil.base64Decode(b));
		for (String l : new String[]{"zh_CN", "ZH_tw", "zh_hk", "en_US", "zh"}) {
			// "en_US" and "zh" map to the en page, and the zh_CN, ZH_tw and zh_hk variants map to
			// the cn page. The terms URL is the privacy URL plus "?sou=1".
			String u = "https://www.studio-portal.example/fi/" + ("en_US zh".contains(l) ? "en" : "cn") + "/index.html";
			assertEquals(u, GHUtil.getPrivacy(l));
			assertEquals(u + "?sou=1", GHUtil.getServiceterms(l));
		}
		GHQuestionType q1 = new GHQuestionType(), q2 = new GHQuestionType();
		q1.setName("a");
		q2.setName("b");
		GHRoleIdInfo r = new GHRoleIdInfo();
		r.setRoleId("r1");
		// Each object is keyed by its lowercased simple class name, so the second `GHQuestionType`
		// replaces the first and only "b" remains.
		assertEquals(JSON.parse("{ghquestiontype:{name:'b'},ghroleidinfo:{roleId:'r1'}}"), JSON.parse(GHUtil.toJson(q1, r, q2)));
		assertEquals("{\"name\":\"a\"}", GHUtil.toExtraJson(q1));
		assertEquals("{\"k\":5}", GHUtil.toExtraJson("k", 5));
		assertEquals("{\"l\":\"low!\"}", GHUtil.toExtraJsonWithEnumToString(Collections.singletonMap("l", Level.LOW)));
		GHUtil.setSiteCode("gd2");
		// "gd2" leaves the value at "gd", while "itSow" sets "hy".
		assertEquals("gd", GHConfig.GH_VALUE_GAMEDREAMER);
		GHUtil.setSiteCode("itSow");
		assertEquals("hy", GHConfig.GH_VALUE_GAMEDREAMER);
	}

	@Test
	public void emulatorDataHasEveryKey() {
		ShadowBuild.setModel("Pixel X");
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setNetworkOperatorName("Op");
		Map<String, String> d = GHUtil.getAndroidEmulatorData(ctx);
		// The IMEI is empty when no device id is set. The operator comes from the telephony
		// network operator name.
		assertEquals(Build.SERIAL + ",,Op", d.get("androidSerial") + "," + d.get("androidIMEI") + "," + d.get("androidNetworkOperator"));
		// The build details contain the model in lower case, set off by " , " on each side.
		assertTrue(d.get("androidBuildDetails").contains(" , pixel x , "));
		tm.setDeviceId("356");
		// Without the phone-state permission, both IMEI and operator come back empty even though a
		// device id is set.
		tm.setReadPhoneStatePermission(false);
		d = GHUtil.getAndroidEmulatorData(ctx);
		assertEquals(",", d.get("androidIMEI") + "," + d.get("androidNetworkOperator"));
	}

	@Test
	public void deviceHelpers() throws Exception {
		GHUtil.saveErrorLog(ctx, "e.txt", "first one");
		GHUtil.saveErrorLog(ctx, "e.txt", "second");
		File f = new File(Environment.getExternalStorageDirectory(), "StudioLog/DemoGame/e.txt");
		// The second save overwrites the file rather than appending to it.
		assertEquals("second", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		GHUtil.setLanguage(ctx.getResources(), Locale.FRENCH);
		assertEquals(Locale.FRENCH, ctx.getResources().getConfiguration().locale);
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		TextView v = new TextView(ctx);
		imm.showSoftInput(v, 0);
		GHUtil.hideSoftInput(ctx, v);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void loginTypeIcons() {
		// Entry t-1 is the icon expected for login type t. Types 3 and 4 both use gh, and type 6
		// shows none of the four icons.
		String[] names = {"facebook", "trial", "gh", "gh", "google", null};
		for (int t = 1; t <= 6; t++) {
			ImageView v = new ImageView(ctx);
			GHUtil.setLoginTypeIcon(t, v);
			for (String n : new String[]{"facebook", "trial", "gh", "google"})
				assertEquals(t + n, n.equals(names[t - 1]), v.getDrawable() != null && ((BitmapDrawable) v.getDrawable()).getBitmap()
						.sameAs(BitmapFactory.decodeResource(ctx.getResources(), ResLoader.getDrawableId(ctx, "gh_login_type_" + n))));
		}
	}

	private ImageView logo(ViewGroup parent, boolean full) {
		ImageView v = new ImageView(ctx);
		// Adding through the parent gives the view layout params of the parent's type, which
		// `setLogoView` then resizes.
		parent.addView(v, 1, 1);
		GHUtil.setLogoView(ctx, v, full);
		return v;
	}

	private void sized(ImageView v, int color, float part) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		assertEquals(color, ((ColorDrawable) v.getBackground()).getColor());
		// The expected size is the screen size times the fraction, truncated to whole pixels.
		assertEquals((int) (dm.widthPixels * part) + "x" + (int) (dm.heightPixels * part),
				v.getLayoutParams().width + "x" + v.getLayoutParams().height);
	}

	@Test
	public void logoSizedInAndOutOfFullscreen() {
		// Full-screen mode in a `LinearLayout` gives background 1 at half size. The non-full mode
		// in a `RelativeLayout` gives background 2 at a quarter size.
		sized(logo(new LinearLayout(ctx), true), 1, 0.5f);
		sized(logo(new RelativeLayout(ctx), false), 2, 0.25f);
		// The non-full mode inside a `LinearLayout` sets no background and shows an error toast
		// instead.
		assertNull(logo(new LinearLayout(ctx), false).getBackground());
		assertEquals("res logo error!", toast());
	}
}
