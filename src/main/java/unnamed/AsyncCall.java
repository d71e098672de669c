/*
 * Declares an asynchronous call whose outcome is reported through a nested Callback with one
 * success method and one failure method.
 */
package unnamed;

public interface AsyncCall {
	DataSource2 getRequest();
	void execute(LoadPriority input, AsyncCall.Callback callback);
	void cancel();
	void reset();
	Class<?> getType();
	public static interface Callback {
		void onSuccess(Object d);
		void onFailure(Exception e);
	}
}
