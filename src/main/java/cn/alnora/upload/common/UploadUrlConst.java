/*
 * Declares an empty final class that holds no constants.
 */
package cn.alnora.upload.common;

public final class UploadUrlConst {
}
