/*
 * Prepares the database behind a JDO PersistenceManagerFactory in two independent steps.
 * validateSchema hands a fixed list of entity class names to DataNucleus SchemaTool, and recreates
 * the tables when validation throws. validateCategories inserts a fixed set of Category rows when
 * their ids are absent. Both steps read the factory in pmf. The schema step also needs that
 * factory to be a DataNucleus JDOPersistenceManagerFactory. The category step stores Category
 * objects, so it depends on the Category table that the schema step checks or creates.
 */
package kr.co.valrolin.beans.entity.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Transaction;

import kr.co.valrolin.beans.entity.Category;
import kr.co.valrolin.moumi.MoumiConfig;

import org.datanucleus.jdo.JDOPersistenceManagerFactory;
import org.datanucleus.store.rdbms.SchemaTool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DB 테이블의 상태를 검사하고 시스템 가동에 필요한 데이터를 동기화한다.
 */
public class SchemaOrganizer {
	
	private static final Logger LOG = LoggerFactory.getLogger(SchemaOrganizer.class);
	/**
	 * Set only through setPMF, which accepts null; a null factory makes validateCategories fail on
	 * its first call to getPersistenceManager.
	 */
	private PersistenceManagerFactory pmf;

	public SchemaOrganizer(PersistenceManagerFactory pmf) {
		setPMF(pmf);
	}
	
	// accessor
	public final PersistenceManagerFactory getPMF() {
		return pmf;
	}
	public final void setPMF(PersistenceManagerFactory pmf) {
		this.pmf = pmf;
	}

	public void validateSchema() {
		Set<String> inputClassNames = getEntityClassNames();
		createOrValidateSchemaForClasses(inputClassNames);
	}

	/**
	 * Protected so a subclass can change the set. SchemaTool sees only these names, so an entity
	 * class left out here has no table checked or created by this class. Being a HashSet, it does
	 * not keep the order written here, and the debug log will not follow it.
	 */
	protected Set<String> getEntityClassNames() {
		// 추가한 Entity class 형식으로 명시적으로 넣어주어야 한다.
		Set<String> inputClassNames = new HashSet<String>();
		inputClassNames.add("kr.co.valrolin.beans.entity.UnlimitStrategy");
		inputClassNames.add("kr.co.valrolin.beans.entity.LimitByDeadlineStrategy");
		inputClassNames.add("kr.co.valrolin.beans.entity.LimitBySubmitDateStrategy");
		inputClassNames.add("kr.co.valrolin.beans.entity.LimitByWriteDateStrategy");
		inputClassNames.add("kr.co.valrolin.beans.entity.Board");
		inputClassNames.add("kr.co.valrolin.beans.entity.Category");
		inputClassNames.add("kr.co.valrolin.beans.entity.CpuPercent");
		inputClassNames.add("kr.co.valrolin.beans.entity.DayCount");
		inputClassNames.add("kr.co.valrolin.beans.entity.Emul");
		inputClassNames.add("kr.co.valrolin.beans.entity.MDept");
		inputClassNames.add("kr.co.valrolin.beans.entity.Memo");
		inputClassNames.add("kr.co.valrolin.beans.entity.MUser");
		inputClassNames.add("kr.co.valrolin.beans.entity.Repoadm");
		inputClassNames.add("kr.co.valrolin.beans.entity.ShareDoc");
		inputClassNames.add("kr.co.valrolin.beans.entity.TotDoc");
		inputClassNames.add("kr.co.valrolin.beans.entity.TotItem");
		inputClassNames.add("kr.co.valrolin.beans.entity.TotLog");
		inputClassNames.add("kr.co.valrolin.beans.entity.TotReport");
		inputClassNames.add("kr.co.valrolin.beans.entity.TotReportHistory");
		inputClassNames.add("kr.co.valrolin.beans.entity.TotTable");
		inputClassNames.add("kr.co.valrolin.beans.entity.UserDept");
		inputClassNames.add("kr.co.valrolin.beans.entity.UserHistory");
		inputClassNames.add("kr.co.valrolin.beans.entity.UserPart");
		inputClassNames.add("kr.co.valrolin.beans.entity.UserUser");
		return inputClassNames;
	}

	/**
	 * Any exception from validation triggers the create path, including the ClassCastException
	 * raised when pmf is not a JDOPersistenceManagerFactory. Only a failure of createSchema
	 * reaches the caller, wrapped in a RuntimeException.
	 */
	private void createOrValidateSchemaForClasses(Set<String> inputClassNames) throws RuntimeException {
		SchemaTool schematool = new SchemaTool();
		try {
			for (String className: inputClassNames) {
				LOG.debug("validate {}", className);
			}
			schematool.validateSchema((JDOPersistenceManagerFactory) pmf, inputClassNames);
		} catch (Exception e) {
			LOG.info("Schema is invalid or not exist. So will be (re)created.");
			try {
				schematool.createSchema((JDOPersistenceManagerFactory) pmf, inputClassNames, true);
			} catch (Exception e1) {
				LOG.error("Schema (re)creation failed!");
				throw new RuntimeException(e1);
			}
		}
	}

	/**
	 * All lookups and inserts share one transaction. Either every missing category is stored at
	 * commit, or an exception sends control to the finally block, which rolls everything back.
	 */
	public void validateCategories() {
		PersistenceManager pm = pmf.getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();

			//전자게시판 카테고리 생성
			try {
				// Only the parent id is looked up. If ID_BOARD already exists, its three children
				// are not checked, so a deleted child is not recreated here.
				pm.getObjectById(Category.class, "ID_BOARD");
			} catch (JDOObjectNotFoundException jonfe) {
				// 카테고리 없으면 생성
				List<Category> childCategories = new ArrayList<Category>();
				Category upperCategory = new Category("ID_BOARD", MoumiConfig.getMessageBundle().getString("moumi.message.board"));
				pm.makePersistent(upperCategory);
				// Children get priorities 1 to 3 in the order notice, FAQ, PDS. They are attached
				// to the already persistent parent and then stored together by makePersistentAll.
				Category childCategory = new Category("ID_SYSTEM_NOTICE");
				childCategory.setName(MoumiConfig.getMessageBundle().getString("moumi.message.board.notice"));
				childCategory.setPriority(1);
				childCategories.add(childCategory);
				childCategory = new Category("ID_FAQ");
				childCategory.setName(MoumiConfig.getMessageBundle().getString("moumi.message.board.faq"));
				childCategory.setPriority(2);
				childCategories.add(childCategory);
				childCategory = new Category("ID_PDS");
				childCategory.setName(MoumiConfig.getMessageBundle().getString("moumi.message.board.pds"));
				childCategory.setPriority(3);
				childCategories.add(childCategory);
				
				upperCategory.setChildCategories(childCategories);
				pm.makePersistentAll(childCategories);
			}
			
			//전자결재 카테고리생성
			try {
				pm.getObjectById(Category.class, "ID_TOT_DOC_COMMENT");
			} catch (JDOObjectNotFoundException jonfe) {
				// 카테고리 없으면 생성
				pm.makePersistent(new Category("ID_TOT_DOC_COMMENT", MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.comment")));
			}
			
			//여기 이하에 필요한 카테고리 복붙하면 될듯
				
			tx.commit();

		} finally {
			// The transaction is still active only when commit was not reached because an
			// exception escaped. The manager is closed in every case.
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}
}
