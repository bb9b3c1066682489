/*
 * Location send cycles: EmPTTServiceTask maps Thirty to 30 s, Fifteen to 15 s, and Basics to no
 * alarm.
 */
package unnamed;

public enum LocationInterval {
    Basics,
    Thirty,
    Fifteen
}
