/*
 * Runs one request against one action. It gets the action object and attaches a CActionWrapper
 * built from the request, response and context. It copies parameters into the wrapper from the GET
 * query string, a URL-encoded POST body or a multipart body, and multipart files are written to a
 * temporary directory. It then calls the method named by the path, follows any ActionForward
 * results, and forwards or redirects to that method's target. The parameters must be in place
 * before the method runs. Uploaded temporary files are deleted and the wrapper cache is cleared
 * only after the method has run.
 */
package com.garbenex.web;

import com.garbenex.web.file.FormFile;
import com.garbenex.web.log.LogFactory;
import com.garbenex.web.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

final class CActionHandler {
	private static final Logger logger = LogFactory.getLogger(CActionHandler.class);
	private static final char PAIR_SEPARATOR = '&';
	private static final char VALUE_SEPARATOR = '=';
	/**
	 * Environment variable checked first for the upload directory; java.io.tmpdir is used when it
	 * is unset.
	 */
	private static final String TMP_PATH = "TMP";
	/**
	 * Largest number of bytes taken per readLine call; a longer line arrives in several pieces.
	 */
	private static final int PACK_SIZE= 1024*10;
	private IActionConfig actionConfig;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private ServletContext application;
	private ActionService.PathParameter pathParameter;
	private String charset;
	private XAction actionInstance;
	private CActionWrapper wrapper;
	
