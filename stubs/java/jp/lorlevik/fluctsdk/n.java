// Stand-in for the lorlevik (fluct) SDK's video settings n and their builder n.a_2 (one-letter names kept).
package jp.lorlevik.fluctsdk;

/**
 * Four on/off options. The callers tell only that b and c follow the app's debug build: here b
 * turns on the SDK's own logging and c asks for test ads. a and d are two more options that the
 * program always turns off; they are kept and logged, nothing more.
 */
public class n {
    final boolean a;
    final boolean b;
    final boolean c;
    final boolean d;

    n(boolean a, boolean b, boolean c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public String toString() {
        return "a=" + a + " logging=" + b + " testAds=" + c + " d=" + d;
    }

    public static class a_2 {
        private boolean a;
        private boolean b;
        private boolean c;
        private boolean d;

        public a_2 a(boolean value) {
            a = value;
            return this;
        }

        // The SDK's own logging.
        public a_2 b(boolean value) {
            b = value;
            return this;
        }

        // Test ads.
        public a_2 c(boolean value) {
            c = value;
            return this;
        }

        public a_2 d(boolean value) {
            d = value;
            return this;
        }

        // Builds the settings.
        public n a() {
            return new n(a, b, c, d);
        }
    }
}
