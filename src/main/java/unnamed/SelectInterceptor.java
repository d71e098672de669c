package unnamed;

/** Asked before the area list switches its selection; groupNumber is the Customer index. */
@FunctionalInterface
public interface SelectInterceptor {
    boolean canSelect(int groupNumber);
}
