/*
 * Turns a filter name into a GPUImage filter and renders bitmaps through it on the GPU.
 * applyFilter reads the name stored on an Image, has createFilter build the matching filter, and
 * returns the bitmap GPUImage renders. applyMask does the same kind of render with a dissolve
 * blend against a second bitmap. randomFilterName picks a name by weighted chance, and
 * isKnownFilter accepts exactly the names createFilter has its own case for, so a caller can tell
 * whether a stored name would fall through to the default filter. The only shared state is one
 * Random.
 */
package com.ms.retro.mvvm.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ms.basepack.AppContext;
import com.ms.gpuimageex.filters.BrannanFilter;
import com.ms.gpuimageex.filters.EarlybirdFilter;
import com.ms.gpuimageex.filters.Filter1977;
import com.ms.gpuimageex.filters.HefeFilter;
import com.ms.gpuimageex.filters.HudsonFilter;
import com.ms.gpuimageex.filters.InkwellFilter;
import com.ms.gpuimageex.filters.LomoFilter;
import com.ms.gpuimageex.filters.LordKelvinFilter;
import com.ms.gpuimageex.filters.NashvilleFilter;
import com.ms.gpuimageex.filters.RiseFilter;
import com.ms.gpuimageex.filters.SierraFilter;
import com.ms.gpuimageex.filters.SutroFilter;
import com.ms.gpuimageex.filters.ToasterFilter;
import com.ms.gpuimageex.filters.ValenciaFilter;
import com.ms.gpuimageex.filters.XprollFilter;
import com.ms.retro.data.entity.Image;

import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

public class FilterUtils {

    /**
     * One generator reused by every call to randomFilterName.
     */
    private static final Random random = new Random();

