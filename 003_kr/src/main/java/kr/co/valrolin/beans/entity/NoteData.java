/*
 * Reads a report note from MOUMI_TOT_REPORT for one document, id and user through the inherited
 * DBManager query helpers. getNoteReson must run first; it stores the note and row count in fields
 * that getNote and getCount then return.
 */
package kr.co.valrolin.beans.entity;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoteData extends DBManager
{
	private static final Logger LOG = LoggerFactory.getLogger(NoteData.class);
	
	private ResultSet rs	 	= null;
	private int count 		 	= 0;
	private String note			= null;
	private int tCount;
	
	public NoteData()
	{}
	
	// escapes single quotes for use inside an SQL string literal
	private static String quote(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * If the query gives no result set, it returns early and the fields keep their earlier values,
	 * though the finally block still closes the connection.
	 */
	public void getNoteReson(String docID,String id,String user_id)
	{
		StringBuilder sql = new StringBuilder(250);
		try
		{
			sql.append("SELECT NVL(note, null) FROM MOUMI_TOT_REPORT ")
			   .append("WHERE DOC_ID = '" + quote(docID) + "' AND ID = '" + quote(id) + "' AND USER_ID = '" + quote(user_id) + "'");
			
			rs = execQuery(sql);
			if( rs == null ) return;
			
			// Jumps to the last row to read the row count, then rewinds so the loop visits every
			// row.
			rs.last(); count = rs.getRow(); rs.beforeFirst();
			note = new String();
			tCount = count;
			int i = 0;
			// Each row overwrites note, so with several matches the last row wins; with none, note
			// stays the empty string set above.
			while( rs.next() )
			{
				note 		= rs.getString(1); 
				i++;
			}
		}
		catch ( SQLException sqlEx ) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[]{sqlEx.getSQLState(), Integer.valueOf(sqlEx.getErrorCode()), sqlEx.getMessage(), sql});
			// Both SQL and other failures are rethrown unchecked after the finally block has
			// closed the result set and connection.
			throw new RuntimeException(sqlEx);
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			close(rs);
			execClose();
		}
	}

	public String getNote()
	{
		return note;
	}
	
	public int getCount()
	{
		return tCount;
	}
}
