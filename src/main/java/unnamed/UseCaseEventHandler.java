package unnamed;

public interface UseCaseEventHandler extends EventCallback {
     ConfigStore.Key EVENT_CALLBACK_KEY = ConfigStore.Key.create("camerax.core.useCaseEventCallback", androidx.camera.core.q.b.class);

     /**
      * Hands the configured callback, or the default, to the dispatcher, then returns it.
      */
     default androidx.camera.core.q.b getEventCallback(androidx.camera.core.q.b defaultCallback) {
          androidx.camera.core.q.b callback = (androidx.camera.core.q.b) getOption(EVENT_CALLBACK_KEY, defaultCallback);
          EventDispatcher.dispatch(callback);
          return callback;
     }
}
