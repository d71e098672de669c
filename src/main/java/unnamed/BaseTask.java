package unnamed;

/** A synchronising task with an (int,String) result, run through Customer.accept. */
public abstract class BaseTask implements Visitor<ResultCallback> {
    @Override
    public void visit(Customer customer, ResultCallback callback) {
        syncOrder(customer, callback);
    }

    public abstract void syncOrder(Customer customer, ResultCallback callback);
}
