/*
 * Keeps one instance per subclass in a static map, which getGlobal fills lazily. It first tries a
 * copy Java-serialized to the app's files directory under the class name, and only when that
 * yields nothing does it call the subclass's (Application) constructor reflectively. init must run
 * before any getGlobal or saveGlobalData, because both the file path and the Application handed to
 * components come from the static sApplication. saveGlobalData writes an instance back to the same
 * file that restore later reads.
 */
package wellanex.tencent_clound_im;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * An app-wide component, one instance per class. getGlobal restores the instance saved by
 * saveGlobalData (Java serialization of its non-transient fields), or creates it through its
 * (Application) constructor; onInitialize runs after either.
 */
public abstract class AppComponent implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "AppComponent";
    /**
     * Keyed by the exact Class passed to getGlobal. No code here removes an entry, so a component
     * stays cached for the life of the process once created.
     */
    private static final Map<Class<?>, AppComponent> sComponents = new HashMap<>();
    private static Application sApplication;

    /**
     * Transient, so it is not written by saveGlobalData. restore sets it again from sApplication
     * after reading, or a restored component would return null from getApplication.
     */
    private transient Application mApplication;

    protected AppComponent(Application application) {
        mApplication = application;
    }

    /**
     * Called once by the Application before the first getGlobal.
     */
    public static void init(Application application) {
        sApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void onInitialize() {
    }

    public static synchronized <T extends AppComponent> T getGlobal(Class<T> cls) {
        AppComponent component = sComponents.get(cls);
        if (component == null) {
            component = restore(cls);
            if (component == null) {
                try {
                    Constructor<T> constructor = cls.getDeclaredConstructor(Application.class);
                    // Lets the call reach a non-public constructor, such as a protected one like
                    // AppComponent's own.
                    constructor.setAccessible(true);
                    component = constructor.newInstance(sApplication);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + cls.getName(), e);
                }
            }
            // Stored before onInitialize runs. Because the method lock is reentrant, a getGlobal
            // for the same class made from inside onInitialize returns this instance instead of
            // building a second one.
            sComponents.put(cls, component);
            component.onInitialize();
        }
        return cls.cast(component);
    }

    public synchronized void saveGlobalData() {
        ObjectOutputStream out = null;
        try {
            // Overwrites the file named after the runtime class, which is the name restore looks
            // up when getGlobal is given that same class.
            out = new ObjectOutputStream(new FileOutputStream(file(getClass())));
            out.writeObject(this);
        } catch (Exception e) {
            Log.e(TAG, "save " + getClass().getName(), e);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static AppComponent restore(Class<?> cls) {
        File file = file(cls);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // A missing class, a changed serialVersionUID or a corrupt file all land in the catch
            // below, so getGlobal falls back to constructing a fresh instance.
            AppComponent component = (AppComponent) in.readObject();
            component.mApplication = sApplication;
            return component;
        } catch (Exception e) {
            Log.e(TAG, "restore " + cls.getName(), e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static File file(Class<?> cls) {
        // For example, a component class a.b.C maps to <filesDir>/a.b.C.ser.
        return new File(sApplication.getFilesDir(), cls.getName() + ".ser");
    }
}
