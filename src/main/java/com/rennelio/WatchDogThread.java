package com.rennelio;

/**
 *         Ticks the wait dialog every 0.5 seconds until told to stop.
 */
/*package*/ class WatchDogThread extends Thread {

    boolean breakLoop;
    WaitDialog dlg;

    @Override
    public void run() {
        while(! breakLoop) {
            dlg.onTimeout();
            try {
                sleep(500);
            } catch(InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

}
