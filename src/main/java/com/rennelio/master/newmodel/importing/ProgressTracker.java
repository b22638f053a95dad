/*
 * Receives progress reports as a current value between a minimum and a maximum.
 */
package com.rennelio.master.newmodel.importing;

public interface ProgressTracker {
    public void notifyProgress(int cur, int min, int max);
}
