package unnamed;

/**
 *
 * 로깅을 위한 인터페이스
 */
public interface AppLogger {
    /**
     *
     * 경고에 대한 레벨로 로그를 사용함
     * @param tag - 로그 태그
     * @param what - 로그에 추가될 메세지
     * @param obj - Object[] 형태의 여러 파라미터 객체
     */
    void logWarning(Exception e, String tag, String what, Object... obj);

    /**
     *
     * 로깅을 위한 메서드
     * @param tag - 로그 태그
     * @param what - 로그에 추가될 메세지
     * @param obj - Object[] 형태의 여러 파라미터 객체
     */
    void logError(Exception e, String tag, String what, Object... obj);

    /**
     *
     * 정보 레벨에 대한 로그로 사용함
     * @param tag - 로그 태그
     * @param what - 로그에 추가될 메세지
     * @param obj - Object[] 형태의 여러 파라미터 객체
     */
    void logInfo(String tag, String what, Object... obj);

    /**
     *
     * 상세 정보 레벨에 대한 로그로 사용함
     * @param tag - 로그 태그
     * @param what - 로그에 추가될 메세지
     * @param obj - Object[] 형태의 여러 파라미터 객체
     */
    void logVerbose(String tag, String what, Object... obj);

    /**
     *
     * 디버깅 정보 레벨에 대한 로그로 사용함
     * @param tag - 로그 태그
     * @param what - 로그에 추가될 메세지
     * @param obj - Object[] 형태의 여러 파라미터 객체
     */
    void logDebug(String tag, String what, Object... obj);

    /**
     *
     * 추적 레벨에 대한 로그로 사용함
     * @param tag - 로그 태그
     * @param what - 로그에 추가될 메세지
     * @param obj - Object[] 형태의 여러 파라미터 객체
     */
    void logTrace(String tag, String what, Object... obj);
}
