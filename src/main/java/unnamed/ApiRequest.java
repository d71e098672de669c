package unnamed;

/** A request with an (int,String) result, run through Customer.accept. */
public abstract class ApiRequest implements Visitor<ResultCallback> {
    @Override
    public void visit(Customer customer, ResultCallback callback) {
        execute(customer, callback);
    }

    public abstract void execute(Customer customer, ResultCallback callback);
}
