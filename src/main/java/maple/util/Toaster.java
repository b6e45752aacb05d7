package maple.util;

import android.app.Application;
import android.widget.Toast;

/**
 * Makes toasts from the Application, so a toast can outlive the screen that asked for it.
 */
public class Toaster {

    private final Application app;

    public Toaster(Application app) {
        this.app = app;
    }

    public Toast makeText(CharSequence text, int duration) {
        return Toast.makeText(app, text, duration);
    }
}
