/*
 * Integer remainder; its sign follows a, so mod(-7, 3) is -1.
 */
package rd2f.framework.spring.tool;

/**数学运算工具*/
public final class MathUtil {

	/**取余*/
	public static int mod(int a, int b) {
		return a % b;
	}

	private MathUtil() {
	}
}
