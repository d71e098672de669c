/*
 * Holds one sign-in result. deliverResult stores the result in the owner's public field and
 * replaces any earlier value.
 */
package unnamed;

import com.google.android.gms.signin.internal.zak;

/** Receives a sign-in result. */
public final class ResultDispatcher {
    public zak result;

    public static void deliverResult(ResultDispatcher owner, zak result) {
        owner.result = result;
    }
}
