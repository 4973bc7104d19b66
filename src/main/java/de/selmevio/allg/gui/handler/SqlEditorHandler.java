/*
 * Backs a JSF page that runs one user-entered SQL statement on the JDBC connection of the
 * Hibernate session and holds the outcome for display. execute either commits an update and stores
 * its count, or copies a query result into headers and rows as strings. On any exception it rolls
 * back and clears the result. getColumnDataModel supplies the column headers, and getColumnValue
 * hands out cell values one call at a time, tracked by rowNum and colNum. cancel resets all of
 * this state.
 */
package de.selmevio.allg.gui.handler;

import de.selmevio.allg.hibernate.HibernateUtil;
import de.selmevio.allg.util.jsf.AbstractUIBean;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqlEditorHandler extends AbstractUIBean {

   private String statement;
   private Long Recordcount;
   private List<String[]> rows;
   private ArrayList<String> headers;
   /**
    * Position of the next cell getColumnValue returns. execute and cancel reset both to 0.
    */
   int rowNum = 0;
   int colNum = 0;

   private static Log log = LogFactory.getLog(SqlEditorHandler.class);

   public SqlEditorHandler() {
      Recordcount = 0L;
   }

   public Long getRecordcount() {
      return this.Recordcount;
   }

   public void setRecordcount(Long recordcount) {
      this.Recordcount = recordcount;
   }

   public List<String[]> getRows() {
      return rows;
   }

   public void setRows(List<String[]> rows) {
      this.rows = rows;
   }

   public String getStatement() {
      return statement;
   }

   public void setStatement(String statement) {
      this.statement = statement;
   }

   public String cancel() {

      this.statement = "";
      this.Recordcount = 0L;
      this.rows = null;
      this.headers = null;
      this.rowNum = 0;
      this.colNum = 0;

      return "go_home";
   }

   public String execute() {

      Statement stmt = null;
      ResultSet rs = null;

      int i;

      try {
         stmt = HibernateUtil.getSession().connection().createStatement();
         if (!stmt.execute(this.statement)) {
            // keine Abfrage: die Anzahl der geänderten Datensätze zeigen und die Änderung festschreiben
            this.Recordcount = Long.valueOf(stmt.getUpdateCount());
            this.rows = null;
            this.headers = null;
            stmt.getConnection().commit();
            return "success";
         }
         rs = stmt.getResultSet();

         this.headers = new ArrayList<String>();
         this.rows = new ArrayList<String[]>();

         this.rowNum = 0;
         this.colNum = 0;

         for (i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
            this.headers.add(rs.getMetaData().getColumnName(i));
         }
         while (rs.next()) {
            String[] strRowData = new String[rs.getMetaData().getColumnCount()];
            for (i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
               strRowData[i - 1] = rs.getString(i);
            }
            this.rows.add(strRowData);
         }
         // Equals the number of rows read. For example, a query returning 5 rows gives 5.
         this.Recordcount = Long.parseLong((Integer.valueOf(this.rows.size()).toString()));
      } catch (Exception e) {
         setInfoMessage(e.toString());
         log.debug(e.toString());
         this.Recordcount = 0L;
         this.rows = null;
         this.headers = null;
         // Undoes any partial change on this connection before finally closes the result set and
         // the statement.
         try {
            if (stmt != null) {
               stmt.getConnection().rollback();
            }
         } catch (Exception ex) {
            log.debug(ex.toString());
         }
      } finally {
         try {
            if (rs != null) {
               rs.close();
            }
         } catch (Exception ex) {
            log.debug(ex.toString());
         }
         try {
            if (stmt != null) {
               stmt.close();
            }
         } catch (Exception ex) {
            log.debug(ex.toString());
         }
      }

      return "success";
   }

   /**
    * Returns cells in row-major order and wraps around. With 2 rows of 3 columns, calls yield
    * (0,0), (0,1), (0,2), (1,0), (1,1), (1,2), then (0,0) again. The column count comes from the
    * first row, so rows must hold at least one row.
    */
   public String getColumnValue() {
      int colmax = this.rows.get(0).length;

      // nach der letzten Spalte zur nächsten Zeile wechseln, nach der letzten Zeile von vorn
      if (colNum >= colmax) {
         colNum = 0;
         rowNum++;
         if (rowNum >= this.rows.size()) {
            rowNum = 0;
         }
      }

      return this.rows.get(rowNum)[colNum++];
   }

   /**
    * Gives an empty model when no query result is held, so the page renders no header columns.
    */
   public DataModel getColumnDataModel() {
      ListDataModel mColumns = null;
      if (headers == null) {
         mColumns = new ListDataModel();
      } else {
         mColumns = new ListDataModel(headers);
      }
      return mColumns;
   }


}
