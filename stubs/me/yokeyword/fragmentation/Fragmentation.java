// Stand-in for me.yokeyword.fragmentation.Fragmentation of the Fragmentation library (not served);
// written for this project from its callers, not the real library.
package me.yokeyword.fragmentation;

/**
 * Global set-up of the fragment stack. The application installs it once; this stand-in has no
 * settings, so the builder only makes and installs the instance.
 */
public class Fragmentation {
    private static volatile Fragmentation installed;

    private Fragmentation() {
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        FragmentationBuilder() {
        }

        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                installed = new Fragmentation();
                return installed;
            }
        }
    }
}
