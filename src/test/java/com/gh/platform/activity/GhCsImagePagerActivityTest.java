/*
 * Tests the image pager activity with real PNG files written to a temporary folder. `open` passes
 * their paths in the "img_urls" extra, plus any extras already on the intent such as
 * "img_position", and keeps the activity and pager in fields that `indicator` and `img` read. So
 * `open` must run before either helper. Images load asynchronously, so the tests poll with
 * `TestSupport.await` before they inspect any drawable.
 */
package com.gh.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.support.v4.view.*;
import android.widget.*;
import com.gh.TestSupport;
import com.gh.platform.R;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.rules.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GhCsImagePagerActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Activity a;
    ViewPager p;

    String png() throws Exception {
        File f = tmp.newFile();
        // A 4x4 bitmap compressed as PNG gives a small valid image file. Each call creates a new
        // file, and `TemporaryFolder` deletes it after the test.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        return f.getPath();
    }

    String indicator() {
        return ((TextView) a.findViewById(R.id.gh_indicator)).getText().toString();
    }

    Drawable img(int i) {
        // `i` is a child index of the pager, not an adapter position. The helper reads the
        // drawable of the `gh_image` view inside that child.
        return ((ImageView) p.getChildAt(i).findViewById(R.id.gh_image)).getDrawable();
    }

    void open(Intent i, String... urls) {
        ArrayList<String> l = new ArrayList<>();
        for (String u : urls) l.add(u);
        a = Robolectric.buildActivity(GhCsImagePagerActivity.class, i.putStringArrayListExtra("img_urls", l)).setup().get();
        p = a.findViewById(R.id.gh_pager);
    }

    @Test
    public void showsImagesFromPositionAndFollowsSwipes() throws Exception {
        open(new Intent().putExtra("img_position", 1), png(), png(), png());
        // The position extra is zero-based, while the indicator is one-based and shows
        // "current/total".
        assertEquals("2/3", indicator());
        assertEquals(1, p.getCurrentItem());
        // With item 1 current, the pages on both sides are laid out as well, so three children
        // exist. The test waits until each one has its image loaded.
        TestSupport.await(() -> p.getChildCount() == 3 && TestSupport.loaded(img(0)) && TestSupport.loaded(img(1)) && TestSupport.loaded(img(2)));
        p.setCurrentItem(2);
        assertEquals("3/3", indicator());
        p.setCurrentItem(0);
        assertEquals("1/3", indicator());
    }

    @Test
    public void missingFileKeepsPlaceholder() throws Exception {
        open(new Intent(), png(), tmp.getRoot() + "/none.png");
        assertEquals("1/2", indicator());
        TestSupport.await(() -> p.getChildCount() == 2 && (TestSupport.loaded(img(0)) || TestSupport.loaded(img(1))));
        // The test does not rely on child order. Whichever child holds a loaded image is the good
        // file, so the other child belongs to the missing path.
        Drawable d = TestSupport.loaded(img(0)) ? img(1) : img(0);
        // A path that cannot be read leaves the `gh_cs_no_img` resource drawable in place.
        assertEquals(R.drawable.gh_cs_no_img, shadowOf(d).getCreatedFromResId());
    }
}
