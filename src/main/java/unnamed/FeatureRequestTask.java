/*
 * Request task of kind 4 that never asks to register and reports no required features;
 * unregistering removes the null-keyed listener entry and completes the source with false.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class FeatureRequestTask extends BaseRequestTask {
  public FeatureRequestTask(ApiClient client, CompletionSource source) {
    super(4, source);
  }

  @Override
  public final void onComplete(RegistrationCallback callback, boolean success) {}

  @Override
  public final boolean shouldRegister(RequestContext context) {
    CastHelper.check(context.getListeners().get(null));
    return false;
  }

  @Override
  public final Feature[] getRequiredFeatures(RequestContext context) {
    CastHelper.check(context.getListeners().get(null));
    return null;
  }

  @Override
  public final void unregister(RequestContext context) {
    CastHelper.check(context.getListeners().remove(null));
    // Completes the completion source with false after the null-keyed listener entry is removed.
    completionSource.setResult(false);
  }
}
