/*
 * Describes an uploaded file: its name, stored file, size and type.
 */
package com.garbenex.web.file;

import java.io.File;

/**
 * 文件上传的相关信息
 */

public interface FormFile {

	public String getFileName();

	public File getFile();

	public int getFileSize();

	public String getFileType();
}
