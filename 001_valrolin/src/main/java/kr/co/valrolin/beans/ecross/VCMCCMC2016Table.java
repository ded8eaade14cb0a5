package kr.co.valrolin.beans.ecross;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.beans.entity.ecross.ECrossTotTable;

/**
 * A table of the document of a report sent through E-Cross (VCMCCMC2016), stored in the E-Cross database beside
 * the report's copy.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class VCMCCMC2016Table extends ECrossTotTable {

	private static final long serialVersionUID = 5196167202356361934L;

	public VCMCCMC2016Table(TotTable table) {
		super(table);
	}

	protected VCMCCMC2016Table() {
	}
}
