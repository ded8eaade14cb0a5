package kr.co.valrolin.beans.entity;

import java.io.Serializable;

/**
 * Root type of every Moumi entity: an identity of type T.
 */
public interface IMoumiEntity<T> extends Serializable {

	void setId(T id);

	T getId();
}
