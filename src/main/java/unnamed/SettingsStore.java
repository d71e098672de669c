/*
 * Persists one encoded value, under the key set by setKey, to up to three places chosen by bits of
 * a flag: system settings, LocalStore and a SharedPreferences file. writeValue does the work and
 * moves it to a new thread when called on the main thread. WeakHandler lets messages request
 * writes, taking the value from obj and the flag from what. getInstance keeps one shared store in
 * a static field, built from the application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SettingsStore {
    /**
     * Name of the SharedPreferences file that bit 256 writes to.
     */
    public static final String prefsName = TextCodec.decode("SU2hhcmVkUHJlZmVyZW5jZUFkaXU");
    public static SettingsStore instance;
    public final Handler handler;
    public final Context context;

    public String key;
    /**
     * Only replaceValue touches this list, and only when it is non-null; nothing in this class
     * creates it.
     */
    public List<String> values;
    
    public static final class WeakHandler extends Handler{
        /**
         * The reference is weak so a pending message does not keep the store alive; once the store
         * is collected, handleMessage drops the message.
         */
        public final WeakReference ref;
        
        public WeakHandler(SettingsStore settingsStore) {
            super();
            this.ref = new WeakReference(settingsStore);
        }
        
        public WeakHandler(Looper looper, SettingsStore settingsStore) {
            super(looper);
            this.ref = new WeakReference(settingsStore);
        }
        
        @Override
        public final void handleMessage(Message message) {
            final SettingsStore store = (SettingsStore) this.ref.get();
            if (store == null) {
                return;
            }
            if (message != null) {
                final Object obj = message.obj;
                if (obj != null) {
                    // message.what doubles as the flag, so what = 273 writes to all three targets.
                    store.writeValue((String) obj, message.what);
                }
            }
        }
    }

    public SettingsStore(Context context) {
        // Keeping the application context rather than the caller's stops the long-lived singleton
        // from holding an Activity.
        this.context = context.getApplicationContext();
        // A Handler cannot be created on a thread with no Looper, so the main looper is used
        // there.
        if (Looper.myLooper() == null) {
            this.handler = new WeakHandler(Looper.getMainLooper(), this);
        }else{
            this.handler = new WeakHandler(this);
        }
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(context);
                }
            }
        }
        return instance;
    }

    public final void setKey(final String key) {
        this.key = key;
    }

    /**
     * Writes the encoded value to system settings (flag 0x1), the local store (0x10)
     * and shared preferences (0x100); off the main thread when called from it.
     */
    public final synchronized void writeValue(final String value, final int flag) {
        // On the main thread the encoding and writes run in a fresh thread and the method returns
        // at once, so the synchronized lock covers only starting that thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread() {
                @Override 
                public final void run() {
                    String encodeValue = ValueEncoder.encode(value);
                    // A null or empty encoding writes nothing to any target.
                    if (TextUtils.isEmpty(encodeValue)) {
                        return;
                    }
                    // Each bit is tested on its own: flag 17 (1 + 16) writes to system settings
                    // and LocalStore but not to SharedPreferences.
                    if ((flag & 1) > 0) {
                        try {
                            // This path checks canWrite first; the inline path below only catches
                            // the exception.
                            if (Settings.System.canWrite(SettingsStore.this.context)) {
                                Settings.System.putString(SettingsStore.this.context.getContentResolver(), SettingsStore.this.key, encodeValue);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if ((flag & 16) > 0) {
                        LocalStore.put(SettingsStore.this.context, SettingsStore.this.key, encodeValue);
                    }
                    if ((flag & 256) > 0) {
                        final SharedPreferences.Editor edit = SettingsStore.this.context.getSharedPreferences(SettingsStore.prefsName, 0).edit();
                        edit.putString(SettingsStore.this.key, encodeValue);
                        // apply updates the preferences in memory at once and writes them to disk
                        // in the background.
                        edit.apply();
                    }
                }
            }.start();
            return;
        }
        String encodeValue = ValueEncoder.encode(value);
        if (TextUtils.isEmpty(encodeValue)) {
            return;
        }
        if ((flag & 1) > 0) {
            try {
                Settings.System.putString(this.context.getContentResolver(), this.key, encodeValue);
            } catch (Exception ex) {}
        }
        if ((flag & 16) > 0) {
            LocalStore.put(this.context, this.key, encodeValue);
        }
        if ((flag & 256) > 0) {
            final SharedPreferences.Editor edit2 = this.context.getSharedPreferences(SettingsStore.prefsName, 0).edit();
            edit2.putString(this.key, encodeValue);
            edit2.apply();
        }
    }

    public final void replaceValue(final String element) {
        List<String> current = this.values;
        if (current != null) {
            current.clear();
            // clear followed by add leaves values holding exactly element.
            this.values.add(element);
        }
        // 273 is 1 + 16 + 256, so the value goes to all three targets whether or not values was
        // null.
        this.writeValue(element, 273);
    }

}
