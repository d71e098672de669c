package unnamed;

import com.google.android.gms.common.api.Status;

/** Turns a failed status into an exception (library leftover beside ApiMethodCall). */
public interface ExceptionMapper {
    Exception toException(Status status);
}
