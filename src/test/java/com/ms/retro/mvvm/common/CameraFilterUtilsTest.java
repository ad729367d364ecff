/*
 * Tests FilterUtils in three ways: mapping filter names and aliases to GPUImage filter classes,
 * the weighted random choice of a filter name, and running a filter over a bitmap. GPUImage's
 * package is instrumented so the CameraGlShadows shadows can replace its PixelBuffer and native
 * library on the JVM.
 */
package com.ms.retro.mvvm.common;

import android.graphics.Bitmap;

import com.ms.gpuimageex.filters.EarlybirdFilter;
import com.ms.gpuimageex.filters.Filter1977;
import com.ms.gpuimageex.filters.XprollFilter;
import com.ms.retro.data.entity.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage",
        shadows = {CameraGlShadows.ShadowPixelBuffer.class, CameraGlShadows.ShadowGpuImageNativeLibrary.class})
public class CameraFilterUtilsTest {

    private GPUImageFilter create(String name) {
        return FilterUtils.createFilter(RuntimeEnvironment.getApplication(), name);
    }

    @Test
    public void namesAndAliasesGiveTheirFilterAndUnknownNamesFallBackToEarlybird() {
        // Short names such as "a" and "q" resolve to the same classes as full names. An unknown
        // name gives EarlybirdFilter, and isKnownFilter tells the two cases apart.
        assertEquals(Filter1977.class, create("filter_1977").getClass());
        assertEquals(Filter1977.class, create("a").getClass());
        assertEquals(XprollFilter.class, create("q").getClass());
        assertEquals(GPUImageHueFilter.class, create("filter_Hue").getClass());
        assertEquals(GPUImageSphereRefractionFilter.class, create("filter_Fisheye").getClass());
        assertEquals(GPUImageFilter.class, create("filter_Origin").getClass());
        assertEquals(EarlybirdFilter.class, create("no_such_filter").getClass());
        assertTrue(FilterUtils.isKnownFilter("filter_Fisheye"));
        assertFalse(FilterUtils.isKnownFilter("no_such_filter"));
    }

    @Test
    public void randomPicksFollowTheirWeights() {
        Map<String, Integer> counts = new HashMap<>();
        // 20700 is ten times the total band width of 2070 (18 × 100 + 10 + 2 × 100 + 6 × 10). A
        // band of 100 therefore expects about 1000 picks, a band of 10 about 100, and Sepia about
        // 2000.
        for (int i = 0; i < 20700; i++) {
            counts.merge(FilterUtils.randomFilterName(), 1, Integer::sum);
        }
        // 25 names: 18 in bands of 100 (Earlybird also holds the last band of 10), Sepia in two
        // bands of 100 and six in bands of 10.
        assertEquals(25, counts.size());
        int common = counts.get("filter_Brannan");
        int rare = counts.get("filter_Toon");
        // The bounds compare 300 against about 1000, and 1500 against about 2000, so random
        // variation has plenty of room.
        assertTrue(rare * 3 < common);
        assertTrue(counts.get("filter_Sepia") > common * 3 / 2);
        // every pick that the filters know makes its own filter, not the Earlybird fallback
        for (String name : counts.keySet()) {
            // Earlybird is skipped because its own class equals the fallback class, so the check
            // could not tell them apart.
            if (FilterUtils.isKnownFilter(name) && !name.equals("filter_Earlybird")) {
                assertNotEquals(name, EarlybirdFilter.class, create(name).getClass());
            }
        }
    }

    @Test
    public void applyFilterRunsGpuImageToTheBitmapItReturns() {
        // Set before applyFilter, since GPUImage requires OpenGL ES 2.0.
        CameraGlShadows.useGles2Device();
        Image image = new Image();
        image.setFilterName("filter_Lomo");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

        Bitmap filtered = FilterUtils.applyFilter(image, picture);

        // With the shadows the drawn pixels stay blank, so the test can only check for a new
        // bitmap of the input's 40 by 30 size.
        assertNotEquals(picture, filtered);
        assertEquals(40, filtered.getWidth());
        assertEquals(30, filtered.getHeight());
    }
}
