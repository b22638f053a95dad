/*
 * Accepts progress reports and ignores them, for callers that need a tracker but show no progress.
 */
package com.rennelio.master.newmodel.importing;

public class SimpleProgressTrackerImpl implements ProgressTracker {

    public void notifyProgress(int cur, int min, int max) {
    }

}
