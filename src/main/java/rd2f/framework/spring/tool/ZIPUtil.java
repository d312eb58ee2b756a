/*
 * Writes a zip archive from a file or a directory tree, keeping only files whose extension equals
 * the given one. zipFile opens the output and hands it to the recursive zip, which adds directory
 * entries and file contents under paths relative to the input root. It also lists the class
 * entries of a jar as dotted names.
 */
package rd2f.framework.spring.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZIPUtil {

	public ZIPUtil() {
	}
	/**
	 * 给一个文件或路径压缩
	 * @param inputFileName String 文件名
	 * @param outputFileName String 压缩后的文件名全路径
	 * @param fileExt String 要压缩的文件扩展名，必须参数
	 * @throws Exception
	 */
	public void zipFile(String inputFileName, String outputFileName,String fileExt) throws Exception {
		IOUtil.createFile(outputFileName);//指定不存在时,创建
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outputFileName));
		try {
			zip(out, new File(inputFileName), "" ,fileExt);
		} finally {
			out.close();
		}
	}

	/**
	 * base is the entry path inside the archive and is empty only for the starting file or
	 * directory.
	 */
	private void zip(ZipOutputStream out, File f, String base,String fileExt) throws Exception {
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			// Empty or unreadable directories add no entry at all.
			if(files==null || files.length==0)return;
			// The starting directory gets no entry of its own, so its children sit at the top
			// level of the archive.
			if(!(base==null || base.length() == 0) ){
				out.putNextEntry(new ZipEntry(base + "/"));
				base = base + "/";
			}
			
			for (int i = 0; i < files.length; i++) {
				String filename=files[i].getName();
				if(files[i].isFile()){
					// The extension is the text after the last dot, or the whole name when there
					// is none, and it is compared case-sensitively, so "a.XLS" is skipped for
					// "xls"; subdirectories are always descended.
					if(!filename.substring(filename.lastIndexOf(".")+1).equals(fileExt))continue;
				}
				zip(out, files[i], base + filename,fileExt);
			}
		}
		else {
			// Every file reached through a directory gets a non-empty base.
			out.putNextEntry(new ZipEntry(base.length() == 0 ? f.getName() : base)); //在zip里加base作为文件名，单个文件用其文件名
			FileInputStream in = new FileInputStream(f);
			try {
				byte buf[] = new byte[1024 * 5];
				int len;
				while ( (len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
			} finally {
				in.close();
			}
		}
	}

	/**
	 * 得到JAR文件中的所有class文件列表
	 * @param jarFilePath JAR文件路径
	 * @return List JAR文件中所有的文件名列表
	 */
    public ArrayList getJarAllClasses(String jarFilePath) throws Exception {
        ArrayList clsList = new ArrayList();
        ZipFile zf = new ZipFile(jarFilePath);
        Enumeration e = zf.entries();
        ZipEntry ze = null;
        while (e.hasMoreElements()) {
            ze = (ZipEntry) e.nextElement();
            // Keeps the entries whose name ends with ".class", with slashes turned to dots:
            // "a/b/C.class" becomes "a.b.C.class".
            if(!ze.getName().endsWith(".class")){
            	continue;
            }
            clsList.add(ze.getName().replaceAll("/","."));
        }
        // The jar is closed only after every entry name has been read.
        zf.close();
        return clsList;
    }

	/**调试用主函数
	 * @param args
	 */
	public static void main(String[] args) {
		ZIPUtil z = new ZIPUtil();
		try {
			z.zipFile("D:\\ant\\file\\changde\\201109","D:\\ant\\file\\changde\\201109\\test.zip","xls");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
