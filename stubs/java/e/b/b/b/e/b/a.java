// Stand-in for the video heartbeat SDK's request argument (shrunk name e.b.b.b.e.b.a).
package e.b.b.b.e.b;

public class a {
}