	public CActionHandler(IActionConfig actionConfig,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext application, ActionService.PathParameter path, String charset) {
		this.actionConfig = actionConfig;
		this.request = request;
		this.response = response;
		this.application = application;
		this.pathParameter = path;
		this.charset = charset;
	}
	/**
	 * Input-reading failures are logged or printed, and the action method still runs with whatever
	 * parameters were parsed.
	 */
	public void invoke() {
		try {
			
			this.actionInstance = this.actionConfig.getInstance();
			wrapper = new CActionWrapper();// to hold the instance


			wrapper.invoke(request, response, application);
			actionInstance.set(wrapper);
			request.setAttribute("requestUrl", request.getRequestURI());
			String contentType = request.getContentType();

			String method = request.getMethod().toUpperCase();
			if("GET".equalsIgnoreCase(method)) {
				String url = request.getQueryString();
				if(url != null && url.length() > 0) {
					this.parseUrlEncodedString(url);
				}
			}else if("POST".equalsIgnoreCase(method)){
				// Receive data as a stream and stored to buffer
				if(contentType != null) {
					String contentType_lower = contentType.toLowerCase();
					// Substring match, so a type that carries a charset parameter also counts.
					if(contentType_lower.indexOf("application/x-www-form-urlencoded") != -1 ) {
						// A length of zero or less, which includes -1 for unknown, skips reading
						// the body.
						int size = request.getContentLength();
						if(size > 0) {
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							int tcount = 0;
							int count = 0;
							int bufferSize = 1024;
							byte b[] = new byte[bufferSize];
							int needRead =0;
							InputStream fin = null;
							try
							{
								fin = request.getInputStream();

								do
								{
									// Each read asks for the bytes still missing, capped at the
									// buffer size; with size 2500 the reads ask for 1024, 1024 and
									// 452, and a read of -1 ends the loop early.
									needRead = size - tcount;
									if(needRead > bufferSize) {
										needRead = bufferSize;
									}
									count = fin.read(b, 0 , needRead);

									if(count != -1) {
										bos.write(b, 0, count);
										tcount += count;
										if(tcount < size) {

											continue;
										}
									}
									break;
								}while(true);
								// The body becomes a String in the platform default charset; each
								// pair is then URL-decoded with the configured charset.
								this.parseUrlEncodedString(new String(bos.toByteArray()));
							}catch(Exception e){
								logger.error("read post data err: "+e.getMessage());
							}
						}
					}else if(contentType_lower.indexOf("multipart/form-data; boundary") != -1) {
						String tmp = System.getenv(TMP_PATH);
						if(tmp == null) {
							tmp = System.getProperty("java.io.tmpdir");
						}
						try {
							parseFile(request, tmp);
						} catch (Exception e) {
							logger.error("process upload err: "+e.getMessage());
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when parsing failed; the method name comes from the "@method" suffix, or
		// "exec" by default.
		processActionForward(this.actionConfig, pathParameter.getMethod(),this.actionInstance);
		// The instanceof check is false only when no instance was obtained.
		if(this.actionInstance instanceof XAction) {
			//delete the temporary files of uploaded form files
			Map<String, List<FormFile>> mapFiles = wrapper.callFormFiles();
			
			if(mapFiles != null) {
				for(List<FormFile> list: mapFiles.values()) {
					if(list != null) {
						for(FormFile formFile: list) {
							if(formFile == null)
								continue;
							// Done after the method and any forwards have finished, so the files
							// stay readable while the action runs.
							formFile.getFile().delete();
						}
					}
				}
			}
			
			wrapper.cleanCache();
		}
	}
	
	/**
	 * Splits on '&' and passes each piece, empty ones included, to parseParameter; "a=1&b=2" gives
	 * "a=1" and "b=2". A trailing '&' adds nothing, because the final piece is handled only when
	 * characters remain after the last separator.
	 */
	private void parseUrlEncodedString(String url) {
		char chs[] = url.toCharArray();
		int offset = 0;
		int i = 0;
		for(int len = chs.length;i < len; i++) {
			if(chs[i] == PAIR_SEPARATOR) {
				this.parseParameter(new String(chs, offset, i-offset), charset);
				offset = i+1;
			}
		}
		if(i >offset) {
			this.parseParameter( new String(chs, offset, i-offset), charset);
		}
	}
	/**
	 * Splits at the first '=' that is not the first character, so "=a=b" gives key "=a" and value
	 * "b". Pieces of length one, and pieces without such an '=', are dropped. A decoding failure
	 * is printed and the pair is lost.
	 */
	private void parseParameter(String parameter,String charset) {
		if(parameter == null || parameter.length() == 1) {
			return;
		}
		char chs[] = parameter.toCharArray();
		String pkey = null;
		String pvalue =null;
		for(int i=0, len=chs.length; i< len; i++) {
			if(chs[i] == VALUE_SEPARATOR) {
				if(i >0) {
					pkey = new String(chs,0,i);
					pvalue = new String(chs, i+1, len-i-1);
					break;
				}
			}
		}
		if(pkey==null) {
			return;
		}
		try {
			this.setValue(URLDecoder.decode(pkey, charset), URLDecoder.decode(pvalue, charset));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tries the configured IMethod first, then a no-argument method declared on the class at any
	 * access level, then a public inherited one; a name with none of these gets 404. When the
	 * method returns an ActionForward, the handler recurses with its method name and skips the
	 * current method's target. A failed call sends 500 with the exception text.
	 */
	private void processActionForward(IActionConfig actionConfig, String methodName, XAction actionInstance) {
		try {
			IMethod iMethod = actionConfig.findMethod(methodName);
			if(iMethod !=null) {
				Object forwardType = null;
				try {
					forwardType = iMethod.invoke(this.actionInstance);
				}catch(Exception e) {
					String  reason = CHelper.readException(e);
					System.err.println(reason);
					response.sendError(ActionService.ERR_CODE_500 , reason);
					return;
				}
				try {
					if(forwardType instanceof ActionForward) {
						ActionForward actionForward = (ActionForward)forwardType;
						processActionForward(actionConfig, actionForward.getMethodName(), actionInstance);
						return;
					}
				}catch(Exception e) {
					String  reason = CHelper.readException(e);
					System.err.println(reason);
					response.sendError(ActionService.ERR_CODE_500 , reason);
				}
				// dispatcher variants forward inside the application; redirect variants prefix the
				// context path. The two action variants also append the action extension.
				String targetURL = iMethod.getAddr();
				CLocationType location = iMethod.getType();
				
				if(targetURL != null) {
					switch(location) {
					case dispatcher:
						targetURL = this.parseLocationPath(false,targetURL, request);
						RequestDispatcher dispatcher = request.getRequestDispatcher(targetURL);
						dispatcher.forward(request, response);
						break;
					case dispatcheraction:
						targetURL = this.parseLocationPath(true,targetURL, request);
						dispatcher = request.getRequestDispatcher(targetURL);
						dispatcher.forward(request, response);
						break;
					case redirect:
						targetURL = this.parseLocationPath(false, targetURL, request);
						response.sendRedirect(String.format("%s%s", request.getContextPath(), targetURL));
						break;
					case redirectaction:
						targetURL = this.parseLocationPath(true, targetURL, request);
						response.sendRedirect(String.format("%s%s", request.getContextPath(), targetURL));
						break;
					default:
						break;
					}
				}	
			}else {
				//invoked while the method is not the property of annotation
				 
				Method method = null;
				try {
					// getDeclaredMethod also finds non-public methods, and setAccessible lets them
					// be called; getMethod then covers public methods inherited from superclasses.
					method = actionConfig.getClazz().getDeclaredMethod(methodName);
					method.setAccessible(true);
				}catch(Exception ignore) {
				}
				if(method == null)
					try { method = actionConfig.getClazz().getMethod(methodName);}catch(Exception ignore) {}
				if(method != null) {
					Object rtnValue = null;
					try {
						rtnValue = method.invoke(actionInstance);
					}catch(Exception e) {
						response.sendError(ActionService.ERR_CODE_500 , CHelper.readException(e));
						return;
					}
					if(rtnValue instanceof ActionForward) {
						ActionForward actionForward = (ActionForward)rtnValue;
						processActionForward(actionConfig, actionForward.getMethodName(), actionInstance);
					}
				}else {
					response.sendError(ActionService.ERR_CODE_404);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * With ".do", action path "list?id=1" becomes "list.do?id=1" and "list" becomes "list.do";
	 * other paths are kept as given before placeholders are filled.
	 */
	private String parseLocationPath(boolean isActionPath, String targetURL, HttpServletRequest request) {
		String ret_val = targetURL;
		if(isActionPath) {
			int qindex = targetURL.indexOf("?");
			if(qindex != -1) {
				if(targetURL.length()-1==qindex) {
					ret_val = String.format("%s%s", targetURL, CWebConfigFactory.getWebConfig().getActionExtension());
				}else {
					String part1 = targetURL.substring(0, qindex);
					String part2 = targetURL.substring(qindex+1);
					ret_val = String.format("%s%s?%s", part1, CWebConfigFactory.getWebConfig().getActionExtension(),part2);
				}
			}else {
				ret_val = String.format("%s%s", targetURL, CWebConfigFactory.getWebConfig().getActionExtension());
			}
		}
		String tmp = ret_val;

		int index = -1;
 		Set<String> set = new LinkedHashSet<String>();
 		// Collects distinct names between "${" and the next "}", in order of appearance, stopping
 		// when no further "${" is found.
 		do {
 			index = tmp.indexOf("${", index);
 			int endIndex = tmp.indexOf("}", index);
 			if(endIndex > index && index >= 0) {
 				String key = tmp.substring(index +2, endIndex);
 				
 				set.add(key);
 				index = endIndex;
 				continue;
 			}
 			break;
 		}while(true);
 		if(set.size() > 0) {
 			for(String key: set) {
 				// Each name is looked up as a request attribute, then in the session, which
 				// getSession creates if none exists, then in the context. A missing value becomes
 				// ""; others are URL-encoded, so "/v.do?id=${uid}" with uid 7 gives "/v.do?id=7".
 				Object value = request.getAttribute(key);
 				if(value == null) {
 					value = request.getSession().getAttribute(key);
 					if(value == null) {
 						value = this.application.getAttribute(key);
 					}
 				}
 				String valueStr = "";
 				if(value != null) {
 					valueStr = this.encodeValue(String.valueOf(value));
 				}
 				tmp = tmp.replace("${" +key +"}", valueStr);
 			}
 			return tmp;
 		}else {
 			return ret_val;
 		}
	}
	/**
	 * Returns the value unencoded when encoding throws.
	 */
	private String encodeValue(String value) {
		String ret_value = value;
		try {
			ret_value = URLEncoder.encode(value, charset);
		}catch(Exception ignore) {
		}
		return ret_value;
	}
	private void setValue(String pkey, String pvalue) {
		if(this.actionInstance instanceof XAction) {
			this.wrapper.setParameter(pkey, pvalue);
		}
	}
	private void setFormFileValue(String pkey, FormFile ff) throws Exception{
		if(this.actionInstance instanceof XAction) {
			this.wrapper.setFormFile(pkey, ff);
		}
	}
	/**
	 * Gives a 32-character lowercase hex name that keeps the part from the last dot, e.g.
	 * "a.tar.gz" keeps ".gz"; a name without a dot gets no extension.
	 */
	private String  randomFilename(String fileName) {
		String extName = "";
		int index = fileName.lastIndexOf(".");
		if(index != -1) {
			extName = fileName.substring(index);
		}
		return String.format("%s%s", UUID.randomUUID().toString().replace("-", "").toLowerCase(), extName);
	}
	/**
	 * Reads the multipart body line by line. A part ends at a line equal to the boundary or to the
	 * closing delimiter, and its collected bytes then become a parameter value or a stored file.
	 */
	private void parseFile(HttpServletRequest request,
			String tmp) throws Exception{
		ServletInputStream im = request.getInputStream();
		byte b[] = new byte[PACK_SIZE];
		String boundary = null;
		String ed = null;
		int boundaryLen =0;
		int eLen = 0;
		int offset = 0;
		String pkey = null;
		String fileName =null;
		FormFileImpl ff = null;
		String filePath =null;
		String pkeyHeaderMark = "; name=\"";
		String pkeyMark = "\"; filename=\"";
		String urlMark = "\"; filename=\"\"";
		RandomAccessFile raf = null;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int count =0;
		try {
			while((count = im.readLine(b,offset,PACK_SIZE) )>0) 
			{
				// The first line is the boundary with its CRLF, so "--X\r\n" gives boundaryLen 5;
				// the closing delimiter is then "--X--\r\n", with eLen 7.
				if(boundary == null) {
					boundary = new String(b, 0, count);

					boundaryLen = boundary.length();
					ed = boundary.trim()+"--\r\n";
					eLen = ed.length();
					continue;
				}
				if(pkey ==null) {
					String tmpStr = new String(b,0,count, charset);
					// Each part's header line holds the field name between `; name="` and the next
					// quote.
					int pindex = tmpStr.indexOf(pkeyHeaderMark)+pkeyHeaderMark.length();
					int pendIndex = tmpStr.indexOf("\"", pindex+1);
					pkey = tmpStr.substring(pindex, pendIndex);


					// A plain field: the blank line after its header is skipped, and the lines
					// that follow collect in bos.
					if(tmpStr.indexOf(pkeyMark) == -1) {
						im.readLine(b,offset,PACK_SIZE);
						continue;
					}
				
					// A file field with an empty file name: four lines are skipped, which covers
					// its Content-Type header, the blank line, the empty body and the boundary
					// after it, and nothing is recorded.
					if(tmpStr.indexOf(urlMark) != -1){
						im.readLine(b,offset,PACK_SIZE);
						im.readLine(b,offset,PACK_SIZE);
						im.readLine(b,offset,PACK_SIZE);
						im.readLine(b,offset,PACK_SIZE);
						pkey =null;
						fileName = null;
						filePath =null;
						continue;
					}
					pindex = tmpStr.indexOf(pkeyMark)+pkeyMark.length();
					pendIndex = tmpStr.indexOf("\"", pindex+1);
					fileName = tmpStr.substring(pindex, pendIndex);


					ff = new FormFileImpl();

					// The whole Content-Type header line, trimmed, is stored as the file type.
					count = im.readLine(b,offset,PACK_SIZE);
					ff.setFileType(new String(b,0,count).trim());
					//skip the blank line after the part headers
					im.readLine(b,offset,PACK_SIZE);
					File file = new File(randomFilename(fileName));
					// Only the random name is kept, and it is placed inside the temporary
					// directory.
					file = new File(tmp, file.getName());
					filePath = file.getAbsolutePath();
					raf =new RandomAccessFile(filePath, "rw");
					continue;
				}else {
					// Only lines whose length equals the boundary or the closing delimiter are
					// compared against them; any other line is part data.
					if(count == boundaryLen)
					{

						if(boundary.equals(new String(b,0,count,charset))) {
							if(raf != null) {
								//drop the CRLF that precedes the boundary
								if(raf.length() >= 2) {
									raf.setLength(raf.length() -2);
								}
								raf.close();
								raf = null;
								// For a file field, the parameter value is the client's file name,
								// and the FormFile is registered under the same key.
								this.setValue(pkey, fileName);
							
								File formfile = new File(filePath);
								ff.setFile(formfile);
								ff.setFileName(fileName);
								ff.setFileSize(Integer.parseInt(""+formfile.length()));
								this.setFormFileValue(pkey, ff);
							}else {
								String value = "";
								// The CRLF before the boundary is cut off, so "abc\r\n" gives
								// "abc" and a body shorter than two bytes gives "".
								byte tb[]  = bos.toByteArray();
								if(tb.length >= 2) {
									value = new String(tb, 0, tb.length-2, charset);
								}
								this.setValue(pkey, value);
								bos.reset();
							}
							pkey = null;
							fileName = null;

							continue;
						}
					}else if(count == eLen) {
						if(ed.equals(new String(b,0,count, charset))) {
							if(raf != null) {
								//drop the CRLF that precedes the boundary
								if(raf.length() >= 2) {
									raf.setLength(raf.length() -2);
								}
								raf.close();
								raf = null;
								this.setValue(pkey, fileName);
							
								File formfile = new File(filePath);
								ff.setFile(formfile);
								ff.setFileName(fileName);
								ff.setFileSize(Integer.parseInt(""+formfile.length()));
								this.setFormFileValue(pkey, ff);
							}else {
								String value = "";
								byte tb[]  = bos.toByteArray();
								if(tb.length >= 2) {
									value = new String(tb, 0, tb.length-2, charset);
								}
								this.setValue(pkey, value);
								bos.reset();
							}
							pkey = null;
							fileName = null;
							continue;
						}
					}
				}
			
				// Part data goes to the open temporary file when there is one, otherwise to the
				// field buffer.
				if(raf != null)
				{
					raf.write(b, 0, count);
				}else {
					bos.write(b, 0, count);
				}

			}
		} finally {
			if(raf != null) {
				//the upload ended before its last boundary: drop the unfinished temporary file
				raf.close();
				new File(filePath).delete();
			}
		}
	}

	/**
	 * FormFile data holder filled in by parseFile once a file part is complete.
	 */
	static class FormFileImpl implements FormFile{
		private String fileName;
		private File file;
		private int fileSize;
		private String fileType;
		public String getFileName() {
			return fileName;
		}
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
		public File getFile() {
			return file;
		}
		public void setFile(File file) {
			this.file = file;
		}
		public int getFileSize() {
			return fileSize;
		}
		public void setFileSize(int fileSize) {
			this.fileSize = fileSize;
		}
		public String getFileType() {
			return fileType;
		}
		public void setFileType(String fileType) {
			this.fileType = fileType;
		}
		public String toString() {
			return String.format("%s,%s,%s,%s", this.file, this.fileName, this.fileSize, this.fileType);
		}
	}
}
