/*
 * Creates an empty file at a path unless one exists, making missing parent directories first.
 */
package rd2f.framework.spring.tool;

import java.io.File;
import java.io.IOException;

/**文件工具*/
public final class IOUtil {

	/**文件不存在时创建文件及其上级目录*/
	public static void createFile(String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			return;
		}
		// Taking the absolute path gives a bare file name a parent directory too.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		file.createNewFile();
	}

	private IOUtil() {
	}
}
