package unnamed;

import java.io.Serializable;

/**
 * 요소가 하나도 없는 빈 코루틴 컨텍스트입니다.
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    /**
     * This is the shared instance. hashCode is fixed at 0 and equals is inherited identity, so
     * compare against INSTANCE.
     */
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // A null context throws NullPointerException naming "context".
        if (context != null) {
            return context; // 빈 컨텍스트에 더하면 상대 컨텍스트 그대로
        }
        throw new NullPointerException("context");
    }

    @Override
    public final Object fold(Object obj, BinaryOperation binaryOperator) {
        // The operator is never called.
        return obj; // 요소가 없으므로 초기값을 그대로 반환
    }

    @Override
    public final ContextElement get(ContextKey key) {
        // A null key throws here as well, even though no element could match.
        if (key != null) {
            return null; // 빈 컨텍스트에는 요소가 없음
        }
        throw new NullPointerException("key");
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        if (key != null) {
            return this; // 제거할 요소가 없으므로 자신을 반환
        }
        throw new NullPointerException("key");
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
