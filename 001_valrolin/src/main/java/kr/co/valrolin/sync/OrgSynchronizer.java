/*
 * Runs a background loop that copies organization data from the handy store into the moumi store:
 * departments, users, user parts, and the links from parts to depts and users. Each pass opens a
 * fresh persistence manager for each store and loads extents into shared fields through
 * getExtents. Inside one handy transaction, the get methods then build moumi objects from handy
 * rows. Depts and users are written in one moumi transaction, and links plus deletions of links
 * missing from handy in a second. Passes repeat about once a second until done() is called.
 */
package kr.co.valrolin.sync;

import com.handysoft.beans.entity.HDept;
import com.handysoft.beans.entity.HDocUnit;
import com.handysoft.beans.entity.HUser;
import com.handysoft.beans.entity.HUserDept;
import com.handysoft.beans.entity.HUserPart;
import com.handysoft.beans.entity.HUserUser;
import com.handysoft.beans.entity.HandyEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Set;

import javax.jdo.Extent;
import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.Transaction;

import kr.co.valrolin.beans.entity.HandySync;
import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.UserDept;
import kr.co.valrolin.beans.entity.UserPart;
import kr.co.valrolin.beans.entity.UserUser;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs as its own thread. The persistence managers and extents are instance fields rebuilt every
 * pass, so the helper methods only work while run() is inside a pass.
 */
public class OrgSynchronizer extends Thread {

	private static final Logger LOG = LoggerFactory
			.getLogger(OrgSynchronizer.class);

	/**
	 * Read at the top of each pass and set by done() from another thread, so volatile makes the
	 * change visible without locking. A pass already in progress still runs to its end.
	 */
	private volatile boolean isDone = false;

	/**
	 * Initial sizes for the lists built each pass. They only presize ArrayLists, so a low value
	 * costs list growth, not data.
	 */
	private int deptCapacity;
	private int userCapacity;
	private int userPartCapacity;
	private int userDeptCapacity;
	private int userUserCapacity;

	/**
	 * Extents of the current pass. getExtents assigns them from that pass's persistence managers,
	 * so they are stale once those managers are closed.
	 */
	private Extent<HDept> hDeptExtent;
	private Extent<HUser> hUserExtent;
	private Extent<HDocUnit> hReceiverExtent;
	private Extent<MDept> mDeptExtent;
	private Extent<HUserPart> hUserPartExtent;
	private Extent<HUserDept> hUserDeptExtent;
	private Extent<HUserUser> hUserUserExtent;
	private Extent<UserPart> mUserPartExtent;
	private Extent<UserDept> mUserDeptExtent;
	private Extent<UserUser> mUserUserExtent;

	private PersistenceManager moumiPM;
	private PersistenceManager handyPM;

	/**
	 * Lock for run(). A string literal is interned, so every instance of this class locks the same
	 * monitor, and a second synchronizer waits until the first one's loop ends.
	 */
	private static final String SYNC = "SYNC";

