package kr.co.valrolin.beans.entity.ecross;

/**
 * What an E-Cross copy does to its entity on the other side: create, read, update or delete.
 */
public enum CRUD {
	C, R, U, D
}
