package unnamed;

/**
 * A request or task that Customer.accept runs. The callback type C is fixed by the request's own
 * type, so the implicitly typed lambdas at the call sites get the right parameter types.
 */
public interface Visitor<C> {
    void visit(Customer customer, C callback);
}
