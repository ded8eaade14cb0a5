package kr.co.valrolin.beans.entity.ecross;

/**
 * The NEIS side of an organization in the E-Cross exchange.
 */
public class NeisParty {
}
