/*
 * Reads the item rows of one document from the TotItem table through DBManager's execQuery, and
 * answers layout questions about them: item types, the input rows marked des='empty', how many
 * title rows come before them, and which item num or id sits at a position. Every query method
 * fills the shared rs field, reads it, and in finally closes it and calls execClose, so no result
 * set outlives its method. Methods such as getStartInNum, getTitleDataList and the per-table list
 * methods run these single queries one after another. An SQLException is logged with its SQL text
 * and rethrown wrapped in a RuntimeException, and any other exception is wrapped without logging.
 */
package kr.co.valrolin.beans.totsys.doc.table.item;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.TotItem;
import kr.co.valrolin.beans.entity.TotItemType;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Item extends DBManager {
  private static final Logger LOG = LoggerFactory.getLogger(Item.class);

  /**
   * Every query method reuses this field: each one assigns it and releases it in its own finally
   * block, so no result set is kept between calls.
   */
  private ResultSet rs = null;

  public Item() {

  }

  /**
   * Returns the type code of every item in the document, in num order. It returns null only when
   * execQuery gives null. A document with no items gives an empty array, because getRow() is 0
   * when last() finds no row.
   */
  public int[] getType(Long docID) throws NumberFormatException {
    final StringBuilder sql = new StringBuilder(150);

    int count = 0;
    int[] type = null;
    String[] typeName = null;

    try {
      sql.append("select type from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where doc_id=? order by num asc");
      rs = execQuery(sql.toString(), docID);

      if (rs == null) {
        return null;
      }

      // Moving to the last row and reading its number gives the size for the arrays before any row
      // is read. This needs a scrollable result set, and beforeFirst() rewinds it so the loop
      // starts at the first row.
      rs.last();
      count = rs.getRow();
      rs.beforeFirst();

      type = new int[count];
      typeName = new String[count];

      int i = 0;
      while (rs.next()) {
        type[i] = rs.getInt(1);
        // A stored type outside the range of TotItemType ordinals throws here. The generic catch
        // rethrows it as a RuntimeException, so one bad row fails the whole call.
        typeName[i] = TotItemType.values()[type[i]].name();
        i++;
      }

      return type;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }

  /**
   * Works like getType but keeps only items whose type is greater than 0. The result can be
   * shorter than the document's item list, and its indexes do not match num positions.
   */
  public int[] getInTypeList(Long docID) throws NumberFormatException {
    final StringBuilder sql = new StringBuilder(150);

    int count = 0;
    int[] type = null;
    String[] typeName = null;

    try {
      sql.append("select type from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where doc_id=? and type > 0 order by num asc");
      rs = execQuery(sql.toString(), docID);
      if (rs == null) {
        return null;
      }
      rs.last();
      count = rs.getRow();
      rs.beforeFirst();

      type = new int[count];
      typeName = new String[count];

      int i = 0;
      while (rs.next()) {
        type[i] = rs.getInt(1);
        typeName[i] = TotItemType.values()[type[i]].name();
        i++;
      }

      return type;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }


  /**
   * Counts the document's items marked des='empty' across all tables. count() always yields one
   * row, so the result is 0 when there are none.
   */
  public int getInCount(Long docID) throws NumberFormatException {
    final StringBuilder sql = new StringBuilder(120);
    int inItemCount = 0;

    try {
      sql.append("select count(num) from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where des='empty' and doc_id=?");

      rs = execQuery(sql.toString(), docID);
      if (rs.next()) {
        inItemCount = rs.getInt(1);
      }

      return inItemCount;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }

  /**
   * Returns the names of the des='empty' items in num order. The array is sized with the same
   * last()/getRow() step as getType.
   */
  public String[] getInNameList(Long docID) {
    final StringBuilder sql = new StringBuilder(150);

    String[] inName = null;
    int count = -1;

    try {
      sql.append("select name from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where des='empty' and doc_id=? order by num asc");
      rs = execQuery(sql.toString(), docID);

      if (rs == null) {
        return null;
      }

      rs.last();
      count = rs.getRow();
      rs.beforeFirst();

      inName = new String[count];

      int i = 0;
      while (rs.next()) {
        inName[i] = rs.getString(1);
        i++;
      }

      return inName;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }

  /**
   * Builds one title row count per table. Tables are numbered from 1, so index t holds table t+1:
   * when the highest table_num is 3, the result has three entries, for tables 1, 2 and 3. A
   * document with no items has max(table_num) NULL, which reads as 0, so the list is empty.
   */
  public int[] getTitleRowCountList(Long docID) {
    int[] titleRowCountList = null;
    int tableCount = 0;

    tableCount = getTableCount(docID);

    titleRowCountList = new int[tableCount];

    for (int t = 0; t < tableCount; t++) {
      titleRowCountList[t] = getTitleRowCount(docID, t + 1);
    }

    return titleRowCountList;
  }


  public int getTitleRowCount(Long docID) {
    return getTitleRowCount(docID, 1);
  }

  /**
   * Title rows are the rows before the first input row. The count is the lowest row_num marked
   * des='empty' minus the lowest row_num of the table. Example: rows start at 1 and the first
   * 'empty' row is 4, which gives 4 - 1 = 3 title rows.
   */
  public int getTitleRowCount(Long docID, int tableNum) {
    StringBuilder sql = new StringBuilder(120);

    int strRowNum = 0;
    int endRowNum = 0;
    int titleCount = -1;

    try {
      sql.append("select min(row_num) from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where doc_id=? and table_num=?");
      rs = execQuery(sql.toString(), docID, tableNum);

      if (rs.next()) {
        strRowNum = rs.getInt(1);
      }
      // The first result set and its statement are closed before the second query reuses rs, so
      // the second execQuery does not leave the first one open.
      rs.close();
      super.execClose();

      sql = new StringBuilder(120)
          .append("select min(row_num) from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where doc_id=? and table_num=? and des='empty'");
      rs = execQuery(sql.toString(), docID, tableNum);

      if (rs.next()) {
        // min() over no rows gives SQL NULL and getInt() returns 0. A table with no 'empty' row
        // therefore gives a title row count of 0.
        endRowNum = rs.getInt(1);
        if (rs.wasNull()) {
          endRowNum = strRowNum;
        }
      }

    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }

    // This runs after finally, so both result sets are already closed. When the table has no rows
    // at all, both minimums read as 0 and the count is 0.
    titleCount = endRowNum - strRowNum;
    return titleCount;
  }

  /**
   * Finds the lowest row_num marked des='empty' anywhere in the document and ignores table_num.
   * min() over no rows reads as 0.
   */
  public int getInRowNum(Long docID) {
    final StringBuilder sql = new StringBuilder(120);
    int rowNum = 0;

    try {
      sql.append("select min(row_num) from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where des='empty' and doc_id=?");
      rs = execQuery(sql.toString(), docID);
      if (rs.next()) {
        rowNum = rs.getInt(1);
      }

      return rowNum;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }

  // 동적테이블에서의 서고입력시 시작인덱스를 반환
  public int getStartInNum(Long docID) {
    // Two separate queries: the first finds the first input row, the second the smallest num in
    // that row. With no 'empty' row the row number is 0, so getNum looks up row_num 0.
    int rowNum = getInRowNum(docID);
    int num = getNum(docID, rowNum);
    return num;
  }

  // 동적테이블이 아니면 0을 반환
  public int getStartInNum(Long docID, boolean isDynaTable) {
    int num = 0;

    if (isDynaTable) {
      num = getStartInNum(docID);
    } else {
      num = 0;
    }
    return num;
  }

  /**
   * Rows come back ordered by num and only the first is read, so this is the smallest num among
   * the row's items across all tables. It is 0 when the row has no items.
   */
  public int getNum(Long docID, int rowNum) {
    final StringBuilder sql = new StringBuilder(120);
    int itemNum = 0;

    try {
      sql.append("select num from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where row_num=? and doc_id=? order by num asc");
      rs = execQuery(sql.toString(), rowNum, docID);
      if (rs.next()) {
        itemNum = rs.getInt(1);
      }
      return itemNum;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }

  /**
   * Returns the primary key of the item at position num, or null when no row matches. If several
   * rows match, only the first one returned is used.
   */
  public Long getTotItemID(Long docID, int num) {
    final StringBuilder sql = new StringBuilder(90);
    Long id = null;
    ArrayList<Object> paramList = new ArrayList<>();

    try {
      sql.append("select id from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where doc_id=? and num=?");

      paramList.add(docID);
      paramList.add(num);

      // The list becomes an Object array so the parameters bind in order: doc_id first, then num.
      rs = execQuery(sql.toString(), paramList.toArray());
      if (rs.next()) {
        id = rs.getLong(1);
      }

      return id;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }

  /**
   * Returns the smallest num among items with type greater than 0, which is the position of the
   * first typed item. It is 0 when there is none.
   */
  public int getStartIndex(Long docID) {
    final StringBuilder sql = new StringBuilder(90);
    int itemNum = 0;

    try {
      sql.append("select num from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where type > 0 and doc_id=? order by num asc");
      rs = execQuery(sql.toString(), docID);
      if (rs.next()) {
        itemNum = rs.getInt(1);
      }

      return itemNum;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }

  /**
   * Passes the title row count as the highest row_num to read. This matches the last title row
   * only when table 1's rows start at row_num 1. With rows 1 and 2 as titles, the count 2 selects
   * row_num <= 2.
   */
  public String[] getTitleDataList(Long docID) {
    int endRowNum = getTitleRowCount(docID);
    return getTitleDataList(docID, endRowNum);
  }

  public String[] getTitleDataList(Long docID, int endRowNum) {
    final StringBuilder sql = new StringBuilder(90);
    String[] titleDataList = null;
    int count = 0;

    try {
      // table_num is not part of the filter, so rows from every table with row_num at or below the
      // bound are included, in num order.
      sql.append("select des from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where row_num <= ? and doc_id=? order by num asc");
      rs = execQuery(sql.toString(), endRowNum, docID);

      if (rs == null) {
        return null;
      }

      rs.last();
      count = rs.getRow();
      rs.beforeFirst();
      titleDataList = new String[count];

      int i = 0;
      while (rs.next()) {
        titleDataList[i] = rs.getString(1);
        i++;
      }

      return titleDataList;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }

  /**
   * Takes the highest table_num in the document as the number of tables, which holds only when
   * tables are numbered 1 to n. The starting value 1 is kept only if no row comes back, and max()
   * over no items reads as 0.
   */
  public int getTableCount(Long docID) {
    int tableCount = 1;
    final StringBuilder sql = new StringBuilder(90);
    try {
      sql.append("select max(table_num) from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where doc_id=?");
      rs = execQuery(sql.toString(), docID);
      if (rs.next()) {
        tableCount = rs.getInt(1);
      }

      return tableCount;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }


  /**
   * Builds one input row count per table, with index t for table t+1, the same way as
   * getTitleRowCountList.
   */
  public int[] getInRowCountList(Long docID) {
    int[] inRowCountList = null;
    int tableCount = 0;

    tableCount = getTableCount(docID);

    inRowCountList = new int[tableCount];

    for (int t = 0; t < tableCount; t++) {
      inRowCountList[t] = getInRowCount(docID, t + 1);
    }

    return inRowCountList;
  }

  public int getInRowCount(Long docID) throws NumberFormatException {
    return getInRowCount(docID, 1);
  }

  /**
   * Counts distinct row_num values among one table's des='empty' items, so a row with several
   * input items counts once. For 'empty' items in rows 5, 5 and 6 the result is 2.
   */
  public int getInRowCount(Long docID, int tableNum) {
    final StringBuilder sql = new StringBuilder(120);
    int inRowCount = 0;

    try {
      sql.append("select count(distinct(row_num)) from ")
          .append(MoumiEntity.getTableName(TotItem.class))
          .append(" where des='empty' and doc_id=? and table_num=?");
      rs = execQuery(sql.toString(), docID, tableNum);
      if (rs.next()) {
        inRowCount = rs.getInt(1);
      }

      return inRowCount;
    } catch (SQLException sqlEx) {
      LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
          sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
      throw new RuntimeException(sqlEx);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      super.close(rs);
      super.execClose();
    }
  }

}
