/*
 * Declares storage operations for Section rows: single and varargs inserts that return long
 * values, lookups by section, download status, page number or book, varargs updates, and deletion
 * by book id.
 */
package com.dorlavio.core.foxitpep.db.dao;

import com.dorlavio.core.foxitpep.db.model.Section;

import java.util.List;

public interface SectionDao {
  long insertSection(Section section);

  long[] insertSections(Section... section);

  List<Section> getSection(String bookId, String sectionId);

  public List<Section> getSectionsStatusPause(String bookId);

  public List<Section> getSectionsStatusStart(String bookId);

  public List<Section> getSectionsStatusSucess(String bookId);
  
  List<Section> getSections(String tbId);

  List<Section> getSectionAll();
  
  Section getSectionByPagenum(String bookId,String pageNum);

  void updateSection(Section... section);

  void deleteSection(String bookId);
}
