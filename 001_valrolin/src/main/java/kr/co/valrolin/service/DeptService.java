/*
 * Returns department lists as value/code pairs (ID and NAME from MOUMI_DEPT) mapped into CodeVO.
 * The caller picks one of three relations to a given department id, and each relation selects a
 * fixed query. Every query keeps only rows with SEL_TYPE 'Y' and IS_OUT 'N', and binds the id as
 * :deptId in a map built per call.
 */
package kr.co.valrolin.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.service.vo.CodeVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeptService extends BaseService {
   private static final Logger LOG = LoggerFactory.getLogger(DeptService.class);
   
   /**
    * Picks which of the three department queries getLOVFromDept runs.
    */
   public static enum TYPE{
      SAME_ROOT_DEPT,
      DEPT_OF_SAME_ORGAN,
      SCHOOL_OF_SAME_ORGAN
   }
   
   /**
    * Organ-level departments (ID equal to ORGAN) under the given root department, ordered by ID.
    */
   private static final StringBuilder deptLov1 =
      new StringBuilder()
         .append( "SELECT                  \n")
         .append( "  ID AS value           \n")
         .append( "  , NAME AS code        \n")
         .append( "FROM                    \n")
         .append( "  MOUMI_DEPT            \n")
         .append( "WHERE                   \n")
         .append( "  ROOT_DEPT = :deptId   \n")
         .append( "  AND ID = ORGAN        \n")
         .append( "  AND SEL_TYPE = 'Y'    \n")
         .append( "  AND IS_OUT = 'N'      \n")
         .append( "ORDER BY                \n")
         .append( "  ID ASC                \n")
      ;
   
   /**
    * Departments inside the given organ, other than the organ itself, whose GRADE is null.
    */
   private static final StringBuilder deptLov2 =
      new StringBuilder()
         .append( "SELECT               \n")
         .append( "  ID AS value        \n")
         .append( "  , NAME AS code     \n")
         .append( "FROM                 \n")
         .append( "  MOUMI_DEPT         \n")
         .append( "WHERE                \n")
         .append( "  ORGAN = :deptId    \n")
         .append( "  AND GRADE IS NULL  \n")
         .append( "  AND SEL_TYPE = 'Y' \n")
         .append( "  AND IS_OUT = 'N'   \n")
         .append( "  AND ID <> ORGAN    \n")         
         .append( "ORDER BY             \n")
         .append( "  GRADE ASC          \n")
         .append( "  , NAME ASC         \n")
      ;
   
   /**
    * Same organ scope as deptLov2, but only graded departments, ordered by grade and then name.
    * These static builders are shared by all instances, and executeQuery only reads them through
    * toString.
    */
   private static final StringBuilder deptLov3 =
      new StringBuilder()
         .append( "SELECT                  \n")
         .append( "  ID AS value           \n")
         .append( "  , NAME AS code        \n")
         .append( "FROM                    \n")
         .append( "  MOUMI_DEPT            \n")
         .append( "WHERE                   \n")
         .append( "  ORGAN = :deptId       \n")
         .append( "  AND GRADE IS NOT NULL \n")
         .append( "  AND SEL_TYPE = 'Y'    \n")
         .append( "  AND IS_OUT = 'N'      \n")
         .append( "  AND ID <> ORGAN       \n")         
         .append( "ORDER BY                \n")
         .append( "  GRADE ASC             \n")
         .append( "  , NAME ASC            \n")
      ;
   
   public DeptService() {
   }
   
   public DeptService( PersistenceManager pm) {
      super( pm);
   }
   
   /**
    * The result is a List of CodeVO filled from the value and code aliases. A null type leaves
    * sbQuery null, so executeQuery falls back to this instance's searchQuery.
    */
   public List getLOVFromDept(TYPE type, String id){
      StringBuilder sbQuery = null;
      
      if( type == TYPE.SAME_ROOT_DEPT){
         sbQuery = deptLov1;
      }
      else if( type == TYPE.DEPT_OF_SAME_ORGAN){
         sbQuery = deptLov2;
      }
      else if( type == TYPE.SCHOOL_OF_SAME_ORGAN){
         sbQuery = deptLov3;
      }
      
      // A fresh, non-empty map, so executeQuery binds only deptId and never uses or replaces the
      // shared params.
      Map lvParams = new HashMap();
      lvParams.put( "deptId", id);
      
      return this.executeQuery( sbQuery, lvParams, CodeVO.class);
   }
}
