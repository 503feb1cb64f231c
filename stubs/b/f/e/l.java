package b.f.e;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for androidx's notification manager: hands on to the framework's NotificationManager. */
public class l {

    private final NotificationManager manager;

    public l(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
