/*
 * Stand-in for a helper of the Adobe Mobile SDK that the SDK copy in app/analytics/tracking calls
 * under the name app.mobile; it hands on to the served Adobe Mobile library (com.adobe.mobile)
 * where that has a public call.
 */
package app.mobile;

import com.adobe.mobile.Visitor;
import com.adobe.mobile.VisitorID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The visitor's ids: the Marketing Cloud id and the customer ids by type. */
public class IdentityService {
    public static final IdentityService INSTANCE = new IdentityService();

    public static IdentityService getInstance() {
        return INSTANCE;
    }

    public String getIdentifier() {
        return Visitor.getMarketingCloudId();
    }

    public Map<String, String> getIdentifiers() {
        HashMap<String, String> ids = new HashMap<>();
        ids.put("mid", Visitor.getMarketingCloudId());
        List<VisitorID> visitorIds = Visitor.getIdentifiers();
        if (visitorIds != null) {
            for (VisitorID id : visitorIds) {
                ids.put(id.idType, id.id);
            }
        }
        return ids;
    }
}
