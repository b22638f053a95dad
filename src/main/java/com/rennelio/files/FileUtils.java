package com.rennelio.files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utilities for frequent file operations
 */
public class FileUtils {
	
	private static final Logger logger = Logger.getLogger(FileUtils.class.getName());

	private FileUtils(){
	}

	/**
	 * <p>
	 * Closes an OutputStream stream.  All <code>IOExceptions</code> (if any) 
	 * are muted.
	 * </p>
	 * 
	 * @param stream The stream to be closed
	 */
	public static void close(OutputStream stream){
		try {
			stream.close();
		} catch (IOException e) {
			//No need be worried about it, it is closed anyway
		}
	}
	
	/**
	 * <p>
	 * Closes an InputStream stream.  All <code>IOExceptions</code> (if any) 
	 * are muted.
	 * </p>
	 * 
	 * @param stream The stream to be closed
	 */
	public static void close(InputStream stream){
		try {
			stream.close();
		} catch (IOException e) {
			//No need be worried about it, it is closed anyway
		}
	}

	
	/**
	 * <p>
	 * Gets the contents of a non-compressed <code>file</code>
	 * </p> 
	 * 
	 * @param file The file to get contents from. Must not be <code>null</code>
	 * @return The file's contents
	 */
	public static byte[] getContents(File file) throws IOException{
		return get(file, false);
	}
	
	/**
	 * <p>
	 * Gets the contents of a <code>file</code>, optionally GZIP-compressed.
	 * </p>
	 * 
	 * @param file The file to get the contents from
	 * @param compressed Whether the contents are GZIP-compressed
	 * @return The file's contents
	 * @throws IOException in case of errors reading the file
	 */
	public static byte[] get(File file, boolean compressed) throws IOException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		if (compressed){
			in = new GZIPInputStream(in);
		}
		
		int c = in.read();
		while(c >= 0){
			out.write(c);
			c = in.read();
		}
		
		close(in);
		out.flush();
		
