package com.dalnebex.multitype_binding.functions;

/**
 * <p>Simple function represents a obtain-able {@code DataBinding} creation
 * process with {@link LayoutInflater LayoutInflater}
 * and {@link ViewGroup Parent}</p>
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface BiTransformer<T, U, R> {

    // Takes two inputs and returns a result. Here they are the inflater and the parent, and the
    // result is the binding.
    R apply(T t, U u);
}
