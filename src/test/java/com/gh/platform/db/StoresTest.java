/*
 * Round-trips DTOs through the SDK's database helpers. Each test builds every helper once with
 * inner true and once with false. Rows come from lenient fastjson literals. Results are compared
 * by serializing both sides to JSON, so no `equals` is needed. The tests check that types and area
 * codes are replaced whole on save, that messages are marked read, that accounts are upserted,
 * updated and deleted, and that a user's server record keeps every field.
 */
package com.gh.platform.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;
import com.alibaba.fastjson.JSON;
import com.gh.platform.dto.*;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private static final boolean[] INNER = {true, false};

	private static <T> List<T> rows(String json, Class<T> c) {
		return JSON.parseArray(json, c);
	}

	private static void same(Object want, Object got) {
		assertEquals(JSON.toJSONString(want), JSON.toJSONString(got));
	}

	private static List<GHUserRecordInfo> users(String... rows) {
		List<GHUserRecordInfo> l = new ArrayList<>();
		for (String r : rows)
			l.add(JSON.parseObject(String.format("{userId:'%s',userName:'%s',userSessionid:'%s',userLoginType:%s}",
					(Object[]) r.split(",")), GHUserRecordInfo.class));
		return l;
	}

	@Test
	public void typesAndAreaCodesAreReplacedWhole() {
		for (boolean inner : INNER) {
			GHCsQuestionTypeDb types = new GHCsQuestionTypeDb(ctx, inner);
			types.save(rows("[{name:'a'},{name:'b'},{name:'c'}]", GHQuestionType.class));
			List<GHQuestionType> t = rows("[{name:'d',value:'4'},{name:'e',value:'5'}]", GHQuestionType.class);
			// The second save replaces all three earlier rows, so `query` returns only d and e.
			types.save(t);
			same(t, types.query());
			GHPhoneAreaDB areas = new GHPhoneAreaDB(ctx, inner);
			areas.save(rows("[{name:'x'},{name:'y'},{name:'z'}]", GHPhoneAreaCodeInfo.class));
			areas.save(rows("[{name:'CN',value:'86',comments:'China'},{name:'US',value:'1'},{name:'JP',value:'81',comments:''}]",
					GHPhoneAreaCodeInfo.class));
			// JP was saved with empty comments but reads back with comments unset.
			same(rows("[{name:'CN',value:'86',comments:'China'},{name:'US',value:'1'},{name:'JP',value:'81'}]",
					GHPhoneAreaCodeInfo.class), areas.query());
		}
	}

	@Test
	public void messagesAreMarkedRead() {
		for (boolean inner : INNER) {
			GHSystemMessageRecordDb db = new GHSystemMessageRecordDb(ctx, inner);
			// The fourth entry repeats id 8.
			List<GHSystemMessageRecord> m = rows("[{id:7},{id:8},{id:9},{id:8}]", GHSystemMessageRecord.class);
			for (int i = 0; i < 3; i++) db.save(m.get(i));
			db.update(8, GHSystemMessageRecordDb.READ);
			// Saving id 8 again after the update adds no row and keeps its read flag.
			db.save(m.get(3));
			// `isRead` gives 1 for the read message and 0 for both an unread id and an unknown id
			// (99).
			assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(db.isRead(7), db.isRead(8), db.isRead(99)));
			same(rows("[{id:7},{id:8,isRead:1},{id:9}]", GHSystemMessageRecord.class), db.query());
		}
	}

	@Test
	public void accountsAreSavedUpdatedAndDeleted() {
		for (boolean inner : INNER) {
			GHUserRecordDb db = new GHUserRecordDb(ctx, inner);
			for (GHUserRecordInfo u : users("1,ann,t1,1", "2,bob,t2,2", "3,cat,t3,3", "1,ann,t9,5", "1,amy,t4,4"))
				db.save(u);
			db.update(users("2,bob,t8,3").get(0));
			// No stored row has the pair 2/bea, so this update changes nothing.
			db.update(users("2,bea,t7,1").get(0));
			// Rows are keyed by id and name. Ann's second save (t9,5) replaced her first, amy is a
			// separate row for id 1, and bob carries the first update.
			same(users("1,amy,t4,4", "3,cat,t3,3", "2,bob,t8,3", "1,ann,t9,5"), db.query());
			assertEquals(1, db.delete("1", "ann"));
			// `delete` returns the number of rows removed, so repeating it returns 0.
			assertEquals(0, db.delete("1", "ann"));
			assertEquals(3, db.query().size());
		}
		// After both loop passes, a login record database exists under external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "GHSDK/login_record.db").exists());
	}

	@Test
	public void userServerKeepsEveryField() {
		for (boolean inner : INNER) {
			GHUserServerRecordDb db = new GHUserServerRecordDb(ctx, inner);
			assertNull(db.queryByUid("u1"));
			for (String x : new String[]{"1", "2"}) {
				// "X" is replaced by "1" and then "2". The second save for u1 replaces the first,
				// and `queryByUid` returns it with every field intact.
				GHUserServer s = JSON.parseObject("{userid:'u1',gamecode:'gX',port:'8X',servercode:'X',address:'10.0.0.X',status:X,serverName:'SX'}"
						.replace("X", x), GHUserServer.class);
				db.save(s);
				same(s, db.queryByUid("u1"));
			}
		}
	}
}