		return out.toByteArray();
	}
	
	
	/**
	 * Makes a safe put of <code>inputStream</code> contents into provided 
	 * <code>file</code>. It cleans up any kind of temporal allocation of legacy 
	 * file. The written stream is <b>not</b> compressed
	 * @param file The file to put <code>inputStream</code> into
	 * @param inputStream The stream whose contents are to be put into 
	 * <code>file</code>
	 * @throws IOException in case of errors handling the provided
	 * <code>file</code>
	 */
	public static void safePut(File file, InputStream inputStream) throws IOException{
		safePut(file, inputStream, false);
	}

	
	/**
	 * <p>
	 * Makes a safe put of <code>inputStream</code> contents into provided 
	 * <code>file</code> and closes provided <code>inputStream</code> as well If 
	 * file does not exists, is to be created
	 * </p>
	 * 
	 * @param file where the stream contents will be put
	 * @param inputStream The input stream from where contents will be rescued.
	 * Will be closed at the end of the method
	 * @param compressed If the <code>file</code> should be compressed or not
	 * @throws IOException if any error occurs during the writing operation 
	 */
	public static void safePut(File file, InputStream inputStream, boolean compressed) throws IOException{
		File tempFile = new File(file.getParentFile(), "." + file.getName() + "_tmp");
		
		OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
		if (compressed) {
			outputStream = new GZIPOutputStream(outputStream);
		}
		
		try {
			byte [] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) >= 0){
				outputStream.write(buffer, 0, bytesRead);
			}
			
			outputStream.flush();
			close(outputStream);
			
			if (!file.delete() && file.exists()){
				throw new IOException("Cannot delete " + file);
			}
			while (file.exists()){
				Thread.yield();
			}
			if (!tempFile.renameTo(file)){
				throw new IOException("Cannot rename " + tempFile + " to " + file);
			}
			
		} catch (Exception e) {
			outputStream.flush();
			close(outputStream);
			logger.warning(e.toString());
			throw new IOException(e.toString());
		} finally{
			close(inputStream);
		}
	}
	
	/**
	 * Makes a safe put of <code>bytes</code> into provided <code>file</code>
	 * @param file Where bytes will be put; if file does not exists, is to be
	 * created
	 * @param bytes Bytes to be stored in provided <code>file</code>
	 * @throws IOException if any error occurs
	 */
	public static void putContents(File file, byte [] bytes) throws IOException{
		safePut(file, new ByteArrayInputStream(bytes));
	}
	
	/**
	 * <p>
	 * Deletes file given in parameter
	 * </p>
	 * 
	 * @param file The file to delete
	 */
	public static void delete(File file) {
		if (file.isDirectory()){
			for (File f: file.listFiles()) {
				delete(f);
			}
		}

		file.delete();
	}
	
    public static final int BUFFER = 4096;

	private static void checkInside(String strOutputPath, File target) throws IOException {
		String root = new File(strOutputPath).getCanonicalPath();
		String path = target.getCanonicalPath();
		if (!path.equals(root) && !path.startsWith(root + File.separator)) {
			throw new IOException("Entry outside output path: " + target);
		}
	}
	
	/**
	 * <p>
	 * Writes the current entry of a zip input stream into a file.
	 * </p>
	 * 
	 * @param zipInputStream The stream positioned at the entry to write
	 * @param libraryFile The destination file
	 * @param data Buffer used for copying
	 * @throws IOException if the entry cannot be read or the destination file cannot be opened or flushed
	 */
    private static void writeDataToFile(ZipInputStream zipInputStream, File libraryFile, byte [] data) throws IOException
    {
		// buffered writing to destination file
		FileOutputStream fos = new FileOutputStream(libraryFile);
		BufferedOutputStream destination = null;
		
		try {
			destination = new BufferedOutputStream(fos, BUFFER);
			
			int count;
			while(-1 != (count = zipInputStream.read(data, 0, BUFFER)))
			{
				destination.write(data, 0, count);
			}
		} catch (IOException e) {
			logger.warning(e.toString());
			e.printStackTrace();
			throw e;
		} finally {
			if (null != destination){
				destination.flush();
				close(destination);
			}
		}
    }
    
    /**
     * <p>
     * Copy an <code>source</code> to another <code>destination</code>
     * file.If <code>destination</code> doesn't exists it would be create
     * </p>
     * 
     * @param source The source file which contents need to be copied
     * @param destination The destination file where source contents are copied
     * @return <code>true</code> if the copying operation was succeeded, otherwise
     * <code>false</code>
     * @throws IOException if either file cannot be opened
     */
    public static boolean copyFile(File source, File destination) throws IOException{
		FileInputStream fileInputStream = new FileInputStream(source);
		FileOutputStream fileOutputStream = new FileOutputStream(destination);

		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(fileInputStream);
			out = new BufferedOutputStream(fileOutputStream);
			
			// read data and write to destination
			int b;
			while((b = in.read()) != -1)
			{
			  out.write(b);
			}
		} catch (IOException e) {
			logger.info(e.toString());
			return false;
		} finally {
			if (in != null){
				close(in);
			}
			if (out != null){
				close(out);
			}
		}
		
		return true;	
    }
    
	/**
	 * <p>
	 * Unzips a <code>inputZIPFile</code> into
	 * <code>strOutputPath</code>.
	 * </p>
	 * 
	 * @param inputZIPFile file to be unzipped
	 * @param strOutputPath Full path where <code>inputZIPFile</code> is to be extracted
	 * @param deleteOnExit If extracted directories should be deleted in exit or not
	 * @param overwrite If the files being extracted from 
	 * <code>inputZIPFile</code> should overwrite already existing ones or not
	 * @return false if reading the archive or writing a file failed
	 */
	public static boolean unzipFiles(InputStream inputZIPFile, String strOutputPath, boolean deleteOnExit, boolean overwrite){
		// zip input stream to read data from zip library
		ZipInputStream zipInputStream = null;
		try {
			zipInputStream = new ZipInputStream(new BufferedInputStream(inputZIPFile));

			// directory structure of library is recreated
			byte [] data = new byte [BUFFER];
			ZipEntry entry;

			while ((entry = zipInputStream.getNextEntry()) != null) {
				// directory was found => make directory entry and conitnue
				if (entry.isDirectory()) {
					File flDir = new File(strOutputPath, entry.getName());
					checkInside(strOutputPath, flDir);
					if (!flDir.exists()) {
						flDir.mkdirs();
					}
					if (deleteOnExit) {
						flDir.deleteOnExit();
					}

					continue;
				}
				
				File libraryFile = new File(strOutputPath, entry.getName());
				checkInside(strOutputPath, libraryFile);
				libraryFile.getParentFile().mkdirs();
				if (libraryFile.exists() && !overwrite){
					//Content already exists, and we don't want to overwrite
					continue;
				}

				//Write current data into the specified file
				writeDataToFile(zipInputStream, libraryFile, data);				
			}			
			return true;
		} catch (IOException e) {
			logger.warning(e.toString());
			return false;
		} finally {		
			if(zipInputStream != null)   {
				// close zip input stream -> all file streams have been closed already above
				close(zipInputStream);
			}
		}
	}
	
}
