/*
 * Declares the storage operations for Resource rows: single and varargs inserts, varargs updates,
 * single, filtered and full deletes, and lookups keyed by user id, book id, section id, type,
 * status or file path. Only getResourceFilePath and getResource return one Resource; every other
 * lookup returns a List.
 */
package com.dorlavio.core.foxitpep.db.dao;

import com.dorlavio.core.foxitpep.db.model.Resource;

import java.util.List;

public interface ResourceDao {
  long insertResource(Resource resource);

  /**
   * Takes any number of Resources, including none, and unlike insertResource returns no value.
   */
  void insertResources(Resource... resource);

  List<Resource> getResourceAll();

  void updateResource(Resource... resource);

  void deleteResource(Resource resource);
  
  /**
   * Runs no query of its own: it forwards its four arguments, in the same order, to
   * getMyNoteBookSectionContentList, so reordering that method's parameters changes what this one
   * passes.
   */
  default List<Resource> getMyNoteList(String userId, String bookId, String sectionId, String type) {
    return getMyNoteBookSectionContentList(userId, bookId, sectionId, type);
  }

  List<Resource> getMyNoteBookSectionContentList(String userId, String resourceId, String sectionId,
                                                 String type);

  List<Resource> getMyResourceList(String userId, String bookId, String type, String success);

  List<Resource> getMyResourceNoUploadList(String userId, String bookId);

  List<Resource> getMyResourceListOfStatus(String userId, String resource_status);
  List<Resource> getAllResource(String userId);
  List<Resource> getMyResourceListBySuccess(String userId);

  List<Resource> getMyResourceNoUploadFilePath(String userId, String bookId, String filePath);


  List<Resource> getMyBookResource(String userId, String bookId);
  void deleteMyBookResource(String userId, String bookId);

  List<Resource> getMyNoteResourceNoUploadList(String userId, String bookId);
  
  List<Resource> getMyNoteResourceList(String userId, String bookId);
  
  
  
  List<Resource> getMyeResourceList(String userId, String bookId);
  
  
  
  List<Resource> getMyeResourceListNet(String userId, String bookId);
  List<Resource> getMyNoteResourceNet(String userId, String bookId);


  Resource getResourceFilePath(String filepath);
  Resource getResource(String resourceId);
  List<Resource> getMyResourceListOfBookByStatus(String userId, String bookId, String status);

  void deleteNqResource(String userId,String bookId,String resourceId);
  List<Resource> getAllResourceLocal();

  void deleteResourceAll();
}
