/*
 * Immutable holder that keeps an ApiTaskBase, an int code and a TaskType together.
 */
package unnamed;

public final class TaskHolder {
    public final ApiTaskBase first;
    public final int code;
    public final TaskType second;

    public TaskHolder(ApiTaskBase data, int i, TaskType type) {
        this.first = data;
        this.code = i;
        this.second = type;
    }
}
