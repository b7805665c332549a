/*
 * Wraps an activity in a Runnable whose run passes that activity to ProcessFinisher.a, wherever
 * the runnable is executed.
 */
package unnamed;

import android.app.Activity;

import org.acra.util.ProcessFinisher;

public final class ActivityFinisher implements Runnable {

    public final Activity activity;

    public ActivityFinisher(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProcessFinisher.a(this.activity);
    }
}
