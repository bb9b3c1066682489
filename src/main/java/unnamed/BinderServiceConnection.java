package unnamed;

import android.os.IBinder;

/**
 * IBinder를 감싸는 바인더 프록시입니다.
 */
public final class BinderServiceConnection extends BaseBinderProxy implements BinderWrapper {

    // 전달받은 IBinder로 부모 프록시를 초기화
    public BinderServiceConnection(IBinder binder, String str, int codeId) {
        // This class adds no fields or methods; all behaviour comes from BaseBinderProxy.
        super(binder, str, codeId);
    }
}
