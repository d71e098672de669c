package unnamed;

/** A future's completion callback: a(result) on success, b(error) on failure. */
public interface s50 {
    void a(Object result);

    void b(Throwable error);
}
