// Stand-in for the video heartbeat SDK's named value (shrunk name e.b.b.a.a): a key and its value.
package e.b.b.a;

public class a {
    public final String key;
    public final Object value;

    public a(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
