package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
    @name               RecogGet.java
    @description        결재자 정보를 가져오는 클래스
*/
public class RecogGet extends DBManager{
    private List<String> recogid;
    private ResultSet rs = null;
    private static final Logger LOG = LoggerFactory.getLogger(RecogGet.class);

    private String ID[]=null;
    private String RECOG[]=null;
    private String RECOG_NUM[]=null;
    private String RECOG_USER_ID[]=null;
    private String REPORT_ID[]=null;
    private String RECOGFLAG[]=null;
    private String ACCEPTFLAG[]=null;
    private String USERNAME[]=null;

    private String HISTORY[]=null;

    private int tCount=0;

    //용도 : 결재자 정보를 가져옴
    //입력 : 리포트 아이디
    //출력 : 없음
    public void getrecogID(Long reportID)
    {
        StringBuilder sql = new StringBuilder(250);
        int count = 0;

        try {
            sql.append("SELECT A.ID,A.RECOG,A.RECOG_NUM ").append(",A.RECOG_USER_ID,A.REPORT_ID,A.RECOGFLAG")
                    .append(",A.ACCEPTFLAG,A.HISTORY,B.NAME").append(" FROM MOUMI_REPOADM A ")
                    .append(" ,MOUMI_MUSER B ").append(" WHERE A.REPORT_ID = '"+reportID+"' ")
                    .append(" AND A.RECOG_USER_ID = B.ID AND A.DELTYPE='N' ").append(" ORDER BY A.RECOG_NUM ASC ");

            rs=this.execQuery(sql, new Object[0]);
    
            if(rs == null){
                return;
            }

            rs.last();
            count = rs.getRow();
            rs.beforeFirst();

            ID = new String[count];
            RECOG = new String[count];
            RECOG_NUM = new String[count];
            RECOG_USER_ID = new String[count];
            REPORT_ID = new String[count];
            RECOGFLAG = new String[count];
            ACCEPTFLAG = new String[count];
            HISTORY = new String[count];
            USERNAME = new String[count];
            tCount=count;
            int i=0;
            while(rs.next()){ 
            	ID[i]=rs.getString(1); 
            	RECOG[i]=rs.getString(2); 
            	RECOG_NUM[i]=rs.getString(3); 
            	RECOG_USER_ID[i]=rs.getString(4); 
            	REPORT_ID[i]=rs.getString(5); 
            	RECOGFLAG[i]=rs.getString(6); 
            	ACCEPTFLAG[i]=rs.getString(7); 
            	HISTORY[i]=rs.getString(8); 
            	USERNAME[i]=rs.getString(9);
                ++i;
            }

        System.out.println("recogget query{} ::::::::::  " + sql);
        } catch(SQLException sqlEx){
            LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
                sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
            throw new RuntimeException(sqlEx);
        } catch(Exception ex){
            throw new RuntimeException(ex);
        } finally {
            try { if (con!= null) con.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            try { if (stmt != null) stmt.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            try { if (rs != null) rs.close(); } catch(SQLException ex) { ex.printStackTrace(); }
        }
    }

    //용도 : ID을 리턴함
    //입력 : 없음
    //출력 : ID
    public String[] getID() {

        String ret[]=null;
        if(ID!=null) {
            ret = new String[ID.length];
            for(int i=0;i<ID.length;i++) {
                ret[i]=ID[i];
            }
        }
        return ret;
    }

    //용도 : 결재자 이름을 리턴함
    //입력 : 없음
    //출력 : 결재자 이름
    public String[] getRecog() {

        String ret[]=null;
        if(RECOG!=null) {
            ret = new String[RECOG.length];
            for(int i=0;i<RECOG.length;i++) {
                ret[i]=RECOG[i];
            }
        }
        return ret;
    }

    //용도 : 결재 진행 순서를 리턴함
    //입력 : 없음
    //출력 : 결재 진행 순서
    public String[] getRecogNum() {
        String ret[]=null;
        if(RECOG_NUM!=null) {
            ret = new String[RECOG_NUM.length];
            for(int i=0;i<RECOG_NUM.length;i++) {
                ret[i]=RECOG_NUM[i];
            }
        }
        return ret;
    }

    //용도 : 결재 사용자 아이디를 리턴함
    //입력 : 없음
    //출력 : 결재 사용자 아이디
    public String[] getRecogUserId() {
        String ret[]=null;
        if(RECOG_USER_ID!=null) {
            ret = new String[RECOG_USER_ID.length];
            for(int i=0;i<RECOG_USER_ID.length;i++) {
                ret[i]=RECOG_USER_ID[i];
            }
        }
        return ret;
    }

    //용도 : 리포트 아이디를 리턴함
    //입력 : 없음
    //출력 : 리포트 아이디
    public String[] getReportId() {
        String ret[]=null;
        if(REPORT_ID!=null) {
            ret = new String[REPORT_ID.length];
            for(int i=0;i<REPORT_ID.length;i++) {
                ret[i]=REPORT_ID[i];
            }
        }
        return ret;
    }

    //용도 : 결재 진행 여부 값을 리턴함
    //입력 : 없음
    //출력 : 결재 진행 여부 값
    public String[] getRecogFlag() {
        String ret[]=null;
        if(RECOGFLAG!=null) {
            ret = new String[RECOGFLAG.length];
            for(int i=0;i<RECOGFLAG.length;i++) {
                ret[i]=RECOGFLAG[i];
            }
        }
        return ret;
    }

    //용도 : 결재 수락 여부 값을 리턴함
    //입력 : 없음
    //출력 : 결재 수락 여부 값
    public String[] getAcceptFlag() {
        String ret[]=null;
        if(ACCEPTFLAG!=null) {
            ret = new String[ACCEPTFLAG.length];
            for(int i=0;i<ACCEPTFLAG.length;i++) {
                ret[i]=ACCEPTFLAG[i];
            }
        }
        return ret;
    }

    //용도 : 결재 공백 값을 리턴함
    //입력 : 없음
    //출력 : 결재 공백 값
    public String[] getHistory() {
        String ret[]=null;
        if(HISTORY!=null) {
            ret = new String[HISTORY.length];
            for(int i=0;i<HISTORY.length;i++) {
                ret[i]=HISTORY[i];
            }
        }
        return ret;
    }

    //용도 : 사용자 이름을 리턴함
    //입력 : 없음
    //출력 : 사용자 이름
    public String[] getUserName() {
        String ret[]=null;
        if(USERNAME!=null) {
            ret = new String[USERNAME.length];
            for(int i=0;i<USERNAME.length;i++) {
                ret[i]=USERNAME[i];
            }
        }
        return ret;
    }

    //용도 : 총 카운트를 수를 리턴함
    //입력 : 없음
    //출력 : 총 카운트 수
    public int getTcount(){ return tCount; }
}
