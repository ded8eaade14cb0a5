package kr.co.valrolin.beans.entity;

/**
 * A Moumi entity mirrored from the HandySoft groupware store; handyId is the id of its groupware
 * row.
 */
public interface HandySync {

	String getHandyId();

	void setHandyId(String handyId);
}
