package app.guide.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the client config's "network_restrictions" map (keyed by genre): the networks
 * related content of that genre is limited to.
 */
public class Placeholder {
    public List<String> networks = new ArrayList<>();
}
