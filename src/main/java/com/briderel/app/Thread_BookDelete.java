/*
 * Background thread that deletes one book's install directory and downloaded data file, sets its
 * status to 0, calls dump and clears m_bIsDeleting; a null BookInf makes the run do nothing.
 */
package com.briderel.app;

import com.uzuz.util.FileUtilities;

public class Thread_BookDelete extends Thread {
	BookInf m_BookInf=null;

	Thread_BookDelete(BookInf book) {
		m_BookInf = book;
	}

	@Override
	public void run() {
		if (m_BookInf == null) return;
		String strBookID = m_BookInf.getBookID();

		// 删除电子书
		 	FileUtilities.Dir_del( Application_hnszjc.getHelper().BookData_dir_install(strBookID));//删除书具体安装目录
			FileUtilities.delete( Application_hnszjc.getHelper().BookData_path(strBookID)); //删除下载任务及下载文件
			m_BookInf.setBookStatus(0);
		m_BookInf.dump();
		//将状态恢复前状态
		m_BookInf.m_bIsDeleting=false;
	}
}
