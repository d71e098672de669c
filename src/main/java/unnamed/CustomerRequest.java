package unnamed;

/** A request with an (int,String) result, run through Customer.accept. */
public abstract class CustomerRequest implements Visitor<ResultCallback> {
    @Override
    public void visit(Customer customer, ResultCallback callback) {
        runRequest(customer, callback);
    }

    public abstract void runRequest(Customer customer, ResultCallback callback);
}
