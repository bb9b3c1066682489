/*
 * ReferenceHolder subtype whose invoke casts its first argument to p80 and applies it to the
 * second, and whose setValue stores through set.
 */
package unnamed;

public final class ApplyFunctionHolder extends ReferenceHolder {

    public ApplyFunctionHolder(ListenableCallback listenableCallback, Object obj) {
        super(listenableCallback, obj);
    }

    // 전달받은 함수를 값에 적용
    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((p80) obj).apply(obj2);
    }

    @Override
    public void setValue(Object obj) {
        set(obj);
    }
}
