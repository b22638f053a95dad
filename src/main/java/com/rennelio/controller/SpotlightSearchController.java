/*
 * Debounces spotlight searches. A watcher on the search panel reacts to each text change by
 * cancelling any pending search and scheduling a new one 200 ms later on a single-thread executor,
 * so only the last text of a typing burst is searched. A finished search puts the hit count and
 * search time in the field's tooltip and narrows the filterable view to the matching ids. Blank
 * text clears the tooltip and unfilters, and terminate detaches the watcher and cancels pending
 * work.
 */
package com.rennelio.controller;

import com.rennelio.RenneLio;
import com.rennelio.gui.components.search.JSpotlightSearchPanel;
import com.rennelio.master.newmodel.NardocFilterable;
import com.rennelio.master.newmodel.services.spotlight.SearchResult;
import com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService;
import com.rennelio.patterns.Terminatable;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SpotlightSearchController implements Terminatable {

    private final JSpotlightSearchPanel searchPanel;
    private final SpotlightSearchService searchService;
    private final NardocFilterable nardocFilterable;
    private final ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
    /**
     * One worker thread, so searches and unfilter tasks run one at a time in the order they were
     * scheduled.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final SearchingWatcher searchingWatcher;
    /**
     * Volatile because terminate may read and cancel it on a different thread from the watcher.
     */
    private volatile ScheduledFuture futureSearcher;

    public SpotlightSearchController(JSpotlightSearchPanel searchPanel, SpotlightSearchService searchService, NardocFilterable nardocFilterable) {
        this.searchPanel = searchPanel;
        this.searchService = searchService;
        this.nardocFilterable = nardocFilterable;

        searchingWatcher = new SearchingWatcher();
        searchPanel.addWatcher(searchingWatcher);
    }

    @Override
    public void terminate() {
        searchPanel.removeWatcher(searchingWatcher);
        cancelCurrentSearch();
    }

    private void cancelCurrentSearch() {
        if(futureSearcher != null) {
            // Passing true also interrupts a search that has already started.
            futureSearcher.cancel(true);
            futureSearcher = null;
        }
    }

    private class SearchingRunnable implements Runnable {
        private final String newText;

        private SearchingRunnable(final String newText) {
            this.newText = newText;
        }

        @Override
        public void run() {
            SearchResult result = searchService.searchWith(newText.trim());
            Set<Long> matchingNardocIDs = result.getNardocIds();
            // A null id set leaves both the tooltip and the filter as they were.
            if(null != matchingNardocIDs) {
                String s = resourceBundle.getString("JNardocDatabaseTree.searchField.tooltip");
                // The bundle pattern receives the match count as {0} and the search time as {1}.
                String tooltip = MessageFormat.format(s, matchingNardocIDs.size(), result.getSearchTime());
                searchPanel.getSearchField().setToolTipText(tooltip);
                nardocFilterable.filter(matchingNardocIDs);
            }
        }
    }

    private class SearchingWatcher implements JSpotlightSearchPanel.Watcher {
        /**
         * Synchronized so that concurrent field changes cannot interleave the cancel and the
         * reschedule and leave an earlier task uncancelled.
         */
        @Override
        public synchronized void notifySearchFieldChange(String text) {
            cancelCurrentSearch();
            if(null != text && text.trim().length() > 0) {
                // Example: typing "ab" then "abc" within 200 ms cancels the "ab" task, so only
                // "abc" is searched; the text is trimmed later, in run.
                futureSearcher = executor.schedule(new SearchingRunnable(text), 200, TimeUnit.MILLISECONDS);
            } else {
                searchPanel.getSearchField().setToolTipText("");
                // Unfiltering is queued on the executor instead of run directly, which keeps it
                // behind any search task already running there.
                futureSearcher = executor.schedule(new Runnable() { // clear the filter
                    @Override public void run() {
                        nardocFilterable.unfilter();
                    }
                }, 0, TimeUnit.MILLISECONDS);
            }
        }
    }
}
