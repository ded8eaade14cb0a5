/*
 * Declares an empty package-private class with no members.
 */
package kr.co.valrolin.beans.totsys.repoper;

class totReport{

	
	
}
