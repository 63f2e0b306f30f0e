// Stand-in for the video heartbeat SDK's request target (shrunk name e.b.b.a.f.e_2): keeps each
// request it is handed, in order.
package e.b.b.a.f;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final List<Object[]> requests = new ArrayList<>();

    public void e(e.b.b.a.e_2 source, e.b.b.b.e.b.a argument, String text, List items) {
        requests.add(new Object[]{source, argument, text, new ArrayList<Object>(items)});
    }
}
