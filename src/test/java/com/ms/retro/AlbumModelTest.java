/*
 * Tests ImageModel, the album's in-memory ImageStore. They cover how batches and single photos
 * enter it, what an index past the end returns, how each photo's alpha falls on main-looper ticks
 * until it is reported developed, and how a shake on the accelerometer takes alpha off the current
 * photo. Each test uses the single instance from getInstance, so clearAlbum drains the main looper
 * and calls onDestroy after each one.
 */
package com.ms.retro;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ms.basepack.AppContext;
import com.ms.retro.data.entity.Image;
import com.ms.retro.modles.ImageStore;
import com.ms.retro.modles.ItemListener;
import com.ms.retro.modles.Observable;
import com.ms.retro.modles.impl.ImageModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumModelTest {

    private final ImageStore store = ImageModel.getInstance();

    @After
    public void clearAlbum() {
        // The album is one object for every test: what it posted must arrive before the next.
        shadowOf(getMainLooper()).idle();
        ((ImageModel) store).onDestroy();
    }

    @Test
    public void aLoadedAlbumIgnoresLaterBatchesAndAnEmptyBatchClearsIt() {
        store.addImages(Arrays.asList(image(1), image(2)));
        // Once the album holds photos, a second batch is dropped, so photo 3 never appears.
        store.addImages(Collections.singletonList(image(3)));

        assertEquals(1, store.getImage(0).getId());
        // An index past the end gives the last photo.
        assertEquals(2, store.getImage(7).getId());

        // An empty batch is not ignored: it clears the album, after which getImage(0) is null.
        store.addImages(Collections.emptyList());
        assertTrue(store.isEmpty());
        assertNull(store.getImage(0));
    }

    @Test
    public void aNewPhotoGoesToTheFrontOnlyOnce() {
        store.addImages(Collections.singletonList(image(1)));
        store.addImage(image(2));
        // The same id added twice is kept only once; idle lets the posted list update arrive.
        store.addImage(image(2));
        shadowOf(getMainLooper()).idle();

        List<Image> album = store.getCompletedImages().getValue();
        assertEquals(2, album.size());
        assertEquals(2, album.get(0).getId());
    }

    @Test
    public void aPhotoFadesOnEachTickAndIsReportedOnceDeveloped() {
        Image photo = image(1);
        List<Image> developed = new ArrayList<>();
        ItemListener<Image> listener = image -> {
            developed.add(image);
            // The listener marks the photo completed itself, as a listener in the app would, and
            // the test expects it to be reported only once.
            image.setCompleted(true);
        };
        store.getChangeNotifier().addListener(listener);
        store.addImage(photo);

        // After 15 s the expected alpha is 1 − 10 × 1500 / 90000 ≈ 0.833: ten ticks of 1500 ms,
        // each taking 1500/90000 of the alpha, and nothing is reported yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1f - 10 * 1500f / 90000f, photo.getAlpha(), 0.01f);
        assertTrue(developed.isEmpty());

        // 80 s more, 95 s in all, passes the 90000 ms that a full fade takes at that rate, so the
        // photo reaches alpha 0 and the listener gets it exactly once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertEquals(Collections.singletonList(photo), developed);
        assertEquals(0f, photo.getAlpha(), 0f);
        // Every photo is developed, so the ticks have stopped.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aShakeTakesAlphaOffTheCurrentPhotoOnlyWhileEnabled() {
        SensorManager sensorManager = (SensorManager) AppContext.getAppContext()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        // The accelerometer must be registered with the shadow sensor manager, or the store has no
        // sensor to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        store.addImages(Arrays.asList(image(1), image(2)));
        Observable<Image> notifier = store.getChangeNotifier();
        // Index 1 is the current photo; the photo at index 0 is the control that must keep its
        // alpha.
        notifier.setCurrentIndex(1);
        float before = store.getImage(1).getAlpha();

        // Enabling comes before the event, since only a registered listener receives it.
        notifier.setEnabled(true);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{0f, 20f, 9.8f}).build());
        shadowOf(getMainLooper()).idle();

        // One shake takes 0.02 off the current photo only.
        assertEquals(before - 0.02f, store.getImage(1).getAlpha(), 0.001f);
        assertEquals(before, store.getImage(0).getAlpha(), 0.001f);

        notifier.setEnabled(false);
        // Disabling unregisters the notifier from the sensor manager, so shakes stop reaching it.
        assertFalse(sensors.hasListener((SensorEventListener) notifier));
    }

    private static Image image(int id) {
        Image image = new Image();
        image.setId(id);
        image.setType("random_filter");
        // Every test photo gets the current time as its add time and random_filter as its type;
        // only the id differs.
        image.setAddTime(System.currentTimeMillis());
        return image;
    }
}
