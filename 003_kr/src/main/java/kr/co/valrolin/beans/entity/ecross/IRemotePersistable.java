package kr.co.valrolin.beans.entity.ecross;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.MDept;

/**
 * An entity that belongs to a party (a root dept); it is remote when that party is not the local
 * one.
 */
public interface IRemotePersistable {

	MDept getOwnerParty(PersistenceManager pm);
}
