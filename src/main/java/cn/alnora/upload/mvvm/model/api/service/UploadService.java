/*
 * Declares an empty service interface with no methods.
 */
package cn.alnora.upload.mvvm.model.api.service;

public interface UploadService {

}
