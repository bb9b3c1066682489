/*
 * Fold step that joins elements into a comma-separated string. An empty accumulator yields only
 * the element's toString; otherwise ", " and the element are appended, so "a" folded with b gives
 * "a, b".
 */
package unnamed;

public final class ConcatOperator extends LambdaBase implements BinaryOperation {
	public static final ConcatOperator INSTANCE = new ConcatOperator(2);
	@Override
	public final Object invoke(Object accumulated, Object element) {
		String acc = (String)accumulated;
		BaseWrapper s = (BaseWrapper)element;
		return acc.length() == 0 ? s.toString() : (new StringBuilder(acc)).append(", ").append(s).toString();
	}
	public ConcatOperator(int arity) {
		super(arity);
	}
}
