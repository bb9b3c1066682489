/*
 * Three priority constants with ordinals DEFAULT 0, VERY_LOW 1, HIGHEST 2.
 */
package unnamed;

// 우선순위 구분
public enum PriorityLevel {
    DEFAULT,
    VERY_LOW,
    HIGHEST;

    PriorityLevel() {}
}
