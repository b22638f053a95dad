/*
 * Saves objects to files and reads them back, with Java serialization on the write side and
 * several formats tried on the read side. write chooses a format from a constant flag. While the
 * flag is false, only Serializable objects are saved: they are serialized into memory and handed
 * to FileUtils.safePut, which writes them GZIP-compressed through a temporary file. read tries
 * GZIP and then plain bytes, and within each tries Java deserialization before the XML persister
 * for the requested class. Any failure reaches the caller as a PersistenceException.
 */
package com.rennelio.files.db;

import com.rennelio.files.FileUtils;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.PersistenceInput;
import com.rennelio.master.newmodel.persistence.PersistenceOutput;
import com.rennelio.master.newmodel.persistence.Persister;
import com.rennelio.master.newmodel.persistence.xml.XMLPersistenceFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;

public class PersistenceUtils {
	
	/**
	 * Because this is false, write never reaches writeUsingXMLPersistence, and an object that is
	 * not Serializable is rejected with an exception.
	 */
	private static final boolean XML_IS_DEFAULT = false;
	
	/* Don't even think of instantiating me */
	private PersistenceUtils(){
	}
	
	public static void write(File file, Object object) throws PersistenceException{
		if (XML_IS_DEFAULT){
			writeUsingXMLPersistence(object, file);
		}else if (object instanceof Serializable){
			writeUsingJavaPersistence((Serializable)object, file);
		}else{
			throw new PersistenceException("The object " + object + " cannot be persisted using XML or Java serialization.");
		}
	}
	
	private static void writeUsingXMLPersistence(Object object, File file) throws PersistenceException{
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		XMLPersistenceFactory factory = new XMLPersistenceFactory();
		
		PersistenceOutput output = factory.createPersistenceOutput(outputStream);
		// The persister is looked up by the object's runtime class; null means the factory has no
		// XML mapping for that class.
		Persister persister = factory.createPersister(object.getClass());
		if (persister == null){
			throw new PersistenceException("The object " + object + " cannot be persisted using XML.");
		}
		
		persister.persist(object, output);
		
		output.flush();
		
		// The whole document is built in memory first, so safePut writes the file only after
		// persisting has succeeded.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
		
		try {
			// Passing true stores the file GZIP-compressed, which is the format read tries first.
			FileUtils.safePut(file, inputStream, true);
		} catch (IOException e) {
			throw new PersistenceException(e);
		} 
	}
	
	private static void writeUsingJavaPersistence(Serializable object, File file) throws PersistenceException{
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOut = new ObjectOutputStream(outputStream);
			objectOut.writeObject(object);
			objectOut.flush();
			
			FileUtils.close(objectOut);
			
			ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
			
			// Compressed Java serialization is the format the read path tries first, so files
			// saved by write load on the first attempt.
			FileUtils.safePut(file, inputStream, true);
		} catch (IOException e) {
			throw new PersistenceException(e);
		}
	}
	
	/**
	 * For one file the attempts run in this order: compressed Java, compressed XML, plain Java,
	 * plain XML. If the compressed pair fails, only the exception from the plain pair reaches the
	 * caller.
	 */
	public static <T> T read(Class<T> theClass, File file) throws PersistenceException{
		
		try {
			return readObject(theClass, file, true);
		} catch (PersistenceException e) {
			return readObject(theClass, file, false);
		}
		
	}
	
	private static <T> T readObject(Class<T> theClass, File file, boolean compressed) throws PersistenceException{
		try {
			// Under erasure the cast to T is unchecked, so the object's class is not compared with
			// theClass here.
			return (T)readUsingJavaPersistence(file, compressed);
		} catch (PersistenceException e) {
			return readUsingXMLpersistence(theClass, file, compressed);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T> T readUsingXMLpersistence(Class<T> theClass, File file, boolean compressed) throws PersistenceException{
		
		BufferedInputStream bufferedInputStream = null;
		
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			
			if (compressed){
				GZIPInputStream gzipInputStream = new GZIPInputStream(fileInputStream);
				
				bufferedInputStream = new BufferedInputStream(gzipInputStream);
			}else{
				bufferedInputStream = new BufferedInputStream(fileInputStream);
			}
			
			XMLPersistenceFactory factory = new XMLPersistenceFactory();
			
			PersistenceInput input = factory.createPersistenceInput(bufferedInputStream);
			Persister <T> persister = factory.createPersister(theClass);
			if (persister == null){
				// This is thrown inside the try, so the catch below turns it into a
				// PersistenceException and the caller can move on to the next format.
				throw new IOException("Objects of class " + theClass.getSimpleName() + " cannot be unpersisted from XML.");
			}
			
			return persister.unpersist(input);
		} catch (Exception e) {
			throw new PersistenceException(e);
		} finally{
			if (bufferedInputStream != null){
				FileUtils.close(bufferedInputStream);
			}
		}
	}
	
	private static Serializable readUsingJavaPersistence(File file, boolean compressed) throws PersistenceException{
		
		BufferedInputStream bufferedInputStream = null;
		
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			if (compressed) {
				// GZIPInputStream reads the header here, so a file that is not compressed fails at
				// this point and is reported as a PersistenceException.
				GZIPInputStream gzipInputStream = new GZIPInputStream(fileInputStream);
				bufferedInputStream = new BufferedInputStream(gzipInputStream);
			} else {
				bufferedInputStream = new BufferedInputStream(fileInputStream);
			}
			ObjectInputStream in = new ObjectInputStream(bufferedInputStream);
			
			return (Serializable)in.readObject();
		} catch (Exception e) {
			throw new PersistenceException(e);
		} finally {
			if (bufferedInputStream != null) {
				FileUtils.close(bufferedInputStream);
			}
		}
	}
}
