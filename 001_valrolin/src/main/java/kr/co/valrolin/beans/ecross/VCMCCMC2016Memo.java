package kr.co.valrolin.beans.ecross;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

import kr.co.valrolin.beans.entity.Memo;
import kr.co.valrolin.beans.entity.ecross.ECrossMemo;

/**
 * A memo of a report sent through E-Cross (VCMCCMC2016), stored in the E-Cross database beside
 * the report's copy.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class VCMCCMC2016Memo extends ECrossMemo {

	private static final long serialVersionUID = 7779593033009354296L;

	public VCMCCMC2016Memo(Memo memo) {
		super(memo);
	}

	protected VCMCCMC2016Memo() {
	}
}
