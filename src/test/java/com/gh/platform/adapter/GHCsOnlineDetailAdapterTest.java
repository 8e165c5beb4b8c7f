/*
 * Checks message rows of the conversation detail adapter, hosted in a plain activity. Message
 * content is stored base64-encoded and shown decoded. bind asserts that player rows align to the
 * end and others to the start, and asserts the content visibility. The test covers the image
 * thumbnails and their count, and the thumbnail strip fitting its container. It also covers
 * tapping a thumbnail to open the image pager, hiding content for a blank message, and copying
 * text on long press with a toast.
 */
package com.gh.platform.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.gh.platform.R;
import com.gh.platform.activity.GhCsImagePagerActivity;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.util.GHUtil;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GHCsOnlineDetailAdapterTest {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    List<GHCsOnlineDetailInfo> ms = new ArrayList<>();
    GHCsOnlineDetailAdapter ad = new GHCsOnlineDetailAdapter(ms, a);
    ListView list = new ListView(a);
    View row;

    void add(String from, String content, String... imgs) {
        GHCsOnlineDetailInfo m = new GHCsOnlineDetailInfo();
        m.setFrom(from);
        m.setContent(content);
        // The paths are copied into a mutable `ArrayList`, because `Arrays.asList` returns a
        // fixed-size list.
        m.setImgUrls(new ArrayList<>(Arrays.asList(imgs)));
        ms.add(m);
    }

    View v(int id) {
        return row.findViewById(id);
    }

    void bind(int pos, View old, int side, int content) {
        row = ad.getView(pos, old, list);
        // The mask keeps only the horizontal part of the gravity, including relative START and
        // END, so any vertical bits do not affect the comparison.
        assertEquals(side, ((LinearLayout) row).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(content, v(R.id.gh_content).getVisibility());
    }

    @Test
    public void rowsShowSideTextImagesAndOpenPager() {
        add("player", GHUtil.base64Encode("hello"), "/p/a.png", "/p/b.png");
        // A message of one space counts as blank. Its row hides the content view and the image
        // strip (GONE).
        add("gm", " ");
        add("service", GHUtil.base64Encode("hi"));
        bind(0, null, Gravity.END, View.VISIBLE);
        assertEquals("hello", ((TextView) v(R.id.gh_content)).getText().toString());
        assertEquals(View.VISIBLE, v(R.id.gh_img1).getVisibility());
        // With two images, slots 0 and 1 are shown. Slot 2 is INVISIBLE, so it keeps its space
        // without drawing.
        assertEquals(View.INVISIBLE, v(R.id.gh_img2).getVisibility());
        assertEquals("2", ((TextView) v(R.id.gh_imgs_count)).getText().toString());
        // The left margins plus widths of the two shown thumbnails must be positive and fit within
        // the container's layout width.
        int end = 0;
        for (int id : new int[] {R.id.gh_img0, R.id.gh_img1}) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v(id).getLayoutParams();
            end += lp.leftMargin + lp.width;
        }
        assertTrue(end > 0 && end <= v(R.id.gh_imgs_content).getLayoutParams().width);
        v(R.id.gh_img1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(GhCsImagePagerActivity.class.getName(), i.getComponent().getClassName());
        // The tapped thumbnail's index becomes the pager's start position. The list of all paths
        // is passed unchanged.
        assertEquals(1, i.getIntExtra("img_position", 0));
        assertEquals(Arrays.asList("/p/a.png", "/p/b.png"), i.getStringArrayListExtra("img_urls"));
        bind(1, null, Gravity.START, View.GONE);
        assertEquals(View.GONE, v(R.id.gh_imgs_content).getVisibility());
        // This rebinds the row that was used for the blank message, so the content view must
        // become visible again.
        bind(2, row, Gravity.START, View.VISIBLE);
        v(R.id.gh_content).performLongClick();
        // Runs the main-looper work queued by the long-press handler, which includes the toast,
        // before the clipboard and toast are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }
}
