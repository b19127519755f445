package ad.splash.render;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records each uncaught exception in files/crash.log (time, umid, app, thread, stack trace) and then
 * hands it on to the handler that was there before (without one, prints it as Java would), so the
 * process ends as it would have.
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler next;
    private File logFile;
    private String umid;

    /**
     * Becomes the default handler. A CrashManager of an earlier start is replaced, not chained.
     */
    synchronized void attach(Context context, String umid) {
        this.logFile = new File(context.getFilesDir(), "crash.log");
        this.umid = umid;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            next = current instanceof CrashManager ? ((CrashManager) current).next : current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            record(thread, throwable);
        } catch (Throwable ignored) {
            // the record is lost, the exception still goes on
        }
        if (next != null) {
            next.uncaughtException(thread, throwable);
        } else {
            throwable.printStackTrace();
        }
    }

    private synchronized void record(Thread thread, Throwable throwable) throws Exception {
        if (logFile == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            out.println(time + " umid=" + umid + " " + AppStability.describe() + " thread=" + thread.getName());
            throwable.printStackTrace(out);
        }
    }
}
