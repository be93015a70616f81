/*
 * Runs SQL through JDBC and turns query results into JSON text. connect loads the MySQL JDBC
 * driver and opens a connection, appending the shared passwordSuffix to the password. execute,
 * executeBatch and the two query methods take that connection as an argument, create a statement,
 * and close it and any result set before returning, leaving the connection open for the caller.
 * queryRowAsJson and queryRowsAsJson pass their result set to rowToJson or rowsToJson, which count
 * rows by scrolling to the end, rewind, and stream each row as a JSON object through a Jackson
 * generator into a string.
 */
package lib.caculator.database;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqlHelper {
	public static String charset;
	public static String host;
	public static String database;
	public static String user;
	public static String password;
	/**
	 * connect appends this to every password it receives. Java string concatenation turns a null
	 * value here into the text null.
	 */
	public static String passwordSuffix;
	public static Connection connection;
	public static void execute(String sql, Connection connection) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}
	
	public static String queryRowAsJson(String sql, Connection connection) throws IOException, SQLException {
		try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
			return rowToJson(rs);
		}
	}
	
	// Writes the first row of the result set as a JSON object
	public static String rowToJson(ResultSet resultSet) throws IOException, SQLException {
		// After last(), getRow() returns the number of the last row, which is the row count. With
		// no rows it returns 0 and the text {} comes back.
		resultSet.last();
		if (resultSet.getRow() == 0) {
			return new JSONObject().toString();
		}
		
		// Rewinds and steps onto row 1, so any later rows are ignored.
		resultSet.beforeFirst();
		resultSet.next();
		
		StringWriter strWriter = new StringWriter();
		JsonFactory factory = new JsonFactory();
		JsonGenerator w = factory.createGenerator(strWriter);
		w.configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		w.writeStartObject();
		int colCount = resultSet.getMetaData().getColumnCount();
		// JDBC numbers columns from 1, hence colNum + 1.
		for(int colNum=0;colNum < colCount;colNum++) {
			String name = resultSet.getMetaData().getColumnLabel(colNum+1);
			Object value = resultSet.getObject(colNum + 1);
			// A null column is left out of the object rather than written as null. Any value whose
			// type matches no branch below, such as Short, is left out as well.
			if (value == null) { 
				continue; 
			}

			else if (value instanceof Integer) {
				w.writeNumberField(name, (Integer) value);
			}

			else if (value instanceof String) {
				// Only the two-character pair \r\n is removed, and a lone \n or \r stays, so
				// "a\r\nb" becomes "ab".
				w.writeStringField(name, ((String) value).replaceAll("\r\n", ""));
			}

			else if (value instanceof Boolean) {
				w.writeBooleanField(name, (Boolean) value);
			}

			else if (value instanceof Date) {
				w.writeStringField(name, ((Date) value).toString());
			}

			else if (value instanceof Long) {
				w.writeNumberField(name, (Long) value);
			}

			else if (value instanceof Double) {
				w.writeNumberField(name, (Double) value);
			}

			else if (value instanceof Float) {
				w.writeNumberField(name, (Float) value);
			}

			else if (value instanceof BigDecimal) {
				w.writeNumberField(name, (BigDecimal) value);
			}

			else if (value instanceof Byte) {
				// skipped
			}

			else if (value instanceof byte[]) {
				// skipped
			}
		}
		w.writeEndObject();
		// The generator buffers its output, so without flush the StringWriter may hold only part
		// of the JSON.
		w.flush();
		return strWriter.toString();			
	}
	
	public static Connection connect(String connectStr, String user, String password) throws ClassNotFoundException, SQLException {
		// A query part is appended to the given string, so it should not already contain one. A
		// string ending in /db becomes /db?useUnicode=true&characterEncoding=utf-8.
		connectStr += "?useUnicode=true&characterEncoding=utf-8";
		
		Class.forName("com.mysql.jdbc.Driver");
		
		Properties properties = new Properties();
		properties.put("charSet", "utf-8");
		// Properties is a Hashtable, so a null user throws NullPointerException. The password is
		// never null after concatenation: for example, "pw" with suffix "42" sends "pw42".
		properties.put("user", user);
		properties.put("password", password + passwordSuffix);
		return DriverManager.getConnection(connectStr, properties);
	}

	public static void executeBatch(List<String> sqlCmds, Connection connection) throws SQLException {  
		try (Statement statement = connection.createStatement()) {
	        // Every command is queued first and then sent in one executeBatch call. Commits follow
	        // the connection's auto-commit setting, which this method does not change.
	        for(int i = 0;i < sqlCmds.size();i ++){  
	            statement.addBatch(sqlCmds.get(i));  
	        }  
	        statement.executeBatch();  
		}
	}
	
	public static String queryRowsAsJson(String sql, Connection connection) throws IOException, SQLException {
		try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
			return rowsToJson(rs);
		}
	}
	
	// Writes all rows of the result set as a JSON array of objects
	public static String rowsToJson(ResultSet resultSet) throws IOException, SQLException {
		// Uses the same row count check as rowToJson, and an empty result gives [].
		resultSet.last();
		if (resultSet.getRow() == 0) {
			return new JSONArray().toString();
		}
		
		resultSet.beforeFirst();
		
		StringWriter strWriter = new StringWriter();
		JsonFactory factory = new JsonFactory();
		JsonGenerator w = factory.createGenerator(strWriter);
		w.configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		w.writeStartArray();
		
		// Each next() call advances one row until none is left. For example, rows (1, "a") and (2,
		// NULL) under columns id and name give [{"id":1,"name":"a"},{"id":2}].
		while (resultSet.next()) {
			w.writeStartObject();
			int colCount = resultSet.getMetaData().getColumnCount();
			for(int colNum=0;colNum < colCount;colNum++) {
				Object value = resultSet.getObject(colNum + 1);
				String name = resultSet.getMetaData().getColumnLabel(colNum+1);
				
				if (value == null) { 
					continue; 
				}
	
				else if (value instanceof Integer) {
					w.writeNumberField(name, (Integer) value);
				}
	
				else if (value instanceof String) {
					w.writeStringField(name, ((String) value).replaceAll("\r\n", ""));
				}
	
				else if (value instanceof Boolean) {
					w.writeBooleanField(name, (Boolean) value);
				}
	
				else if (value instanceof Date) {
					w.writeStringField(name, ((Date) value).toString());
				}
	
				else if (value instanceof Long) {
					w.writeNumberField(name, (Long) value);
				}
	
				else if (value instanceof Double) {
					w.writeNumberField(name, (Double) value);
				}
	
				else if (value instanceof Float) {
					w.writeNumberField(name, (Float) value);
				}
	
				else if (value instanceof BigDecimal) {
					w.writeNumberField(name, (BigDecimal) value);
				}
	
				else if (value instanceof Byte) {
					// skipped
				}
	
				else if (value instanceof byte[]) {
					// skipped
				}
			}
			w.writeEndObject();
		}
		w.writeEndArray();
		w.flush();
		return strWriter.toString();			
	}
}
