package kr.co.sysavan.sspatcher;

/**
 * 패치할 정보를 정의한다.
 * 여기서는 버전과 자료를 보관한다.
 */

public final class PatchInfo {

    public static final String VERSION = "version";
    public static final String DATA = "data";

    final SSPatcher patcher;

    /**
     * 패치버전
     */
    public int versionCode;
    /**
     * 패치자료
     */
    public String payload;

    public PatchInfo(SSPatcher patcher) {
        this.patcher = patcher;
        // -1 marks that no version has been set yet.
        versionCode = -1;
        payload = "";
    }
}
