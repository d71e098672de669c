/*
 * Sends events by wrapping each one in a SendRequest that carries this submitter's fixed target,
 * name, metadata and encoding. The request is then handed to the dispatcher together with an error
 * listener.
 */
package unnamed;

public final class RequestSubmitter implements EventChannel {
  public final TargetContext storage;
  public final String name;
  public final Encoding options;
  public final PayloadMeta meta;
  public final RequestDispatcher dispatcher;

  public RequestSubmitter(
      TargetContext storage,
      String name,
      Encoding options,
      PayloadMeta meta,
      RequestDispatcher dispatcher) {
    this.storage = storage;
    this.name = name;
    this.options = options;
    this.meta = meta;
    this.dispatcher = dispatcher;
  }

  @Override
  public void send(PendingEvent request) {
    // send uses the shared DefaultErrorListener. Callers that need their own error handling call
    // submit directly.
    submit(request, DefaultErrorListener.getInstance());
  }

  public void submit(PendingEvent request, SendErrorListener errorListener) {
    dispatcher.dispatch(
        SendRequest.builder()
            .setTarget(storage)
            .setEvent(request)
            .setName(name)
            .setMeta(meta)
            .setEncoding(options)
            .build(),
        errorListener);
  }

  /**
   * Accepts an exception and does nothing with it.
   */
  public static void ignoreError(Exception e) {}
}
