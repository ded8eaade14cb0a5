package kr.co.valrolin.util;

import java.util.Random;

/**
 * Random numbers, e.g. the suffix of uploaded file names.
 */
public class MRandom {

	private static final Random RANDOM = new Random();

	/**
	 * A random int from 0 to bound - 1. bound must be positive.
	 */
	public static int getInt(int bound) {
		return RANDOM.nextInt(bound);
	}
}
