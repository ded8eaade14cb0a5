/*
 * Enum of foundation kinds whose display text, given by toString, comes from the message bundle
 * when the enum class loads. NULL shows as empty text and the DUMMY constants show as their own
 * names.
 */
package kr.co.valrolin.beans.entity;

import kr.co.valrolin.moumi.MoumiConfig;

public enum Foundation {
	NULL(""),
	NATIONAL(MoumiConfig.getMessageBundle().getString("moumi.message.foundation.head")),
	PUBLIC(MoumiConfig.getMessageBundle().getString("moumi.message.foundation.branch")),
	PRIVATE(MoumiConfig.getMessageBundle().getString("moumi.message.foundation.office")),
	OUTSIDE(MoumiConfig.getMessageBundle().getString("moumi.message.foundation.outside")),
	DUMMY5("DUMMY5"),
	DUMMY6("DUMMY6"),
	DUMMY7("DUMMY7"),
	DUMMY8("DUMMY8"),
	ETC(MoumiConfig.getMessageBundle().getString("moumi.message.foundation.others"));
	
	private String name;

	private Foundation(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
