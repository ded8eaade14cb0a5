/*
 * A composite key of three string codes that round-trips through colon-separated text: the String
 * constructor parses what toString writes.
 */
package kr.go.nornetec;

import java.io.Serializable;
import java.util.StringTokenizer;

public class ApproveMaster_PK implements Serializable
{
	public String doctKndCode;
	public String schulCrseScCode;
	public String ssubbSysCode;

	public ApproveMaster_PK()
	{
	}

	/**
	 * Each code must be non-empty and free of colons. Fewer than three tokens makes
	 * StringTokenizer throw NoSuchElementException, and extra tokens are ignored. StringTokenizer
	 * skips repeated delimiters, so "A::C" gives only two tokens.
	 */
	public ApproveMaster_PK(String str)
	{
		StringTokenizer tokeniser;
		tokeniser = new StringTokenizer(str, ":");
		String token;
		token = tokeniser.nextToken();
		this.doctKndCode = token;
		token = tokeniser.nextToken();
		this.schulCrseScCode = token;
		token = tokeniser.nextToken();
		this.ssubbSysCode = token;
	}

	public String toString()
	{
		return (this.doctKndCode + ":" + this.schulCrseScCode + ":" + this.ssubbSysCode);
	}

	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof ApproveMaster_PK))
		{
			return false;
		}
		ApproveMaster_PK other = (ApproveMaster_PK) obj;
		// Both equals and hashCode need all three codes to be non-null, or they throw
		// NullPointerException.
		return this.doctKndCode.equals(other.doctKndCode) && 
			this.schulCrseScCode.equals(other.schulCrseScCode) && 
			this.ssubbSysCode.equals(other.ssubbSysCode);
	}

	public int hashCode()
	{
		return this.doctKndCode.hashCode() ^ this.schulCrseScCode.hashCode() ^ this.ssubbSysCode.hashCode();
	}
}
