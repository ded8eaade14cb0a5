package kr.co.valrolin.beans.ecross;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

import kr.co.valrolin.beans.entity.AcceptanceLimitStrategy;
import kr.co.valrolin.beans.entity.ecross.ECrossAcceptanceLimitStrategy;

/**
 * The acceptance limit strategy of the document of a report sent through E-Cross (VCMCCMC2016), stored in the E-Cross database beside
 * the report's copy.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class VCMCCMC2016AcceptanceLimitStrategy extends ECrossAcceptanceLimitStrategy {

	private static final long serialVersionUID = 8263130271125381033L;

	public VCMCCMC2016AcceptanceLimitStrategy(AcceptanceLimitStrategy strategy) {
		super(strategy);
	}

	protected VCMCCMC2016AcceptanceLimitStrategy() {
	}
}
