/*
 * Reads and writes files by path, in the app's private files directory through the stored Context,
 * or from a URL, and copies a stream into a file. Stream getters log through RLogCat and return
 * null on failure, and the caller closes any stream they return. CopyFile and CopyFileFromWeb hand
 * such a stream to FileCopy, which accepts null, creates the target directory, copies in 4 KB
 * chunks and closes both streams.
 */
package fenlelin.RLib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class RFileOperater extends RFilePath{

	private Context m_csContext = null;
	
	//@param  csContext
	public RFileOperater(Context csContext)
	{
		m_csContext = csContext;
	}
	
	//@param csIs,strOutputDir,strOutputFileName
	private boolean FileCopy(InputStream csIs,String strOutputDir,String strOutputFileName)
	{
		boolean bRt = false;
		if ( csIs == null )
		{
			RLogCat.OutputLogToError("FileCopy","null");
			return bRt;
		}
		
		// The MakeDir result is not checked; if the directory cannot be made, opening the output
		// fails below and this returns false.
		MakeDir(strOutputDir);
		
		FileOutputStream csFos = null;
		try 
		{
			// An existing file of the same name is replaced.
			csFos = new FileOutputStream(strOutputDir + "/" + strOutputFileName); 
		}
		catch (FileNotFoundException e)
		{
			RLogCat.OutputLogToError("FileCopy","GetFileOutputStream_FileNotFoundException");
			try { csIs.close(); } catch (IOException e2) { e2.printStackTrace(); }
			return bRt;
		}
		
		try 
		{
			// Read
			final int DEFAULT_BUFFER_SIZE = 1024 * 4;
			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			int n = 0;
			// read returns -1 at the end; a 10000-byte input is written as 4096, 4096 and 1808
			// bytes.
			while (-1 != (n = csIs.read(buffer)))
			{
				csFos.write(buffer, 0, n);
			}
			bRt = true;
		} catch (IOException e)
		{
			RLogCat.OutputLogToError("RFileOperater","FileCopy_Error");
		} finally
		{
			try 
			{
				csIs.close();
				csFos.close();
			} 
			catch (IOException e)
			{
				bRt = false;
				e.printStackTrace();
			}
		}
		
		return bRt;
	}
	
	//@param strInputDir,strInputFileName,strOutputDir,strOutputFileName
	public boolean CopyFile(String strInputDir,String strInputFileName,String strOutputDir,String strOutputFileName)
	{
		// A missing source gives a null stream, so this logs twice and returns false.
		return FileCopy(GetInputStream(strInputDir,strInputFileName),strOutputDir,strOutputFileName);
	}
	
	//@param strURL,strOutputDir,strOutputFileName
	public boolean CopyFileFromWeb(String strURL,String strOutputDir,String strOutputFileName)
	{
		// The connection is opened and read on the calling thread, so this blocks for the whole
		// download.
		return FileCopy(GetInputStreamFromURL(strURL),strOutputDir,strOutputFileName);
	}
	
	//@param strOutputDir,strOutputFileName
	public FileOutputStream GetOutputStream(String strOutputDir,String strOutputFileName)
	{
		FileOutputStream csFos = null;
		
		MakeDir(strOutputDir);

		try 
		{
			// Opened in append mode, unlike FileCopy, which replaces the file.
			csFos = new FileOutputStream(strOutputDir + "/" + strOutputFileName , true); 
		} 
		catch (FileNotFoundException e) 
		{
			RLogCat.OutputLogToError("RFileOperater" , "GetFileOutputStream_FileNotFoundException");
		}

		return csFos;
	}
	
	//@param strOutputFileName
	public FileOutputStream GetOutputStreamFromPackageFilesDir(String strOutputFileName)
	{
		FileOutputStream csFos = null;
		try
		{
			// MODE_PRIVATE replaces any existing file of this name and keeps the file private to
			// the app; the name must not contain a path separator.
			csFos = m_csContext.openFileOutput(strOutputFileName, m_csContext.MODE_PRIVATE);
		}
		catch(FileNotFoundException e)
		{
			RLogCat.OutputLogToError("RFileOperater" , "GetOutputStreamFromPackageFilesDir_FileNotFoundException");
		}
		
		return csFos;
	}
	
	//@param strInputDir,strInputFileName
	public FileInputStream GetInputStream(String strInputDir,String strInputFileName)
	{
		FileInputStream csFis = null;

		try 
		{
			csFis = new FileInputStream(strInputDir + "/" + strInputFileName);
		} 
		catch (FileNotFoundException e) 
		{
			RLogCat.OutputLogToError("RFileOperater" , "GetInputStream_FileNotFoundException");
		}

		return csFis;
	}
	
	//@param strInputFilePath
	public FileInputStream GetInputStream(String strInputFilePath)
	{
		FileInputStream csFis = null;
		try 
		{
			csFis = new FileInputStream(strInputFilePath);
		} 
		catch (FileNotFoundException e)
		{
			RLogCat.OutputLogToError("RFileOperater" , "GetInputStream_FileNotFoundException");
		}
		
		return csFis;
	}
	
	//@param strInputFileName
	public FileInputStream GetInputStreamFromPackageFilesDir(String strInputFileName)
	{
		FileInputStream csFis = null;
		try
		{
			csFis = m_csContext.openFileInput(strInputFileName);
		}
		catch (FileNotFoundException e)
		{
			RLogCat.OutputLogToError("RFileOperater" , "GetInputStreamFromPackageFilesDir_FileNotFoundException");
		}
		
		return csFis;
	}
	
	//@param strURL
	public InputStream GetInputStreamFromURL(String strURL)
	{
		InputStream stream = null;

		try
		{
			// A malformed URL or a failed connection yields null; for HTTP, a server error status
			// also makes getInputStream throw and so gives null.
			URL csUrl = new URL(strURL);
			stream = csUrl.openConnection().getInputStream();
		}
		catch(MalformedURLException e)
		{
			RLogCat.OutputLogToError("RFileOperaterError", "GetInputStreamFromURL" + strURL);
		}
		catch(IOException e)
		{
			RLogCat.OutputLogToError("RFileOperaterError", "GetInputStreamFromURL" + strURL);
		}
		
		return  stream;
	}
	

	//@param csContext
	public String GetDBFolderPath(Context csContext)
	{
		return GetPackageDirPath(csContext) + "/" + "databases";
	}
	
	//@param strDirPath
	public  boolean IsDirExist(String strDirPath)
	{
		File csFile = new File(strDirPath);
		// exists is true for files and directories alike, so this and IsFileExist make the same
		// check.
		return csFile.exists();
	}
	
	//@param strFilePath
	public  boolean IsFileExist(String strFilePath)
	{
		File csFile = new File(strFilePath);
		return csFile.exists();
	}
	
	//@param strDirPath
	public  boolean MakeDir(String strDirPath)
	{
		File csFile = new File(strDirPath);
		// mkdirs also creates missing parents; the method returns true even when creation fails.
		if ( !IsDirExist(strDirPath) )
		{
			csFile.mkdirs();
		}
		return true;
	}
	
}
