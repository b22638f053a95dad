package com.rennelio.master.newmodel.services.spotlight;

import com.rennelio.ApplicationProperties;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocDatabaseWatcherAdapter;
import com.rennelio.tests.idgen.IdGenerator;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * Service that allows nardocs to be searched via the notion of spotlight
 * searching. Provides a thin wrapper over creating and searching based off of
 * an index of nardocs.
 * 
 */
public class SpotlightSearchService extends NardocDatabaseWatcherAdapter implements Serializable {

	private static final String FIELD_CATEGORY = "CATEGORY";
	private static final String FIELD_CAPTION = "CAPTION";
	private static final String FIELD_BODY = "BODY";
	private static final String FIELD_ID = "ID";
	
	private static final Logger LOGGER = Logger.getLogger(SpotlightSearchService.class.getName());
	
	private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
	private static final ScheduledExecutorService SCHEDULED_EXECUTOR = Executors.newSingleThreadScheduledExecutor();

	private static final long serialVersionUID = 785871248418513522L;

	@Override
	public boolean equals(Object other) {
		return other instanceof SpotlightSearchService;
	}

	@Override
	public int hashCode() {
		return 232419764;
	}

	private String indexPath;

	private final Integer indexMutex = -456878323;

	private final Set<Long> indexedNardocs = Collections.synchronizedSet(new HashSet<Long>());

	private transient Directory directory;
	private transient IndexWriter indexWriter;
	private transient ScheduledFuture indexCloser;

	public SpotlightSearchService() {
		initialize();
	}

	public SpotlightSearchService(String indexPath, Set<Long> indexedNardocs) {
		this.indexPath = indexPath;
		this.indexedNardocs.addAll(indexedNardocs);
		initialize();
	}
	
	/**
	 * @return the indexPath
	 */
	public String getIndexPath() {
		return indexPath;
	}

	/**
	 * @return the indexedNardocs
	 */
	public Set<Long> getIndexedNardocs() {
		synchronized (indexMutex) {
			return new HashSet<Long>(indexedNardocs);
		}
	}
	
	private void setIndexPathToRandomDir() {
		File indexDirectory = new File(ApplicationProperties.getRenneLioSettingsPath(), ".index");
		indexDirectory.mkdirs();
		
		File serviceDirectory = new File(indexDirectory, String.valueOf(IdGenerator.getInstance().getNextId()));
		indexPath = serviceDirectory.getAbsolutePath();
		serviceDirectory.mkdirs();
		
		indexedNardocs.clear();
	}
	
