package app.collections;

import java.util.Random;

/**
 * A random source that gives the same sequence for the same seed.
 */
class SeededRandom extends Random {
    /**
     * The same seed gives the same sequence, so results repeat from run to run.
     */
    SeededRandom(long seed) {
        super(seed);
    }
}
