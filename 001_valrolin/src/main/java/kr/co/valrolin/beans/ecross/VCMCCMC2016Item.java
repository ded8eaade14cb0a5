package kr.co.valrolin.beans.ecross;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

import kr.co.valrolin.beans.entity.TotItem;
import kr.co.valrolin.beans.entity.ecross.ECrossTotItem;

/**
 * An item of the document of a report sent through E-Cross (VCMCCMC2016), stored in the E-Cross database beside
 * the report's copy.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class VCMCCMC2016Item extends ECrossTotItem {

	private static final long serialVersionUID = 8068023300643792786L;

	public VCMCCMC2016Item(TotItem item) {
		super(item);
	}

	protected VCMCCMC2016Item() {
	}
}
