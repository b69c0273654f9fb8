// Stand-in for the Firebase job dispatcher's driver (GooglePlayDriver): it runs a job by starting
// the job's JobService through the framework, with the job's tag in the extra "tag".
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GooglePlayDriver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    /**
     * Starts the service at once instead of handing the job to Google Play services.
     */
    void schedule(Job job) {
        Log.d("GooglePlayDriver", "schedule " + job.getTag());
        Intent intent = new Intent(context, job.getService());
        intent.putExtra(JobService.EXTRA_TAG, job.getTag());
        context.startService(intent);
    }
}
