/*
 * Receives requests to add, remove and update nardocs, and each request returns a boolean. NULL
 * accepts every request, logs it at FINEST and returns false, and both of its update methods also
 * print a line to standard output.
 */
package com.rennelio.master.newmodel;

import java.util.logging.Logger;

public interface NardocSink {

    public boolean addNardoc(Nardoc nardoc);
    
    public boolean removeNardoc(Nardoc nardoc);
    
    public boolean updateNardoc(Nardoc oldNardoc, Nardoc newNardoc);
    
    /**
     * Same as the three-argument update, but it carries an owner object along with the change.
     */
    public boolean updateNardoc(Nardoc oldNardoc, Nardoc newNardoc, Object owner);

    public static final NardocSink NULL = new NardocSink() {
        
        // Every NULL call logs at FINEST, so the messages show only when that level is enabled for
        // the logger named after NardocSink.
        private final Logger LOGGER = Logger.getLogger(NardocSink.class.getName());
        
        @Override
        public boolean addNardoc(Nardoc nardoc) {
            LOGGER.finest("Adding nardoc " + nardoc + " to nowhere!");
            
            return false;
        }

        @Override
        public boolean removeNardoc(Nardoc nardoc) {
            LOGGER.finest("Removing nardoc " + nardoc + " from nowhere!");
            
            return false;
        }

        @Override
        public boolean updateNardoc(Nardoc oldNardoc, Nardoc newNardoc) {
            LOGGER.finest("Updating nardoc " + oldNardoc + " in nowhere!");
            System.out.println("pointlessly updating nardoc BS");
            return false;
        }

        @Override
        public boolean updateNardoc(Nardoc oldNardoc, Nardoc newNardoc, Object owner) {
            LOGGER.finest("Updating nardoc " + oldNardoc + " in nowhere!");
            System.out.println("pointlessly updating nardoc BS");
            return false;
        }
    };
}