	/**
	 * Stops the loop after the current pass; it does not cut short a running pass or its sleep.
	 */
	public void done() {
		isDone = true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		// The whole loop runs under the lock, so the lock is held until done() ends this thread's
		// loop.
		synchronized (SYNC) {
			// A missing config key falls back to the same default that parseInt is given, e.g.
			// 1500 user parts.
			try {
				userPartCapacity = MInteger.parseInt(
						MoumiConfig.getInitParameter("moumi.initialUserPartCapacity"),
						1500);
			} catch (MissingResourceException mre) {
				userPartCapacity = 1500;
			}

			try {
				userDeptCapacity = MInteger.parseInt(
						MoumiConfig.getInitParameter("moumi.initialUserDeptCapacity"),
						200);
			} catch (MissingResourceException mre) {
				userDeptCapacity = 200;
			}

			try {
				userUserCapacity = MInteger.parseInt(
						MoumiConfig.getInitParameter("moumi.initialUserUserCapacity"),
						30000);
			} catch (MissingResourceException mre) {
				userUserCapacity = 30000;
			}

			try {
				deptCapacity = MInteger.parseInt(
						MoumiConfig.getInitParameter("moumi.initialDeptCapacity"),
						600);
			} catch (MissingResourceException mre) {
				deptCapacity = 600;
			}

			try {
				userCapacity = MInteger.parseInt(
						MoumiConfig.getInitParameter("moumi.initialUserCapacity"),
						2000);
			} catch (MissingResourceException mre) {
				userCapacity = 2000;
			}

			// Each pass gets new persistence managers, so nothing loaded in the previous pass is
			// reused.
			while (!isDone) {
				moumiPM = new MPersistenceManager(PMF.get()
						.getPersistenceManager());
				handyPM = PMF.get("HANDY").getPersistenceManager();
				Transaction moumiTx = moumiPM.currentTransaction();
				Transaction handyTx = handyPM.currentTransaction();
				try {
					LOG.info("getting extents has been started.");
					// Extents must be loaded before any get method runs, because those methods
					// read the extent fields.
					getExtents();
					LOG.info("getting extents ended.");
					// All handy reads, including the deletion scans, happen in this transaction,
					// which commits before any moumi write.
					handyTx.begin();
					LOG.info("handy scanning has been started.");

					LOG.debug("dept scanning has been started.");
					List<MDept> mDepts = getDepts();
					LOG.debug("dept scanning ended.");
					LOG.debug("user scanning has been started.");
					List<MUser> mUsers = getUsers();
					LOG.debug("user scanning ended.");
					LOG.debug("user part scanning has been started.");
					List<UserPart> mUserParts = getUserParts();
					LOG.debug("user part scanning ended.");
					LOG.debug("user dept scanning has been started.");
					List<UserDept> mUserDepts = getUserDepts();
					LOG.debug("user dept scanning ended.");
					LOG.debug("user user scanning has been started.");
					List<UserUser> mUserUsers = getUserUsers();
					LOG.debug("user user scanning ended.");
					// Deletion lists are computed before anything is persisted, so objects created
					// in this pass are never chosen for deletion.
					List<UserUser> deletedUserUserList = getDeletedList(
							hUserUserExtent, mUserUserExtent);
					List<UserDept> deletedUserDeptList = getDeletedList(
							hUserDeptExtent, mUserDeptExtent);
					List<UserPart> deletedUserPartList = getDeletedList(
							hUserPartExtent, mUserPartExtent);
					LOG.info("handy scanning ended.");
					handyTx.commit();

					// Builds a log string with a leading comma, e.g. ",a,b" for two links.
					StringBuilder deletedUserSB = new StringBuilder();
					for (UserUser deletedUser : deletedUserUserList) {
						deletedUserSB.append(",").append(deletedUser);
					}

					LOG.debug("{} will be deleted.", deletedUserSB);

					// Depts and users are committed first. If the link transaction below fails,
					// they stay written and only the links and deletions roll back.
					moumiTx.begin();
					LOG.info("moumi persisting has been started.");
					LOG.debug("dept persisting has been started.");
					moumiPM.makePersistentAll(mDepts);
					LOG.debug("dept persisting ended.");
					LOG.debug("user persisting has been started.");
					moumiPM.makePersistentAll(mUsers);
					LOG.debug("user persisting ended.");
					moumiTx.commit();

					moumiTx.begin();
					LOG.debug("user part persisting has been started.");
					moumiPM.makePersistentAll(mUserParts);
					LOG.debug("user part persisting ended.");
					LOG.debug("user dept persisting has been started.");
					moumiPM.makePersistentAll(mUserDepts);
					LOG.debug("user dept persisting ended.");
					LOG.debug("user user persisting has been started.");
					moumiPM.makePersistentAll(mUserUsers);
					LOG.debug("user user persisting ended.");

					// Deletes stale links in user, dept, then part order, all inside the second
					// moumi transaction.
					moumiPM.deletePersistentAll(deletedUserUserList);
					for (UserUser userUser : deletedUserUserList) LOG.debug("{} deleted.", userUser);
					moumiPM.deletePersistentAll(deletedUserDeptList);
					for (UserDept userDept : deletedUserDeptList) LOG.debug("{} deleted.", userDept);
					moumiPM.deletePersistentAll(deletedUserPartList);
					for (UserPart userPart : deletedUserPartList) LOG.debug("{} deleted.", userPart);

					LOG.debug("empty group deleting has been started.");
					StringBuilder deletedUserParts = new StringBuilder(1024);
					LOG.debug("these empty user_parts will be removed: {}", deletedUserParts);
					LOG.debug("empty group deleting ended.");
					LOG.info("moumi persisting ended.");
					moumiTx.commit();
					// The sleep is inside the try, so a pass that throws skips it and the next
					// pass starts right away.
					sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (handyTx.isActive()) {
						handyTx.rollback();
					}

					if (moumiTx.isActive()) {
						moumiTx.rollback();
					}
					moumiPM.close();
					handyPM.close();
				}
			}
		}
	}

