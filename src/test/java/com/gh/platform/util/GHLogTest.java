/*
 * Checks the JSON-lines event log that `GHLog` appends to a file in the app's files directory.
 * `log(i, kv)` reads line i, asserts each key/value pair and returns the parsed object. Before
 * each test the package gets two signatures, and `getKeyHash` must equal the Base64 SHA-1 of the
 * second one. `logIn` sets user, role and server in `GHAppInfo` so that later entries pick up
 * those fields.
 */
package com.gh.platform.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.platform.activity.GhCsCenterActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.*;
import com.gh.sdk.dto.*;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GHLogTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final GHAppInfo app = GHAppInfo.getInstance();
	private final Signature sig = new Signature("0a0b");

	private JSONObject log(int i, String... kv) throws Exception {
		List<String> l = Files.readAllLines(new File(ctx.getFilesDir(), GHIOUtil.LOG_FILE).toPath());
		JSONObject e = JSON.parseObject(l.get(i));
		// The key is the assert message, so a failure names the field. An expected null matches a
		// missing key.
		for (int k = 0; k < kv.length; k += 2) assertEquals(kv[k], kv[k + 1], e.getString(kv[k]));
		return e;
	}

	private void logIn() {
		app.setUserInfo(ctx, JSON.parseObject("{userid:'u1',sessionid:'s1'}", GHInfoUser.class));
		app.setRoleInfo(ctx, JSON.parseObject("{roleId:'r1',roleName:'Hero',level:'9'}", GHRoleIdInfo.class));
		app.saveUserServer(ctx, new GHUserServer("u1", JSON.parseObject("{servercode:'sv1'}", GHServerInfo.class)));
	}

	@Before
	public void signed() {
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).signatures =
				new Signature[]{new Signature("01"), sig};
	}

	@Test
	public void openingCsLogsEventWithUserRoleAndServer() throws Exception {
		logIn();
		Robolectric.buildActivity(GhCsCenterActivity.class).setup();
		// The trailing newline is part of the expected key hash.
		String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(sig.toByteArray())) + "\n";
		assertEquals(hash, GHLog.getKeyHash(ctx));
		// Opening the CS center alone writes the "open_cs" entry, which carries every logged-in
		// field, the game code, the key hash and the device model.
		log(0, "actionType", "open_cs", "userid", "u1", "seesionID", "s1", "roleid", "r1", "rolename", "Hero", "roleLevel", "9",
				"servercode", "sv1", "gamecode", "demo", "versionRelease", hash, "model", android.os.Build.MODEL);
	}

	@Test
	public void eachFormAppendsOneObject() throws Exception {
		Map<String, Object> data = new HashMap<>();
		data.put("time", "t0");
		// A null map value is logged as the string "null".
		data.put("k", null);
		// The int form logs the number as the actionType "5".
		GHLog.addLogEvent(ctx, 5);
		GHLog.addLogEvent(ctx, "m", data);
		logIn();
		GHLogDto dto = JSON.parseObject("{userid:'x',servercode:'sv9'}", GHLogDto.class);
		GHLog.addLogEvent(ctx, "d", dto);
		GHLog.addLogEvent(ctx, "dm", data, dto);
		GHLog.addLogEvent(ctx, "m", data);
		// Both entries are written before `logIn`, so every user, role and server field is an
		// empty string.
		for (int i = 0; i < 2; i++)
			log(i, "userid", "", "seesionID", "", "roleid", "", "rolename", "", "roleLevel", "", "servercode", "");
		// The int form takes no map, so its time comes from the logger and not from "t0".
		assertNotEquals("t0", log(0, "actionType", "5").get("time"));
		// Map values override logger defaults such as time.
		log(1, "actionType", "m", "time", "t0", "k", "null");
		// DTO fields replace the logged-in values, and roleid is absent even though a role is set.
		log(2, "actionType", "d", "userid", "x", "servercode", "sv9", "roleid", null);
		log(3, "actionType", "dm", "userid", "x", "time", "t0", "k", "null");
		// A map-only entry after `logIn` takes user, role and server from `GHAppInfo`.
		log(4, "userid", "u1", "roleid", "r1", "servercode", "sv1", "k", "null");
	}
}
