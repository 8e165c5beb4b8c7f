/*
 * Checks the rows that the question list adapter builds. `add` derives each question's title and
 * answer count from its status, so status 0 gives title "t0" and count "4". `check` then reads the
 * status label, the status background's level and fill color, the title, the count and the "Last:
 * " date from the current row. Rows are bound both with a recycled view and without one.
 */
package com.gh.platform.adapter;

import static org.junit.Assert.*;

import android.content.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;
import com.gh.platform.R;
import com.gh.platform.dto.GHQuestionInfo;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GHCsOnlineAdapterTest {
    Context c = RuntimeEnvironment.getApplication();
    List<GHQuestionInfo> qs = new ArrayList<>();
    View row;

    void add(int status, String last) {
        GHQuestionInfo q = new GHQuestionInfo();
        q.setStatus(status);
        q.setTitle("t" + status);
        // The count is status + 4, which keeps the three rows' counts distinct.
        q.setAnwserNum(status + 4);
        q.setCreateTime("2024-01-02 03:04:05");
        q.setLastAnserTime(last);
        qs.add(q);
    }

    String text(int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    void check(String label, int level, int color, String title, String count, String date) {
        TextView s = row.findViewById(R.id.gh_status);
        assertEquals(label, s.getText().toString());
        // The status background is switched by level, and the level equals the status.
        // `getCurrent()` returns the `GradientDrawable` chosen for that level, and its fill color
        // is compared with the status color resource.
        assertEquals(level, s.getBackground().getLevel());
        assertEquals(c.getColor(color), ((GradientDrawable) s.getBackground().getCurrent()).getColor().getDefaultColor());
        assertEquals(title, text(R.id.gh_title));
        assertEquals(count, text(R.id.gh_count));
        assertEquals("Last: " + date, text(R.id.gh_date));
    }

    @Test
    public void rowsShowStatusTitleCountAndDate() {
        add(0, "2024-03-15 14:30:59");
        // A question with no last-answer time falls back to its create time, which shows as "01-02
        // 03:04" in the second row.
        add(1, null);
        add(2, "2024-12-31 23:05:00");
        ListView list = new ListView(c);
        GHCsOnlineAdapter ad = new GHCsOnlineAdapter(c, qs);
        list.setAdapter(ad);
        row = ad.getView(0, null, list);
        // "2024-03-15 14:30:59" is shown as "03-15 14:30", with the year and seconds dropped.
        check("Waiting", 0, R.color.gh_status_waiting, "t0", "4", "03-15 14:30");
        // The row from position 0 is passed back in as the recycled view, so every field must be
        // rebound for position 1.
        row = ad.getView(1, row, list);
        check("Replied", 1, R.color.gh_status_replied, "t1", "5", "01-02 03:04");
        row = ad.getView(2, null, list);
        check("Completed", 2, R.color.gh_status_completed, "t2", "6", "12-31 23:05");
    }
}