	/**
	 * Passing false leaves subclasses out of each extent. Handy extents come from handyPM and
	 * moumi extents from moumiPM, so both managers must be open first.
	 */
	private void getExtents() {
		LOG.info("getting hDeptExtent has been started.");
		hDeptExtent = handyPM.getExtent(HDept.class, false);
		LOG.info("getting hDeptExtent ended.");
		LOG.info("getting hUserExtent has been started.");
		hUserExtent = handyPM.getExtent(HUser.class, false);
		LOG.info("getting hUserExtent ended.");
		LOG.info("getting hReceiverExtent has been started.");
		hReceiverExtent = handyPM.getExtent(HDocUnit.class, false);
		LOG.info("getting hReceiverExtent ended.");
		LOG.info("getting mDeptExtent has been started.");
		mDeptExtent = moumiPM.getExtent(MDept.class, false);
		LOG.info("getting mDeptExtent ended.");
		LOG.info("getting hUserPartExtent has been started.");
		hUserPartExtent = handyPM.getExtent(HUserPart.class, false);
		LOG.info("getting hUserPartExtent ended.");
		LOG.info("getting hUserDeptExtent has been started.");
		hUserDeptExtent = handyPM.getExtent(HUserDept.class, false);
		LOG.info("getting hUserDeptExtent ended.");
		LOG.info("getting hUserUserExtent has been started.");
		hUserUserExtent = handyPM.getExtent(HUserUser.class, false);
		LOG.info("getting hUserUserExtent ended.");
		LOG.info("getting mUserPartExtent has been started.");
		mUserPartExtent = moumiPM.getExtent(UserPart.class, false);
		LOG.info("getting mUserPartExtent ended.");
		LOG.info("getting mUserDeptExtent has been started.");
		mUserDeptExtent = moumiPM.getExtent(UserDept.class, false);
		LOG.info("getting mUserDeptExtent ended.");
		LOG.info("getting mUserUserExtent has been started.");
		mUserUserExtent = moumiPM.getExtent(UserUser.class, false);
		LOG.info("getting mUserUserExtent ended.");
	}

	/**
	 * Turns each handy user part into a moumi UserPart, reusing the one with the same handyId. The
	 * handy owner id "000000001" is looked up as moumi user "admin". A part whose owner is not a
	 * persisted moumi user is skipped. Users built by getUsers are persisted only after all
	 * scanning, so a part owned by a new user arrives on the next pass.
	 */
	private List<UserPart> getUserParts() {
		List<UserPart> mUserParts = new ArrayList<UserPart>(userPartCapacity);
		Iterator<HUserPart> userPartIter = hUserPartExtent.iterator();
		MUser owner;
		while (userPartIter.hasNext()) {
			HUserPart hUserPart = userPartIter.next();
			Query q = moumiPM.newQuery(mUserPartExtent, "handyId == handy_id");
			q.declareParameters("String handy_id");
			q.setUnique(true);
			UserPart mUserPart = (UserPart) q.execute(hUserPart.getId());

			owner = null;

			try {
				owner = (MUser) moumiPM.getObjectById(MUser.class,
						"000000001".equals(hUserPart.getUserId()) ? "admin"
								: hUserPart.getUserId());
			} catch (JDOObjectNotFoundException jnfe) {
				continue;
			}

			// Only a new part gets the constructor's arguments. New and found parts alike are then
			// overwritten with the handy description, id, name and owner.
			if (mUserPart == null) {
				mUserPart = new UserPart(hUserPart.getName(), owner, null);
			}

			mUserPart.setDescription(hUserPart.getDes());
			mUserPart.setHandyId(hUserPart.getId());
			mUserPart.setName(hUserPart.getName());
			mUserPart.setUser(owner);

			mUserParts.add(mUserPart);
		}
		return mUserParts;
	}

