package kr.co.valrolin.moumi;

import java.util.ResourceBundle;

/**
 * Application-wide accessors; the settings themselves live in MoumiConfig.
 */
public class Moumi {

	private Moumi() {
	}

	public static ResourceBundle getMessageBundle() {
		return MoumiConfig.getMessageBundle();
	}
}
