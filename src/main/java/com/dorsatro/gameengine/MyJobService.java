/*
 * Receives the job when Firebase JobDispatcher fires it; it logs the job's tag, keeps no state and
 * has no work to hand to a background thread.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * The job that FirebaseNotificationReceiver schedules for a pushed data payload. The payload is
 * already logged by the receiver, so the job only records that it ran and finishes at once.
 */
public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        Log.d("MyJobService", "Performing scheduled job " + job.getTag());

        // false: no work goes on in the background, so the job is finished.
        return false;
    }
}
