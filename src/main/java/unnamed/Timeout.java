package unnamed;

/** How long an operation may take; no limit is set. */
public class Timeout {
}
