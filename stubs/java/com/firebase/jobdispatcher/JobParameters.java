// Stand-in for the Firebase job dispatcher's job parameters (JobParameters): what a JobService is
// told about the job it runs.
package com.firebase.jobdispatcher;

/**
 * Carries only the tag.
 */
public interface JobParameters {
    String getTag();
}
