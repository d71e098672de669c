/*
 * String helpers for describing objects. describe returns a LazyMonad's own toString; for anything
 * else it returns target plus '@' plus its identity hash in hex, and falls back to the class name
 * if building that string throws.
 */
package unnamed;

public abstract class ObjectStringsKt {
    public static final String getSimpleClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static final String identityHashString(Object obj) {
        // For example, an identity hash of 255 gives "ff", with no padding.
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String describe(Target target) {
        Object result;
        if (target instanceof LazyMonad) {
            return target.toString();
        }
        try {
            result = Result.constructorImpl(target + "@" + identityHashString(target));
        } catch (Throwable th) {
            result = Result.constructorImpl(Errors.fromThrowable(th));
        }
        if (Result.exceptionOrNull(result) != null) {
            result = target.getClass().getName() + '@' + identityHashString(target);
        }
        return (String) result;
    }
}
