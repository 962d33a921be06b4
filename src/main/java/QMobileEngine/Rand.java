package QMobileEngine;

import java.util.Random;

// random numbers for the games
public class Rand {

	static Random random = new Random(); // shared generator

	// a random int from min to max, both included
	public static int rand(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
