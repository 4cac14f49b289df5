/*
 * Background thread that deletes one book's install directory and data file, then records status 0
 * via dump() and clears m_bIsDeleting.
 */
package com.briderel.ebook;

import com.uzuz.util.FileUtilities;

public class BRIDEREL_ebook_Thread_BookDelete extends Thread
{
	BRIDEREL_ebook_Helper.HNSZJC_Inf m_BookInf = null;
	
	BRIDEREL_ebook_Thread_BookDelete(BRIDEREL_ebook_Helper.HNSZJC_Inf bookInf)
	{
		m_BookInf = bookInf;
	}
	
	@Override
	public void run()
	{
		// A null record ends the thread without touching files.
		if(m_BookInf == null)
			return;
		
		// 递归删除当前目录
	    String bookID = m_BookInf.bookID;
	    FileUtilities.Dir_del(BRIDEREL_ebook_Helper.get_ebook_dir_install(bookID));

	    FileUtilities.delete(BRIDEREL_ebook_Helper.get_ebook_path_bookdata(bookID));

	    m_BookInf.bookStatus = 0;// 删除完成
	    m_BookInf.dump();
	    m_BookInf.m_bIsDeleting = false;
	}
}
