package unnamed;

import java.util.List;

/** A search service (library leftover beside CandidateFetcher). */
public interface ApiService {
    List search(String query, int limit);
}
