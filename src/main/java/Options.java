import java.util.Random;

public final class Options {
	
	private Random random = new Random();
	
	/**
	 * A uniform whole number from min to max, both included.
	 */
	public final int randomInRange(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
