/*
 * Drives the image picker adapter by clicking the select button in each row. Selection is held
 * statically on the adapter class, which is why the `@After` hook clears it. The listener receives
 * a count after each tap. The test covers the limit of three with its toast, toggling an image
 * off, the two count getters and the list of selected paths.
 */
package com.gh.platform.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.*;
import android.widget.*;
import com.gh.platform.R;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GHCsOnlineEditSelectImgAdapterTest {
    Context c = RuntimeEnvironment.getApplication();
    GHCsOnlineEditSelectImgAdapter ad = new GHCsOnlineEditSelectImgAdapter(c, Arrays.asList("/i/0", "/i/1", "/i/2", "/i/3"), 50);
    List<Integer> told = new ArrayList<>();
    /**
     * Rows are cached so that repeated taps on the same index hit the same button and show its
     * current icon.
     */
    View[] rows = new View[4];

    @After
    public void reset() {
        ad.getSelectedCount();
        // The selection is static and would otherwise carry over into the next test.
        GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
    }

    ImageButton tap(int i) {
        if (rows[i] == null) rows[i] = ad.getView(i, null, new ListView(c));
        ImageButton b = rows[i].findViewById(R.id.gh_select);
        b.performClick();
        return b;
    }

    int icon(ImageButton b) {
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapsSelectUpToThreeAndCommit() {
        ad.setOnImgSelectedListener(told::add);
        assertEquals(R.drawable.gh_cs_img_selected, icon(tap(0)));
        tap(1);
        tap(2);
        // The fourth selection is refused with a toast, and the listener is told 3 again.
        tap(3);
        assertEquals("Up to 3 images", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.gh_cs_img_unselected, icon(tap(0)));
        // Trace: taps on 0, 1 and 2 report 1, 2 and 3; the refused tap reports 3; deselecting 0
        // reports 2.
        assertEquals(Arrays.asList(1, 2, 3, 3, 2), told);
        assertEquals(0, ad.getSelectedCount());
        tap(0);
        tap(1);
        assertEquals(2, ad.getAllCount());
        tap(1);
        tap(2);
        assertEquals(2, ad.getAllCount());
        assertEquals(Arrays.asList("/i/0", "/i/2"), GHCsOnlineEditSelectImgAdapter.getmSelectedImage());
        tap(0);
        assertEquals(2, ad.getSelectedCount());
        assertEquals(2, ad.getAllCount());
    }
}
