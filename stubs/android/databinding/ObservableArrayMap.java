// Stand-in for the data-binding runtime's ObservableArrayMap (not the real library). The app only keeps
// entries in it (put, get, clear, entrySet) and no binding observes it, so it is a plain ArrayMap.
package android.databinding;

import android.support.v4.util.ArrayMap;

public class ObservableArrayMap<K, V> extends ArrayMap<K, V> {
}
