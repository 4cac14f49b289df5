/*
 * Keeps a book's list of package-ID and MD5 pairs in two parallel lists under a lock. The list
 * loads from text with one "<packageID> <md5>" pair per CRLF-separated line and is written back in
 * that form by Dump through BookLst_write. UpdateFromBookShelfValue appends a pair unless it
 * equals the newest entry.
 */
package com.briderel.app;

import com.uzuz.util.FileUtilities;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BookLst {
	private String m_bookID;
	
	private Lock lock = new ReentrantLock();
	/**
	 * Index i of m_arrayPackageID and m_arrayMD5 together form one pair, so the two lists must
	 * always change together.
	 */
	private ArrayList<String> m_arrayPackageID = new ArrayList<String>();
	private ArrayList<String> m_arrayMD5 = new ArrayList<String>();
	
	Application_helper m_Application_helper = null;
	
	BookLst(){
		m_Application_helper = Application_hnszjc.getHelper();		
	}

	public void SetBookID(String strBookID)
	{
		lock.lock();
		m_bookID = strBookID;
		lock.unlock();
	}
	
	String GetBookID()
	{
		lock.lock();
		String strResult = m_bookID;
		lock.unlock();
		return strResult;
	}
	
	/**
	 * Copies a snapshot under the lock; the caller's lists are cleared first.
	 */
	public void GetData(java.util.List<String> array1, java.util.List<String> array2)
	{
		array1.clear();
		array2.clear();

		lock.lock();
		array1.addAll(m_arrayPackageID);
		array2.addAll(m_arrayMD5);
		lock.unlock();
	}
	
	public void SetData(ArrayList<String> array1, ArrayList<String> array2)
	{
		lock.lock();
		m_arrayPackageID.clear();
		m_arrayMD5.clear();

		m_arrayPackageID.addAll(array1);
		m_arrayMD5.addAll(array2);
		lock.unlock();
	}
	
	/**
	 * Replaces the whole list with a single pair.
	 */
	public void SetData(String strBookID, String strBookPackageID, String strBookMD5)
	{
		lock.lock();
		m_arrayPackageID.clear();
		m_arrayMD5.clear();

		m_bookID = strBookID;
		m_arrayPackageID.add(strBookPackageID);
		m_arrayMD5.add(strBookMD5);
		lock.unlock();
	}
	
	/**
	 * For example, two pairs are written as "p1 m1\r\np2 m2", with no trailing line break.
	 */
	public boolean Dump()
	{
		lock.lock();
		String strContent = "";
		for(int i = 0; i < m_arrayPackageID.size(); i++)
		{
			if (strContent.length() > 0)
				strContent += "\r\n";
			strContent += m_arrayPackageID.get(i);
			strContent += " ";
			strContent += m_arrayMD5.get(i);
		}
		lock.unlock();

		return m_Application_helper.application_helper_ext.BookLst_write(m_bookID, strContent);
	}
	
	/**
	 * The book ID is the file name before its first dot, so "abc.lst" gives "abc"; a name with no
	 * dot, or one starting with a dot, returns 1002010.
	 */
	public long LoadFromFile(String strFile)
	{
		String strBookID = FileUtilities.Name_FromPath(strFile);
		if (strBookID == null)
		{
			return 1002010;
		}
		else
		{
			int n = strBookID.indexOf('.');
			if (n <= 0)
			{
				return 1002010;
			}
			else
			{
				strBookID = strBookID.substring(0, n);
				String str = FileUtilities.readString(strFile);
				if (str == null || str.length() == 0)
				{
					return 1002010;
				}
				else
				{
					return LoadFromString(strBookID, str);
				}
			}			
		}
	}
	
	public long LoadFromFile(String strBookID, String strFile)
	{
		String str = FileUtilities.readString(strFile);
		if (str == null || str.length() == 0)
		{
			return 1002010;
		}
		else
		{
			return LoadFromString(strBookID, str);
		}
	}
	
	public long LoadFromString(String strBookID, String strContent)
	{
		ArrayList<String> array1 = new ArrayList<String>();
		ArrayList<String> array2 = new ArrayList<String>();

		try
		{
			// each line: "<packageID> <md5>"
			String[] array = strContent.split("\r\n");    
			for (int i = 0; i < array.length; i++) 
			{     
				// Lines that do not split into exactly two fields are skipped: "p1  m1" has a
				// double space and splits into three, and an empty line gives one.
				String[] aField = array[i].replace('\t',' ').split(" ");
				if (aField != null && aField.length == 2)
				{
					array1.add(aField[0]);
					array2.add(aField[1]);
				}
			}
		}
		catch (Exception e)
		{
			//解析包版本列表文件出错
			return 1002010;
		}
		
		lock.lock();
		m_bookID = strBookID;
		lock.unlock();
		SetData(array1, array2);
		
		return 0;
	}
	
	public long UpdateFromBookLstString(String strBookID, String strContent)
	{
		long bResult = 0;
		bResult = LoadFromString(strBookID, strContent);
		Dump();

		return bResult;
	}
	
	/**
	 * Appends the pair (strBookID, strMD5) and saves it, unless the newest entry is already that
	 * pair, in which case it returns 0 without writing.
	 */
	public long UpdateFromBookShelfValue(String strBookID, String strMD5)
	{
		lock.lock();
		m_bookID = strBookID;
		lock.unlock();
		ArrayList<String> array1 = new ArrayList<String>();
		ArrayList<String> array2 = new ArrayList<String>();
		
		GetData(array1, array2);
		if (array1.size() > 0)
		{
			if (array1.get(array1.size()-1).equals(strBookID) &&
					array2.get(array2.size()-1).equals(strMD5))
			{
				//最新记录等于当前数据
				return 0;
			}
		}
		
		array1.add(strBookID);
		array2.add(strMD5);
		
		SetData(array1, array2);
		
		Dump();
		
		return 0;
	}
}
