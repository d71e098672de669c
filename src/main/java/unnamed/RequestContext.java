package unnamed;

import java.util.Map;

/** The listeners registered for a request (library leftover beside FeatureRequestTask). */
public interface RequestContext {
    Map getListeners();
}