	private void initialize() {
		try {
			if (indexPath == null || !new File(indexPath).exists()) {
				setIndexPathToRandomDir();
			}
			directory = FSDirectory.getDirectory(indexPath);
		} catch (IOException e) {
			LOGGER.warning(e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>
	 * Indexes a nardoc, only a reference to the nardoc is held, in the form of a Long
	 * object.
	 * <p>
	 * Implementation Note: Nardocs whose ids are contained with in the indexed
	 * set, are ignored.
	 *
	 * @param nardoc
	 *            Nardoc to index
	 */
	@Override
	public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc) {
		if (!indexedNardocs.contains(nardoc.getId())) {
			EXECUTOR.execute(new IndexingRunnable(nardoc));
		}
	}
	
	@Override
	public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc) {
		EXECUTOR.execute(new UnindexingRunnable(oldNardoc));
		EXECUTOR.execute(new IndexingRunnable(newNardoc));
	}
	
	@Override
	public void notifyNardocRemoved(NardocDatabase database, Nardoc nardoc) {
		EXECUTOR.execute(new UnindexingRunnable(nardoc));
	}

	/**
	 * <p>
	 * Searches the index. Returning a {@link SearchResult} holding all found
	 * nardocIds (as longs), and the time it took to complete the search.
	 * </p><br>
	 * <p>
	 * Implementation note: If indexing is in process, will return
	 * {@link SearchResult#NULL}; if the search fails, will return null.
	 * </p>
	 *
	 * @param expression
	 *            String of the expression to search for.
	 *
	 * @return a SearchResult instance, holding the details of the search.
	 */
	@SuppressWarnings("boxing")
	public SearchResult searchWith(String expression) {
		synchronized (indexMutex) {
			waitUntilIndexClosed();

			if (isIndexingInProgress()) {
				return SearchResult.NULL;
			}

			IndexSearcher searcher = null;
			try {
				long startTime = System.currentTimeMillis();
				
				Query query = buildQuery(expression);

				searcher = new IndexSearcher(directory);
				Hits hits = searcher.search(query);

				int length = hits.length();
				LOGGER.info("Found " + length + " documents for: " + expression);

				Set<Long> ids = new HashSet<Long>(length);

				for (int i = 0; i < length; i++) {
					Document document = hits.doc(i);
					String nardocId = document.getField(FIELD_ID).stringValue();
					ids.add(new Long(nardocId));
				}

				float searchTime = (System.currentTimeMillis() - startTime) / 1000.0f;
				return new SearchResult(ids, searchTime);
			} catch (IOException e) {
				LOGGER.warning(e.toString());
				e.printStackTrace();
			} catch (ParseException e) {
				LOGGER.warning(e.toString());
				e.printStackTrace();
			} finally {
				try {
					if (searcher != null) {
						searcher.close();
					}
				} catch (IOException e) {
					LOGGER.warning(e.toString());
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * Waits on the index mutex until a pending index close has run, or the
	 * thread is interrupted.
	 */
	private void waitUntilIndexClosed() {
		while (indexCloser != null) {
			try {
				indexMutex.wait();
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	/**
	 * Compounds a query. Returns a new Query that matches the given expression.
	 * the expression will be split upon spaces, this will not support the
	 * finding exact strings in the index. This simple improves the quality of
	 * the built query.
	 *
	 * @param expression
	 *            Expression to use for the query.
	 * @return the query built to run.
	 * @throws ParseException
	 */
	private static BooleanQuery buildQuery(String expression) throws ParseException {
		Query bodyQuery = new QueryBuilder(FIELD_BODY).build(expression);
		Query captionQuery = new QueryBuilder(FIELD_CAPTION).build(expression);
		Query categoryQuery = new QueryBuilder(FIELD_CATEGORY).build(expression);

		BooleanQuery booleanQuery = new BooleanQuery();
		booleanQuery.add(bodyQuery, BooleanClause.Occur.SHOULD);
		booleanQuery.add(captionQuery, BooleanClause.Occur.SHOULD);
		booleanQuery.add(categoryQuery, BooleanClause.Occur.SHOULD);
		booleanQuery.setMinimumNumberShouldMatch(1);

		return booleanQuery;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		initialize();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		closeIndex();
		synchronized (indexMutex) {
			out.defaultWriteObject();
		}
	}

	/**
	 * Determines whether or not this instance has indexed the given <code>count</code>
	 * of nardocs.
	 * @param count
	 * @return
	 */
	public boolean hasIndexedCount(int count) {
		return indexedNardocs.size() == count;
	}

	private void openIndexFileIfNecessary() throws IOException {
		synchronized (indexMutex) {
			if (indexWriter == null) {
				boolean ok;
				do {
					try {
						indexWriter = new IndexWriter(directory, new SimpleAnalyzer());
						ok = true;
					} catch (IOException e) {
						ok = false;
						if (indexPath != null) {
							new File(indexPath).delete();
						}
						indexPath = null;
						initialize();
					}
				} while (!ok);
			}

			scheduleIndexClose();
		}
	}

	private boolean isIndexingInProgress() {
		synchronized (indexMutex) {
			return indexCloser != null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		closeIndex();
		super.finalize();
	}

	private void closeIndex() {
		new IndexCloser().run();
	}

	private void scheduleIndexClose() {
		synchronized (indexMutex) {
			if (indexCloser != null && !indexCloser.cancel(true)) {
				return;
			}

			indexCloser = SCHEDULED_EXECUTOR.schedule(new IndexCloser(), 100, TimeUnit.MILLISECONDS);
		}
	}
	
	private class IndexCloser implements Runnable {
		
		@Override
		public void run() {
			if (indexWriter == null) {
				return;
			}
			
			synchronized (indexMutex) {
				if (indexWriter != null) {
					try {
						indexWriter.close();
					} catch (IOException e) {
						LOGGER.severe("Exception: " + e);
						e.printStackTrace();
					}
					indexWriter = null;
					indexCloser = null;
				}

				indexMutex.notifyAll();
			}
		}
	}
	
	private class IndexingRunnable implements Runnable {
		
		private final Nardoc nardoc;
		
		public IndexingRunnable(Nardoc nardoc) {
			this.nardoc = nardoc;
		}
		
		@Override
		public void run() {
			
			// Build the document to be indexed.
			Document document = new Document();
			document.add(new Field(FIELD_BODY, nardoc.getBody().toString(), Field.Store.YES, Field.Index.TOKENIZED));
			document.add(new Field(FIELD_CAPTION, nardoc.getCaption(), Field.Store.YES, Field.Index.TOKENIZED));
			document.add(new Field(FIELD_CATEGORY, nardoc.getCategory().getName(), Field.Store.YES, Field.Index.TOKENIZED));
			document.add(new Field(FIELD_ID, nardoc.getId().toString(), Field.Store.YES, Field.Index.UN_TOKENIZED));
		
			// Add the document to the index.
			if (!indexedNardocs.contains(nardoc.getId())) {
				synchronized (indexMutex) {
					try {
						openIndexFileIfNecessary();
						indexWriter.addDocument(document);
						indexedNardocs.add(nardoc.getId());
						if (indexWriter.docCount() % 500 == 0) {
						}
					} catch (IOException e) {
						LOGGER.warning(e.toString());
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private class UnindexingRunnable implements Runnable {

		private final Nardoc nardoc;
		
		public UnindexingRunnable(Nardoc nardoc) {
			this.nardoc = nardoc;
		}

		@Override
		public void run() {
			synchronized (indexMutex) {
				try {
					openIndexFileIfNecessary();
					
					indexWriter.deleteDocuments(new Term(FIELD_ID, nardoc.getId().toString()));
					indexedNardocs.remove(nardoc.getId());
				} catch (IOException e) {
					LOGGER.warning(e.toString());
					e.printStackTrace();
				}
			}
		}
	}
}