	/**
	 * Returns the moumi objects whose handyId matches no handy id. For example, handy ids A and B
	 * with moumi handyIds A and C give a list holding only the C object. An empty handy extent
	 * marks every moumi object for deletion.
	 */
	private <H extends HandyEntity, M extends HandySync> List<M> getDeletedList(
			Extent<H> handyExtent, Extent<M> moumiExtent) {
		List<M> deletedList = new ArrayList<M>(5000);
		List<String> handyIds = new ArrayList<String>();

		Iterator<H> handyIter = handyExtent.iterator();
		while (handyIter.hasNext()) {
			H handy = handyIter.next();
			handyIds.add(handy.getId());
		}

		Iterator<M> moumiIter = moumiExtent.iterator();
		while (moumiIter.hasNext()) {
			M moumi = moumiIter.next();
			if (!handyIds.contains(moumi.getHandyId())) {
				deletedList.add(moumi);
			}
		}

		return deletedList;
	}

	/**
	 * Builds a UserDept for each handy user dept whose dept and part both already exist in moumi
	 * by handyId. Rows with either one missing are skipped. An existing link is found by its part
	 * and by an id equal to the moumi dept's id.
	 */
	private List<UserDept> getUserDepts() {
		List<UserDept> mUserDepts = new ArrayList<UserDept>(userDeptCapacity);
		Iterator<HUserDept> userDeptIter = hUserDeptExtent.iterator();
		while (userDeptIter.hasNext()) {
			HUserDept hUserDept = userDeptIter.next();

			Query userPartQuery = moumiPM.newQuery(mUserPartExtent,
					"handyId == handy_id");
			userPartQuery.declareParameters("String handy_id");
			userPartQuery.setUnique(true);
			Query userDeptQuery = moumiPM.newQuery(mUserDeptExtent,
					"userPart == m_part && id == m_dept");
			userDeptQuery.declareParameters("kr.co.valrolin.beans.entity.UserPart m_part, String m_dept");
			userDeptQuery.setUnique(true);

			Query deptQuery = moumiPM.newQuery(mDeptExtent, "handyId == handy_id");
			deptQuery.declareParameters("String handy_id");
			deptQuery.setUnique(true);

			MDept mDept = (MDept) deptQuery.execute(hUserDept.getDeptId());

			if (mDept == null) {
				continue;
			}

			UserPart mUserPart = (UserPart) userPartQuery.execute(hUserDept
					.getPartId());

			if (mUserPart == null) {
				continue;
			}

			UserDept mUserDept = (UserDept) userDeptQuery.execute(mUserPart,
					mDept.getId());

			if (mUserDept == null) {
				mUserDept = new UserDept(mDept, hUserDept.getName(), mUserPart);
			}

			// The handy name only seeds a new link. Both new and found links are then given the
			// moumi dept's name.
			mUserDept.setHandyId(hUserDept.getId());
			mUserDept.setDept(mDept);
			mUserDept.setName(mDept.getName());
			mUserDept.setUserPart(mUserPart);

			mUserDepts.add(mUserDept);
		}
		return mUserDepts;
	}

	/**
	 * Builds a UserUser for each handy user user whose user exists in moumi by id and whose part
	 * exists by handyId. An existing link is found by its part and an id equal to the user's id.
	 * Every kept link is marked valid and refreshed from the moumi user's name and upper dept.
	 */
	private List<UserUser> getUserUsers() {
		List<UserUser> mUserUsers = new ArrayList<UserUser>(userUserCapacity);
		Iterator<HUserUser> userUserIter = hUserUserExtent.iterator();
		while (userUserIter.hasNext()) {
			HUserUser hUserUser = userUserIter.next();

			Query userPartQuery = moumiPM.newQuery(mUserPartExtent,
					"handyId == handy_id");
			userPartQuery.declareParameters("String handy_id");
			userPartQuery.setUnique(true);
			Query userUserQuery = moumiPM.newQuery(mUserUserExtent,
					"userPart == m_part && id == m_user");
			userUserQuery.declareParameters("kr.co.valrolin.beans.entity.UserPart m_part, String m_user");
			userUserQuery.setUnique(true);

			MUser mUser = null;

			try {
				mUser = (MUser) moumiPM.getObjectById(MUser.class,
						hUserUser.getUserId());
			} catch (JDOObjectNotFoundException jnfe) {
				continue;
			}

			UserPart mUserPart = (UserPart) userPartQuery.execute(hUserUser
					.getPartId());

			if (mUserPart == null) {
				continue;
			}

			UserUser mUserUser = (UserUser) userUserQuery.execute(mUserPart,
					mUser.getId());

			if (mUserUser == null) {
				mUserUser = new UserUser(mUser, hUserUser.getName(),
						mUser.getUpperDept(moumiPM), mUserPart);
			}

			mUserUser.setHandyId(hUserUser.getId());
			mUserUser.setUser(mUser);
			mUserUser.setName(mUser.getName(moumiPM));
			mUserUser.setDept(mUser.getUpperDept(moumiPM));
			mUserUser.setPart(mUserPart);
			mUserUser.setValid(true);

			mUserUsers.add(mUserUser);
		}
		return mUserUsers;
	}

