// Stand-in for the video heartbeat SDK's three-part entry (shrunk name e.b.b.a.f.d).
package e.b.b.a.f;

public class d {
    public final String first;
    public final String second;
    public final String third;

    public d(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
