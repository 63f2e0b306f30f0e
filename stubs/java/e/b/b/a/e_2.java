// Stand-in for the video heartbeat SDK's request source (shrunk name e.b.b.a.e_2).
package e.b.b.a;

public class e_2 {
}
