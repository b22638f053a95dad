/*
 * Builds and queries a Lucene index on disk for one narrative database, with one index directory
 * per context name. indexTree opens a writer, walks the node tree depth first and hands each node
 * the service, then closes the writer. search opens a searcher, matches the text against the name
 * and body fields, and returns the IDs of matching nodes. The writer and searcher are held in
 * fields, opened lazily and reset to null on close.
 */
package com.rennelio.refactor.data.model;

import com.rennelio.ApplicationProperties;
import com.rennelio.master.newmodel.services.spotlight.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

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
import org.apache.lucene.store.FSDirectory;

public class SearchService {


	private static final String FIELD_BODY = "BODY";

	private static final String FIELD_NAME = "NAME";
	
	private static final String FIELD_ID = "ID";
	
	private NarrativeDatabase DATABASE = null;

	private IndexWriter WRITER = null;

	private IndexSearcher SEARCHER = null;
	
	private String CONTEXT = null;
	
	private boolean OVERRIDE = false;
	
	private FSDirectory DIRECTORY = null;
	
	public SearchService(NarrativeDatabase db, String context) throws IOException {

		DATABASE = db;
		
		CONTEXT = context;
		
		// OVERRIDE is fixed here, true only when the index path did not exist at construction, and
		// every node receives it during traversal.
		DIRECTORY = FSDirectory.getDirectory(getIndexPath());
		
		File file = new File(getIndexPath());
		
		if(!file.exists()) {
			
			OVERRIDE = true;
		}
	}

	public String getIndexPath() {
		
		return ApplicationProperties.getSearchPath() + File.separator + CONTEXT + ".idx";
	}
	
	/**
	 * The writer stays open for the whole walk and is closed once at the end, which also flushes
	 * it.
	 */
	public void indexTree() throws IOException {
		
		openIndex();
		
		traverseTree(DATABASE.getRoot());
		
		closeIndex();
	}
	
	public void openIndex() throws IOException {
		
		// Repeated calls reuse the open writer, so openIndex can be called without first checking
		// WRITER.
		if(WRITER == null) {
			
			WRITER = new IndexWriter(DIRECTORY, new SimpleAnalyzer());
		}
	}
	
	public void closeIndex()  {
		
		try { 
			
		    if(WRITER != null)  {
			
		    	WRITER.flush();
			
		    	WRITER.close();
			
		    	// Resetting to null lets a later openIndex or reindex create a new writer.
		    	WRITER = null;
		    }
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	public void openSearcher() throws IOException {
		
		if(SEARCHER == null) {
			
			SEARCHER = new IndexSearcher(DIRECTORY);
		}
	}
	
	public void closeSearcher() throws IOException {
		
		if(SEARCHER != null) {
			
			SEARCHER.close();
			
			SEARCHER = null;
		}
	}
	
	/**
	 * Pre-order traversal: a parent is passed to index before any of its children.
	 */
	private void traverseTree(NarrativeDatabaseNode node) {
		
		node.index(this, OVERRIDE);
		
		for(NarrativeDatabaseNode child : node.getChildren()) {
			traverseTree(child);
		}
	}
	
	public String getContext() {
		
		return CONTEXT;
	}
	
	/**
	 * The same text is parsed once per field, and at least one SHOULD clause must match. A
	 * document whose name matches but whose body does not is therefore still found.
	 */
	private BooleanQuery buildQuery(String string) throws ParseException {
		
		Query body = new QueryBuilder(FIELD_BODY).build(string);
		
        Query name = new QueryBuilder(FIELD_NAME).build(string);
        
        BooleanQuery booleanQuery = new BooleanQuery();
        
        booleanQuery.add(body, BooleanClause.Occur.SHOULD);
        booleanQuery.add(name, BooleanClause.Occur.SHOULD);
        booleanQuery.setMinimumNumberShouldMatch(1);
        
        return booleanQuery;
	}
	
	/**
	 * Each hit contributes its stored ID, and the set drops duplicates. On any exception null is
	 * returned instead of a set, and the finally block closes the searcher in every case, so each
	 * search opens a fresh one.
	 */
	public HashSet<String> search(String string) throws IOException {
		
		openSearcher();
		
		HashSet<String> results = new HashSet<String>();
		
	    try{
	    	
	    	long startTime = System.currentTimeMillis();
	    	
	    	Query query = buildQuery(string);
            Hits hits = SEARCHER.search(query);
            
            int length = hits.length();
	 
            System.out.println("Found " + length + " documents for: " + string);
	    
            for(int i = 0; i < length; i++){
            	
                Document document = hits.doc(i);
                
                String idString = document.getField(FIELD_ID).stringValue();
	     
                results.add(idString);
                
            } 
            
            float seconds = (System.currentTimeMillis()-startTime)/1000.0f;
            
            System.out.println("total search time:" + seconds);
            
            return results;
	    }
	    
	    catch(Exception e){
	    	
	      e.printStackTrace();
	    }
	    
	    finally {
	    	
	    	closeSearcher();
	    }
		
		return null;
	}
	
	public Document getDocument(NarrativeDatabaseNode node) {
		
		Document document = new Document();
		
		// The ID is stored untokenized so the exact Term in reindex can find and replace this
		// document.
		document.add(new Field(FIELD_ID, node.getId(), Field.Store.YES, Field.Index.UN_TOKENIZED));
		
		// Only Narrative nodes carry a body, so other nodes can be matched by name only.
		if(node instanceof Narrative) {
			
			document.add(new Field(FIELD_BODY, ((Narrative) node).getBody(), Field.Store.YES, Field.Index.TOKENIZED));
		}
		
		document.add(new Field(FIELD_NAME, node.getName(), Field.Store.YES, Field.Index.TOKENIZED));
		
		return document;
	}
	
	/**
	 * openIndex must already have been called, because WRITER is null otherwise.
	 */
	public void index(NarrativeDatabaseNode node) throws IOException {
		
		Document document = getDocument(node);
		
		WRITER.addDocument(document);
	}
	
	public void reindex(NarrativeDatabaseNode node) throws IOException {
		
		openIndex();
		
		Document document = getDocument(node);
		
		// updateDocument removes every document with this ID and adds the new one, so a node is
		// not indexed twice.
		WRITER.updateDocument(new Term(FIELD_ID, node.getId()), document);
		
		closeIndex();
	}
}
