/*
 * Holds one service's query state (a count query, a search query, named parameters and a
 * PersistenceManager) and runs that SQL as native JDO queries through "javax.jdo.query.SQL" and
 * executeWithMap. Subclasses build a SQL builder, then call setCountQuery, setParams and
 * setSearchQuery. Callers then count rows, optionally wrap the search for paging, and execute it.
 * Both execution paths bind the shared params map by name, so its keys must match every :name in
 * the SQL. logResultList prints returned rows field by field through reflection.
 */
package kr.co.valrolin.service;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseService {
   private static final Logger LOG = LoggerFactory.getLogger(BaseService.class);
   
   int recordCount = 0;

   protected StringBuilder countQuery;
   protected StringBuilder searchQuery;
   /**
    * Named parameters shared by count and search execution; paging also needs startNo and endNo
    * here.
    */
   protected Map params;
   /**
    * Must be set through the constructor or setPm before any query runs, or newQuery throws a
    * NullPointerException.
    */
   protected PersistenceManager pm;
   
   public BaseService(){}
   
   public BaseService( PersistenceManager pm){
      this.pm = pm;
   }
   
   public void setPm( PersistenceManager pm){
      this.pm = pm;
   }
   
   public int getCount() {
      return this.getCount( null);
   }
   
   /**
    * A null builder means the stored countQuery is counted.
    */
   public int getCount(StringBuilder sb){
      StringBuilder sql = sb;
      if( sb == null){
         sql = countQuery;
      }
      return getResultCount( sql);
   }
   
   public int getCountFromMainQuery(){
      return this.getCountFromMainQuery( null);
   }
   
   public int getCountFromMainQuery( StringBuilder sb){
      StringBuilder sql = sb;
      if( sb == null){
         sql = countQuery;
         
         // The insert and append change the stored countQuery builder itself, so later
         // getCountQuery or count calls see the wrapped text.
         sql.insert( 0, "SELECT COUNT(*) AS CNT FROM (\n");
         sql.append( ")");
      }
      
      return getResultCount( sql);
   }
   
   /**
    * Returns -1 without touching the database when params is null or empty. Otherwise the first
    * row must be a single BigDecimal: 42 becomes "42" and then the int 42.
    */
   private int getResultCount( StringBuilder sql){
      Query query = pm.newQuery("javax.jdo.query.SQL", sql.toString() );
      LOG.debug("count query={}", sql.toString() );

      if( params != null && params.size() > 0) {
         List list = (List)query.executeWithMap( params);

         String cnt = ((BigDecimal)list.get(0)).toString();

         return Integer.parseInt( cnt);
      }
      else {
         return -1;
      }
   }
   
   protected StringBuilder procPagenatingQuery( StringBuilder sb, int endNo){
      StringBuilder pagenatingQuery = new StringBuilder();
      pagenatingQuery.append( sb);

      // The query becomes a derived table so the outer WHERE can filter on its rowNo alias.
      // startNo and endNo must be present in params when it runs.
      pagenatingQuery.insert( 0, "SELECT * FROM (\n");
      pagenatingQuery.append( ") WHERE ROWNO BETWEEN :startNo AND :endNo \n");

      return pagenatingQuery;
   }
   
   public StringBuilder procPagenatingQuery( StringBuilder sb){
      // Unboxes endNo from params, so a missing key throws a NullPointerException.
      return this.procPagenatingQuery( sb, (int)this.getParams().get( "endNo"));
   }
   
   public void convertToPagenatingQuery(){
      // This edits searchQuery in place, and setSearchQuery keeps the caller's builder without
      // copying it, so the caller's builder is wrapped too.
      searchQuery.insert( 0, "SELECT * FROM (\n");
      searchQuery.append( ") WHERE ROWNO BETWEEN :startNo AND :endNo \n");
   }
   
   public List executeQuery( Class cls){
      return this.executeQuery( null, null, cls);
   }
   
   /**
    * A null or empty builder falls back to searchQuery, and a null or empty map falls back to
    * this.params. A one-off map therefore never replaces the shared params.
    */
   public List executeQuery( StringBuilder sbQuery, Map params, Class cls){
      StringBuilder sql = sbQuery;
      if( sql == null || sql.length() == 0 ){
         sql = this.searchQuery;
      }

      Query query = pm.newQuery("javax.jdo.query.SQL", sql.toString());

      if( cls != null) {
         // Without a class, rows come back in JDO's default result shape.
         query.setResultClass( cls);
      }

      Map parameters = params;
      if( parameters == null || parameters.isEmpty() ){
         parameters = this.params;
      }
      
      List list = (List)query.executeWithMap( parameters);
      
      return list;
   }
   
   public List executeQuery(){
      return this.executeQuery( null);
   }
   
   public StringBuilder getCountQuery() {
      return countQuery;
   }

   public void setCountQuery( StringBuilder countQuery) {
      // Copied, so anything the caller appends afterwards (such as ORDER BY) stays out of the
      // count query.
      this.countQuery = new StringBuilder( countQuery);
   }

   public StringBuilder getSearchQuery() {
      return searchQuery;
   }

   public void setSearchQuery( StringBuilder searchQuery) {
      this.searchQuery = searchQuery;
   }

   public Map getParams() {
      return params;
   }

   public void setParams( Map params) {
      this.params = params;
   }
   
   /**
    * Reads only fields declared on each row's own class, skips null values, and numbers rows from
    * 1.
    */
   public void logResultList( List list){
      int size = list.size();

      if( size == 0){
         return;
      }

      for( int i=0; i<size; i++){
         Object obj = list.get( i);
         
         Field[] fields = obj.getClass().getDeclaredFields();
         
         for( Field field : fields){
            try {
               field.setAccessible(true);
               Object fObj = field.get( obj);
               
               if( fObj != null && LOG.isDebugEnabled()){
                  LOG.debug("Row {}:{}={}", i+1, field.getName(), fObj);
               }            
            }
            catch( IllegalAccessException ex){
               if( LOG.isErrorEnabled()){
                  LOG.debug( "field error1={}", ex.getMessage());
               }
            }
            catch( IllegalArgumentException ex){
               if( LOG.isErrorEnabled()){
                  LOG.debug( "field error2={}", ex.getMessage());
               }
            }
            catch( SecurityException ex){
               if( LOG.isErrorEnabled()){
                  LOG.debug( "field error3={}", ex.getMessage());
               }
            }
         }
      }
   }
}
