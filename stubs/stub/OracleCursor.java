/*
 * Stand-in for an Oracle procedure that returns a cursor (an OUT parameter of type -10), which
 * can't be had here: a Java routine of HSQLDB that hands the ResultSet of its query back as an OUT
 * parameter of type OTHER, which StoreTemplate reads with getObject. The system property
 * hsqldb.method_class_names must allow this class (e.g. stub.*). Declared as:
 * CREATE PROCEDURE P_PARTNERS(IN P_STATUS VARCHAR(10), OUT P_CUR OTHER) LANGUAGE JAVA
 * READS SQL DATA EXTERNAL NAME 'CLASSPATH:stub.OracleCursor.partners'
 */
package stub;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.hsqldb.types.JavaObjectDataInternal;

public class OracleCursor {

	/** The partners of the given N_STATUS, by V_PARTNER_CODE. */
	public static void partners(String status, Object[] cursor) throws SQLException {
		Connection conn = DriverManager.getConnection("jdbc:default:connection");
		PreparedStatement ps = conn.prepareStatement(
				"select V_PARTNER_CODE, N_SYSID from TB_PARTNER where N_STATUS = ? order by V_PARTNER_CODE");
		ps.setString(1, status);
		cursor[0] = new JavaObjectDataInternal(ps.executeQuery());
	}
}
