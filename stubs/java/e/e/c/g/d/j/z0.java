// Stand-in for Firebase Crashlytics' value sanitizer (see e.e.c.g.c).
package e.e.c.g.d.j;

public final class z0 {
    private static final int MAX_LENGTH = 1024;

    private z0() {}

    /** Trims the value and cuts it to the longest length kept; null stays null. */
    public static String b(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.length() > MAX_LENGTH ? trimmed.substring(0, MAX_LENGTH) : trimmed;
    }
}
