package app.core.services;

import java.util.List;

/**
 * A service page to open: the offers it sells, its title, the reference it stands for and, when it
 * has one, the screen configuration of its page.
 */
public class ServiceInfo {
    public List<String> offerIds;
    public String title;
    public String refId;
    public String screenConfig;
}
