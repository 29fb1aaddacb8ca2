/*
 * Serves two actions: one writes a JSON list of two Person forms, one read without a prefix and
 * one under "user", with dates as yyyy-MM-dd; the other echoes the title parameter and every
 * uploaded "doc" file.
 */
package example;

import com.garbenex.web.ActionForward;
import com.garbenex.web.XAction;
import com.garbenex.web.file.FormFile;

import java.nio.file.Files;
import java.util.Arrays;

/**
 * Form binding and upload.
 */
public class FormAction extends XAction {

	public ActionForward bind() throws Exception {
		responseJSON(Arrays.asList(getActionForm(Person.class), getActionForm("user", Person.class)), "yyyy-MM-dd");
		return null;
	}

	public ActionForward upload() throws Exception {
		println("title=" + getParameter("title"));
		for (FormFile file : getFormFiles("doc")) {
			// Each file's whole content is read into memory and decoded as UTF-8 before printing.
			println(file.getFileName() + "|" + file.getFileSize() + "|" + file.getFileType() + "|"
					+ new String(Files.readAllBytes(file.getFile().toPath()), "utf-8") + "|" + file.getFile().getAbsolutePath());
		}
		print(getFormFile("doc").getFileName());
		return null;
	}
}
