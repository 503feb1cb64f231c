package b.f.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/** Stand-in for androidx's notification builder: hands on to the framework's Notification.Builder. */
public class h {

    /** Holds the icon and vibration pattern that callers set directly. */
    public final Notification N = new Notification();
    public int C;
    public PendingIntent f;
    public int l;
    public String A;

    private final Notification.Builder builder;

    public h(Context context, String channelId) {
        builder = new Notification.Builder(context, channelId);
    }

    public h b(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public h a(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public h c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public h a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public h a(int argb, int onMs, int offMs) {
        builder.setLights(argb, onMs, offMs);
        return this;
    }

    public h a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public Notification a() {
        return builder.setSmallIcon(N.icon).setColor(C).setContentIntent(f).setPriority(l)
                .setCategory(A).setVibrate(N.vibrate).build();
    }
}
