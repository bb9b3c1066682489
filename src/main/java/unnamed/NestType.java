package unnamed;

/**
 * How many branches of a MultiLevelListView stay open: SINGLE closes the others when one opens.
 */
public enum NestType {
    SINGLE,
    MULTIPLE
}
