package kr.co.sysavan.sspatcher;

/**
 * 패치목록에 들어가는 항목을 정의한다.
 * 여기서는 이름, URL, 별명, 표시여부들을 보관한다.
 */

public final class PatchEntry {

    final SSPatcher patcher;

    /**
     * 항목의 별명
     */
    public String localPath;
    public String url;
    public String checksum;
    /**
     * 표시여부
     */
    public Boolean deleteOld;

    /**
     * Fields start empty and visible, so an entry never holds null strings before EntryCollection
     * fills it.
     */
    public PatchEntry(SSPatcher patcher) {
        this.patcher = patcher;

        url = "";
        checksum = "";
        localPath = "";
        deleteOld = true;
    }
}
