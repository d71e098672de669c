package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches through the ApiService found in ServiceLocator at construction. With no service, fetch
 * returns a new empty list instead of searching.
 */
public class CandidateFetcher {
    public final ApiService service;

    public CandidateFetcher() {
        this.service = (ApiService) ServiceLocator.get(ApiService.class);
    }

    public List fetch(String query, int limit) {
        ApiService service = this.service;
        if (service == null) {
            return new ArrayList();
        } else {
            return service.search(query, limit);
        }
    }
}