	/**
	 * Matches each handy dept to a moumi dept by handyId. A match is added as found and nothing
	 * from hDept is copied onto it. Without a match, a new dept is built from the passcode and
	 * name and linked to hDept by handyId.
	 */
	private List<MDept> getDepts() {
		List<MDept> mDepts = new ArrayList<MDept>(deptCapacity);
		Iterator<HDept> deptIter = hDeptExtent.iterator();
		while (deptIter.hasNext()) {
			HDept hDept = deptIter.next();
			Query q = moumiPM.newQuery(mDeptExtent, "handyId == handy_id");
			q.declareParameters("String handy_id");
			q.setUnique(true);
			MDept mDept = (MDept) q.execute(hDept.getId());

			// Depts built here are not persisted until later in the pass. getUsers and
			// getUserDepts query the moumi extent, so they first see such a dept on the next pass.
			if (mDept == null) {
				mDept = new MDept(hDept.getPasscode(), hDept.getName());
				mDept.setHandyId(hDept.getId());
			}

			q = moumiPM.newQuery(mDeptExtent, "handyId == handy_id");
			q.declareParameters("String handy_id");
			q.setUnique(true);
			mDepts.add(mDept);
		}
		return mDepts;
	}

	/**
	 * A user is kept only if some moumi dept can be resolved for it; otherwise it is skipped this
	 * pass. A kept user takes the handy user's name and the resolved dept.
	 */
	private List<MUser> getUsers() {
		List<MUser> mUsers = new ArrayList<MUser>(userCapacity);
		Iterator<HUser> deptIter = hUserExtent.iterator();
		MUser mUser;
		while (deptIter.hasNext()) {
			HUser hUser = deptIter.next();
			mUser = null;

			// The handy receivers of this user supply the dept ids. When there are none, the
			// user's own handy dept id is resolved instead.
			Query docUnitQuery = handyPM
					.newQuery(hReceiverExtent, "userId == currentUserId");
			docUnitQuery.declareParameters("String currentUserId");

			Query deptQuery = moumiPM
					.newQuery(mDeptExtent, "handyId == handy_id");
			deptQuery.declareParameters("String handy_id");
			deptQuery.setUnique(true);

			try {
				// A user not yet in moumi gets a new object keyed by the handy id. It is only
				// collected if a dept resolves below.
				mUser = (MUser) moumiPM.getObjectById(MUser.class, hUser.getId());
			} catch (JDOObjectNotFoundException jnfe) {
				mUser = new MUser();
				mUser.setId(hUser.getId());
			}

			@SuppressWarnings({ "unchecked" })
			List<HDocUnit> receivers = (List<HDocUnit>) docUnitQuery
					.execute(hUser.getId());

			Set<MDept> depts = new HashSet<MDept>();
			MDept upperDept = null;

			if (receivers.size() == 0) {
				upperDept = (MDept) deptQuery.execute(hUser.getmDept());
				if (upperDept != null) {
					depts.add(upperDept);
				}
			} else {
				// When several receivers resolve, the last one wins. For example, relIds resolving
				// to D1, nothing, then D3 give D3.
				for (HDocUnit receiver : receivers) {
					MDept tmpDept = (MDept) deptQuery.execute(receiver
							.getRelId());
					if (tmpDept != null) {
						upperDept = tmpDept;
						depts.add(upperDept);
					}
				}
			}

			if (upperDept == null) {
				continue;
			}

			// Only the name and dept id are copied, so an existing user's other fields keep their
			// values.
			mUser.setName(hUser.getName());
			mUser.setDeptId(upperDept.getId());
			mUsers.add(mUser);
		}
		return mUsers;
	}
}