    /**
     * Filter creation and the GPUImage renderer both use the application context, so the caller
     * supplies only the pixels. An unrecognised name from image.getFilterName() still renders,
     * with EarlybirdFilter from createFilter's default branch, while a null name makes
     * createFilter's string switch throw NullPointerException.
     */
    public static Bitmap applyFilter(Image image, Bitmap bitmap) {
        GPUImageFilter filter = createFilter(AppContext.getAppContext(), image.getFilterName());
        GPUImage gpuImage = new GPUImage(AppContext.getAppContext());
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(filter);
        // The bitmap and the filter are both set before getBitmapWithFilterApplied is called, and
        // its return value is the result.
        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * Renders src with mask attached as the dissolve blend's second input, so the output mixes the
     * two images at the filter's mix ratio. Unlike applyFilter, the renderer here uses the
     * caller's context.
     */
    public static Bitmap applyMask(@NonNull Context context, @NonNull Bitmap src, @NonNull Bitmap mask) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(src);
        GPUImageDissolveBlendFilter filter = new GPUImageDissolveBlendFilter();
        filter.setBitmap(mask);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    // Weighted random pick: most filters get 100 of 2070 slots, the last few only 10.
    public static String randomFilterName() {
        // nextInt(2070) gives 0 to 2069, and each branch tests only an upper bound because earlier
        // branches have already taken the lower slots. For example, slot 1950 fails every test up
        // to slot < 2000 and returns filter_Sepia, which also owns 1700 to 1799, so Sepia gets 200
        // slots in all.
        int slot = random.nextInt(2070);
        if (slot < 100) {
            return "filter_1977";
        } else if (slot < 200) {
            return "filter_Brannan";
        } else if (slot < 300) {
            return "filter_Earlybird";
        } else if (slot < 400) {
            return "filter_Hefe";
        } else if (slot < 500) {
            return "filter_Hudson";
        } else if (slot < 600) {
            return "filter_Inkwell";
        } else if (slot < 700) {
            return "filter_Lomo";
        } else if (slot < 800) {
            return "filter_LordKelvin";
        } else if (slot < 900) {
            return "filter_Nashville";
        } else if (slot < 1000) {
            return "filter_Rise";
        } else if (slot < 1100) {
            return "filter_Sierra";
        } else if (slot < 1200) {
            return "filter_Sutro";
        } else if (slot < 1300) {
            return "filter_Toaster";
        } else if (slot < 1400) {
            return "filter_Valencia";
        } else if (slot < 1500) {
            return "filter_Waldeno";
        } else if (slot < 1600) {
            return "filter_Xproll";
        } else if (slot < 1700) {
            return "filter_Hue";
        } else if (slot < 1800) {
            return "filter_Sepia";
        } else if (slot < 1900) {
            return "filter_Grayscale";
        } else if (slot < 2000) {
            return "filter_Sepia";
        } else if (slot < 2010) {
            return "filter_SobelThreshold";
        } else if (slot < 2020) {
            return "filter_Monochrome";
        } else if (slot < 2030) {
            return "filter_Gamma";
        } else if (slot < 2040) {
            return "filter_Dilation";
        } else if (slot < 2050) {
            return "filter_Toon";
        } else if (slot < 2060) {
            return "filter_Sketch";
        } else {
            // Slots 2060 to 2069 land here, so filter_Earlybird gets these 10 slots on top of 200
            // to 299.
            return "filter_Earlybird";
        }
    }

    /**
     * Covers the same set of names, full and single-letter, that createFilter switches on, so true
     * means createFilter will build that exact filter rather than its default. A null filterName
     * throws NullPointerException from the string switch.
     */
    public static boolean isKnownFilter(String filterName) {
        switch (filterName) {
            case "filter_1977":
            case "a":
            case "filter_Brannan":
            case "b":
            case "filter_Earlybird":
            case "c":
            case "filter_Fisheye":
            case "filter_Hefe":
            case "d":
            case "filter_Hudson":
            case "e":
            case "filter_Inkwell":
            case "g":
            case "filter_Lomo":
            case "h":
            case "filter_LordKelvin":
            case "i":
            case "filter_Nashville":
            case "j":
            case "filter_Rise":
            case "k":
            case "filter_Sierra":
            case "l":
            case "filter_Sutro":
            case "m":
            case "filter_Toaster":
            case "n":
            case "filter_Valencia":
            case "o":
            case "q":
            case "filter_Xproll":
            case "filter_Hue":
            case "p":
            case "filter_Sepia":
            case "filter_Grayscale":
            case "filter_SobelThreshold":
            case "filter_Monochrome":
            case "filter_Gamma":
            case "filter_Dilation":
            case "filter_Toon":
            case "filter_Sketch":
            case "filter_Origin":
                return true;
            default:
                return false;
        }
    }

    /**
     * Each single-letter key maps to the same filter as the full name grouped with it. Filters
     * from com.ms.gpuimageex are constructed with the context, while the GPUImage library ones use
     * their no-argument constructors.
     */
    public static GPUImageFilter createFilter(Context context, String filterName) {
        switch (filterName) {
            case "a":
            case "filter_1977":
                return new Filter1977(context);
            case "b":
            case "filter_Brannan":
                return new BrannanFilter(context);
            case "c":
            case "filter_Earlybird":
                return new EarlybirdFilter(context);
            case "filter_Fisheye":
                // The arguments are the sphere's centre in normalised coordinates (the middle of
                // the image), its radius and its refractive index.
                return new GPUImageSphereRefractionFilter(new PointF(0.5f, 0.5f), 0.5f, 0.71f);
            case "d":
            case "filter_Hefe":
                return new HefeFilter(context);
            case "e":
            case "filter_Hudson":
                return new HudsonFilter(context);
            case "g":
            case "filter_Inkwell":
                return new InkwellFilter(context);
            case "h":
            case "filter_Lomo":
                return new LomoFilter(context);
            case "i":
            case "filter_LordKelvin":
                return new LordKelvinFilter(context);
            case "j":
            case "filter_Nashville":
                return new NashvilleFilter(context);
            case "k":
            case "filter_Rise":
                return new RiseFilter(context);
            case "l":
            case "filter_Sierra":
                return new SierraFilter(context);
            case "m":
            case "filter_Sutro":
                return new SutroFilter(context);
            case "n":
            case "filter_Toaster":
                return new ToasterFilter(context);
            case "o":
            case "filter_Valencia":
                return new ValenciaFilter(context);
            case "q":
            case "filter_Xproll":
                return new XprollFilter(context);
            case "filter_Hue":
                return new GPUImageHueFilter();
            case "p":
            case "filter_Sepia":
                return new GPUImageSepiaToneFilter();
            case "filter_Grayscale":
                return new GPUImageGrayscaleFilter();
            case "filter_SobelThreshold":
                return new GPUImageSobelThresholdFilter();
            case "filter_Monochrome":
                return new GPUImageMonochromeFilter();
            case "filter_Gamma":
                return new GPUImageGammaFilter();
            case "filter_Dilation":
                return new GPUImageDilationFilter();
            case "filter_Toon":
                return new GPUImageToonFilter();
            case "filter_Sketch":
                return new GPUImageSketchFilter();
            case "filter_Origin":
                // The base GPUImageFilter passes pixels through unchanged, so filter_Origin yields
                // the unfiltered image.
                return new GPUImageFilter();
            default:
                // Any name not matched above, including every name isKnownFilter rejects, falls
                // back to EarlybirdFilter instead of failing.
                return new EarlybirdFilter(context);
        }
    }

}
