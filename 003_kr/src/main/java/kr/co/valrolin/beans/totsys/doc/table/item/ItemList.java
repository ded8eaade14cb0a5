/*
 * Loads every item of one document in a single query and keeps its columns as parallel arrays:
 * index i in each array describes the i-th item in ascending num order. executeQuery must run
 * first; before it, count is 0 and every list getter returns null. Each getter returns a new copy
 * of its array, so callers can change the result without touching the loaded data. A later
 * executeQuery on the same instance replaces all the arrays and the isDynaTotLine flag. An
 * SQLException is logged with its SQL and rethrown as a RuntimeException, and other exceptions are
 * wrapped.
 */
package kr.co.valrolin.beans.totsys.doc.table.item;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.TotItem;
import kr.co.valrolin.beans.entity.TotItemType;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemList extends DBManager {
  private static final Logger LOG = LoggerFactory.getLogger(ItemList.class);

  private ResultSet rs = null;

  /**
   * Holds the number of rows read by the last executeQuery. After a successful load it equals the
   * length of every list array.
   */
  private int count = 0;

  private String[] nameList = null;
  private String[] descList = null;
  private String[] exprList = null;

  private int[] numList = null;
  private int[] typeList = null;
  private int[] sizeList = null;
  private int[] bnwList = null;

  private int[] tableNumList = null;
  private int[] colNumList = null;
  private int[] rowNumList = null;

  private String[] typeNameList = null;

  private boolean isDynaTotLine = false;

  public ItemList() {

  }

  public void executeQuery(Long docID) {
    final StringBuilder sql = new StringBuilder(150);
    try {
      sql.append(" SELECT ")
          .append(" table_num, ")
          .append(" name, ")
          .append(" des, ")
          .append(" expr, ")
          .append(" type, ")
          .append(" num, ")
          .append(" input_size, ")
          .append(" col_num, ")
          .append(" row_num ")
          .append(" FROM ").append(MoumiEntity.getTableName(TotItem.class))
          .append(" WHERE doc_id=?")
          .append(" ORDER BY num ASC");

      rs = execQuery(sql.toString(), docID);

      // The early return leaves count and all arrays as they were, so a null result keeps the
      // previous document's data, or the initial nulls.
      if (rs == null) {
        return;
      }

      // The last row's number gives the size of all eleven arrays. For an empty document getRow()
      // is 0 and every array has length 0.
      rs.last();
      count = rs.getRow();
      rs.beforeFirst();

      nameList = new String[count];
      descList = new String[count];
      exprList = new String[count];

      typeList = new int[count];
      sizeList = new int[count];
      numList = new int[count];

      tableNumList = new int[count];
      colNumList = new int[count];
      rowNumList = new int[count];

      bnwList = new int[count];
      typeNameList = new String[count];

      isDynaTotLine = false;
      int i = 0;
      while (rs.next()) {
        // Column positions follow the SELECT list: 1 table_num, 2 name, 3 des, 4 expr, 5 type, 6
        // num, 7 input_size, 8 col_num, 9 row_num. Reordering the SELECT means changing these
        // indexes too.
        tableNumList[i] = rs.getInt(1);
        nameList[i] = MString.checkNull(rs.getString(2));
        descList[i] = MString.checkNull(rs.getString(3));
        exprList[i] = MString.checkNull(rs.getString(4));
        typeList[i] = rs.getInt(5);
        numList[i] = rs.getInt(6);
        sizeList[i] = rs.getInt(7);
        colNumList[i] = rs.getInt(8);
        rowNumList[i] = rs.getInt(9);

        // This value is derived from the expression already loaded, so exprList must be filled
        // before this line.
        bnwList[i] = MoumiUtil.getItemBNW(exprList[i]);
        // A type outside the TotItemType ordinal range throws here and aborts the whole load as a
        // RuntimeException, with the arrays only partly filled.
        typeNameList[i] = TotItemType.values()[typeList[i]].name();
        // isDynaTotLine is set to true here when the current document has an INT item. It is reset
        // before each document is read.
        if (typeList[i] == TotItemType.INT.ordinal()) {
          isDynaTotLine = true;
        }
        i++;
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
  }

  public int getCount() {
    return count;
  }

  /**
   * Copies element by element, and returns null until executeQuery has loaded a document. The
   * other list getters follow the same pattern.
   */
  public String[] getNameList() {
    String[] ret = null;

    if (nameList != null) {
      ret = new String[nameList.length];
      for (int i = 0; i < nameList.length; i++) {
        ret[i] = nameList[i];
      }
    }
    return ret;
  }

  public String[] getDescList() {
    String[] ret = null;

    if (descList != null) {
      ret = new String[descList.length];
      for (int i = 0; i < descList.length; i++) {
        ret[i] = descList[i];
      }
    }
    return ret;
  }

  public String[] getExprList() {
    String[] ret = null;

    if (exprList != null) {
      ret = new String[exprList.length];
      for (int i = 0; i < exprList.length; i++) {
        ret[i] = exprList[i];
      }
    }
    return ret;
  }

  public int[] getTypeList() {
    int[] ret = null;
    if (typeList != null) {
      ret = new int[typeList.length];
      for (int i = 0; i < typeList.length; i++) {
        ret[i] = typeList[i];
      }
    }
    return ret;
  }

  public int[] getSizeList() {
    int[] ret = null;
    if (sizeList != null) {
      ret = new int[sizeList.length];
      for (int i = 0; i < sizeList.length; i++) {
        ret[i] = sizeList[i];
      }
    }
    return ret;
  }

  public int[] getNumList() {
    int[] ret = null;
    if (numList != null) {
      ret = new int[numList.length];
      for (int i = 0; i < numList.length; i++) {
        ret[i] = numList[i];
      }
    }
    return ret;
  }

  public int[] getTableNumList() {
    int[] ret = null;
    if (tableNumList != null) {
      ret = new int[tableNumList.length];
      for (int i = 0; i < tableNumList.length; i++) {
        ret[i] = tableNumList[i];
      }
    }
    return ret;
  }

  /**
   * Returns the col_num column.
   */
  public int[] getFieldNumList() {
    int[] ret = null;
    if (colNumList != null) {
      ret = new int[colNumList.length];
      for (int i = 0; i < colNumList.length; i++) {
        ret[i] = colNumList[i];
      }
    }
    return ret;
  }

  /**
   * Returns the row_num column.
   */
  public int[] getRecordNumList() {
    int[] ret = null;
    if (rowNumList != null) {
      ret = new int[rowNumList.length];
      for (int i = 0; i < rowNumList.length; i++) {
        ret[i] = rowNumList[i];
      }
    }
    return ret;
  }

  public int[] getBNWList() {
    int[] ret = null;
    if (bnwList != null) {
      ret = new int[bnwList.length];
      for (int i = 0; i < bnwList.length; i++) {
        ret[i] = bnwList[i];
      }
    }
    return ret;
  }

  public String[] getTypeNameList() {
    String[] ret = null;
    if (typeNameList != null) {
      ret = new String[typeNameList.length];
      for (int i = 0; i < typeNameList.length; i++) {
        ret[i] = typeNameList[i];
      }
    }
    return ret;
  }

  /**
   * This value has meaning only after executeQuery, and it reflects the document loaded last.
   */
  public boolean isDynaTotLine() {
    return isDynaTotLine;
  }
}
