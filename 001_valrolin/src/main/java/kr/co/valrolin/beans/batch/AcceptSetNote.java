/*
 * Servlet POST entry that opens a JDO transaction from PMF, runs AcceptNote inside it, and commits
 * once AcceptNote returns. Every exception, including the RuntimeException AcceptNote throws, is
 * printed to standard error and not propagated. The response then holds only what AcceptNote
 * already wrote. The finally block rolls back a transaction that is still active and closes the
 * persistence manager.
 */
package kr.co.valrolin.beans.batch;

import java.io.IOException;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcceptSetNote extends HttpServlet {
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(AcceptSetNote.class);

   String assignInfo = "";

    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        Transaction tx = null;
        PersistenceManager pm = null;


        try {
            res.getWriter();

            pm = new MPersistenceManager(PMF.get().getPersistenceManager());
            tx = pm.currentTransaction();
            AcceptNote et = new AcceptNote();

            tx.begin();

            et.AcceptNote(req, res);

            tx.commit();


        } catch (IOException ioex) {
            ioex.printStackTrace();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            // The transaction is still active here only when commit was never reached, so a
            // successful request is not rolled back.
            if (tx != null && tx.isActive()) {
                tx.rollback();
            }

            if (pm != null) {
                pm.close();
            }
        }

    }

}
