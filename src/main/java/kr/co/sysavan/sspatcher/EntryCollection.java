package kr.co.sysavan.sspatcher;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 패치목록을 위한 자료구조를 정의한다.
 * 패치목록을 위한 항목들과 항목 이름들을 모으고,
 * 중복되는 항목을 거르기 위하여 현재 받아들인 항목들의 열쇠를 따로 모은다.
 */

public final class EntryCollection {

    final SSPatcher patcher;

    /**
     * 현재 처리하는 항목번호
     */
    public int index = 0;
    /**
     * 패치목록에 들어가는 항목들
     */
    public ArrayList<PatchEntry> items;
    /**
     * 이름들
     */
    public ArrayList<String> names;
    /**
     * 열쇠들
     */
    public HashSet<String> keys;

    public EntryCollection(SSPatcher patcher) {
        this.patcher = patcher;

        index = 0;
        items = new ArrayList<PatchEntry>();
        names = new ArrayList<String>();
        keys = new HashSet<String>();
    }

    /**
     * 패치목록에 이름들을 추가한다.
     * @param name - 추가하려는 이름
     */
    private void addName(String name) {
        names.add(name);
    }

    /**
     * 패치목록에 항목을 추가한다.
     * @param url - 추가하려는 파일의 URL
     * @param checksum - 추가하려는 파일의 MD5
     * @param localPath - 추가하려는 항목의 별명
     * @param deleteOld - true 이면 MD5가 다른 기존 파일을 지운다
     */
    public final void addItem(String url,
                        String checksum,
                        String localPath,
                        Boolean deleteOld) {
        // 별명이 비여있는경우에 패치파일이름으로 별명이 설정된다.
        if (localPath == null) {
            localPath = url;
        } else if (localPath.length() == 0) {
            localPath = url;
        }
        // 별명과 이름이 갖는 열쇠를 형성한다.
        String key = new StringBuilder(String.valueOf(url)).append('\0').append(localPath).toString();
        // 같은 열쇠의 항목이 이미 있으면 추가하지 않는다.
        if (!keys.contains(key)) {
            // Duplicates are dropped silently, and the first checksum and deleteOld flag win.
            keys.add(key);

            // 항목들에 추가한다.
            PatchEntry item = new PatchEntry(patcher);
            item.url = url;
            item.checksum = checksum;
            item.localPath = localPath;
            item.deleteOld = deleteOld;
            items.add(item);
        }
    }
}
