package unnamed;

/**
 * The app's settings as App reaches them: {@code AppPrefs.Companion.getInstance()} is the data
 * layer's {@link FoodDataRepository.AppPrefs} (prefs "DB.App"), and {@link #init()} opens the data
 * layer (Room database, DAOs, prefs), which must happen before Customer is built.
 */
public final class AppPrefs {

    public static final class Companion {
        public static FoodDataRepository.AppPrefs getInstance() {
            return FoodDataRepository.AppPrefs.getInstance();
        }
    }

    public static void init() {
        FoodDataRepository.init();
    }
}
