package unnamed;

/**
 * A task whose callback type C is JsonCallback or ResultCallback; a subclass overrides the execute
 * of its own callback type.
 */
public abstract class CustomerTask<C> implements Visitor<C> {
    @Override
    public void visit(Customer customer, C callback) {
        if (callback instanceof JsonCallback) {
            execute(customer, (JsonCallback) callback);
        } else {
            execute(customer, (ResultCallback) callback);
        }
    }

    public void execute(Customer customer, JsonCallback callback) {
    }

    public void execute(Customer customer, ResultCallback callback) {
    }
}
