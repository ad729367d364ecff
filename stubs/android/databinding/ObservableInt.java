// Stand-in for the data-binding runtime's ObservableInt (not the real library): an int that notifies
// its observers when set to a different value.
package android.databinding;

public class ObservableInt extends BaseObservable {
    private int value;

    public int get() {
        return value;
    }

    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
