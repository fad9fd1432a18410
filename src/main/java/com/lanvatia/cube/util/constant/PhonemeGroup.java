/*
 * Maps short phoneme names to display symbols under five transcription styles. A static
 * initializer fills one list of rows, each holding a name and one string per style. getPhoneme
 * scans that list for the name and returns the column chosen by one of the int constants. The
 * table is built once at class load and nothing here changes it afterwards, so lookups only read
 * shared state.
 */
package com.lanvatia.cube.util.constant;

import java.util.ArrayList;
import java.util.List;

public class PhonemeGroup {

    /**
     * Column selectors for getPhoneme's phoneticType, each picking one getter in its switch; for
     * example IPA88 (1) returns the third constructor argument of the matched row. Any other int
     * matches no case.
     */
    public static final int INTERNATIONAL = 0;
    public static final int IPA88 = 1;
    public static final int IPA88UK = 2;
    public static final int KK = 3;
    public static final int KKUS = 4;

    /**
     * A list rather than a keyed map, so lookup is a linear scan in insertion order and the first
     * row whose name matches decides the result.
     */
    private static List<PhonemeEntry> phonemeMap = new ArrayList<>();

    static{
        // Arguments go in this order: name, then the INTERNATIONAL, IPA88, IPA88UK, KK and KKUS
        // columns, which is the order getPhoneme's getters read them back. Some rows hold empty
        // strings in some columns, and getPhoneme returns those as they are, not as null.
        phonemeMap.add(new PhonemeEntry("ih","\u026a","\u026a","[\u026a]","\u026a","[\u026a]"));
        phonemeMap.add(new PhonemeEntry("ax","\u0259","\u0259","[\u04d9]","\u0259","[\u0259]"));
        phonemeMap.add(new PhonemeEntry("oh","\u0252","\u0252","[\u0252]","\u0251","[\u0254]"));
        phonemeMap.add(new PhonemeEntry("uh","\u028a","\u028a","[\u028a]","\u028a","[\u028a]"));
        phonemeMap.add(new PhonemeEntry("ah","\u028c","\u028c","[\u028c]","\u028c","[\u028c]"));
        phonemeMap.add(new PhonemeEntry("eh","e","e","[e]","\u025b","[\u025b]"));
        phonemeMap.add(new PhonemeEntry("ae","\u00e6","\u00e6","[\u00e6]","\u00e6","[\u00e6]"));
        phonemeMap.add(new PhonemeEntry("iy","i","i:","[i:]","i","[i]"));
        phonemeMap.add(new PhonemeEntry("axr","\u025a","","","",""));
        phonemeMap.add(new PhonemeEntry("ao","\u0254","\u0254\u02d0","[\u0254\u02d0]","\u0254","[\u0254]"));
        phonemeMap.add(new PhonemeEntry("uw","u","u\u02d0","[u\u02d0]","u","[u]"));
        phonemeMap.add(new PhonemeEntry("aa","\u0251","\u0251\u02d0","[\u0251:]","\u0251","[\u0251]"));
        phonemeMap.add(new PhonemeEntry("ey","e\u026a","e\u026a","[e\u026a]","e","[e]"));
        phonemeMap.add(new PhonemeEntry("ay","a\u026a","a\u026a","[a\u026a]","a\u026a","[a\u026a]"));
        phonemeMap.add(new PhonemeEntry("oy","\u0254\u026a","\u0254\u026a","[\u0254\u026a]","\u0254\u026a","[\u0254\u026a]"));
        phonemeMap.add(new PhonemeEntry("aw","a\u028a","a\u028a","[a\u028a]","a\u028a","[a\u028a]"));
        phonemeMap.add(new PhonemeEntry("ow","\u04d9\u028a","\u04d9\u028a","[\u04d9\u028a]","o","[o]"));
        phonemeMap.add(new PhonemeEntry("ia","\u026a\u0259","\u026a\u0259","[\u026a\u0259]","\u026ar","[\u026a\u04d9]"));
        phonemeMap.add(new PhonemeEntry("ea","\u025b\u04d9","e\u0259","[e\u0259]","\u025br",""));
        phonemeMap.add(new PhonemeEntry("ua","\u028a\u0259","\u028a\u0259","[\u028a\u0259]","\u028a\u0259",""));
        phonemeMap.add(new PhonemeEntry("p","p","p","","p",""));
        phonemeMap.add(new PhonemeEntry("b","b","b","","b",""));
        phonemeMap.add(new PhonemeEntry("t","t","t","","t",""));
        phonemeMap.add(new PhonemeEntry("d","d","d","","d",""));
        phonemeMap.add(new PhonemeEntry("k","k","k","","k",""));
        phonemeMap.add(new PhonemeEntry("g","g","g","","g",""));
        phonemeMap.add(new PhonemeEntry("f","f","f","","f",""));
        phonemeMap.add(new PhonemeEntry("v","v","v","","v",""));
        phonemeMap.add(new PhonemeEntry("th","\u03b8","\u03b8","","\u03b8",""));
        phonemeMap.add(new PhonemeEntry("dh","\u00f0","\u00f0","","\u00f0",""));
        phonemeMap.add(new PhonemeEntry("dh","\u00f0","\u00f0","","\u00f0",""));
        phonemeMap.add(new PhonemeEntry("s","s","s","","s",""));
        phonemeMap.add(new PhonemeEntry("z","z","z","","z",""));
        phonemeMap.add(new PhonemeEntry("sh","\u0283","\u0283","","\u0283",""));
        phonemeMap.add(new PhonemeEntry("zh","\u0292","\u0292","","\u0292",""));
        phonemeMap.add(new PhonemeEntry("ch","t\u0283","t\u0283","","t\u0283",""));
        phonemeMap.add(new PhonemeEntry("jh","d\u0292","d\u0292","","d\u0292",""));
        phonemeMap.add(new PhonemeEntry("hh","h","h","","h",""));
        phonemeMap.add(new PhonemeEntry("m","m","m","","m",""));
        phonemeMap.add(new PhonemeEntry("n","n","n","","n",""));
        phonemeMap.add(new PhonemeEntry("ng","\u014b","\u014b","","\u014b",""));
        phonemeMap.add(new PhonemeEntry("l","l","l","","l",""));
        phonemeMap.add(new PhonemeEntry("r","r","r","","r",""));
        phonemeMap.add(new PhonemeEntry("y","j","j","","j",""));
        phonemeMap.add(new PhonemeEntry("w","w","w","","w",""));
    }


    /**
     * Returns null for a null or empty name or for a name with no row. With an unknown
     * phoneticType the switch matches nothing, so the scan goes on through the remaining rows and
     * also ends with null. Names are compared exactly and case-sensitively. Example:
     * getPhoneme("iy", KK) finds the "iy" row and returns its fifth constructor argument.
     */
    public static String getPhoneme(String name, int phoneticType) {
        if (null != name && !"".equals(name)) {
            for (PhonemeEntry entry : phonemeMap) {
                if (name.equals(entry.getName())) {
                    switch (phoneticType) {
                        case PhonemeGroup.INTERNATIONAL:
                            return entry.getInternational();
                        case PhonemeGroup.IPA88:
                            return entry.getIpa88();
                        case PhonemeGroup.IPA88UK:
                            return entry.getIpa88Uk();
                        case PhonemeGroup.KK:
                            return entry.getKk();
                        case PhonemeGroup.KKUS:
                            return entry.getKkUs();
                    }
                }
            }
        }
        return null;
    }

    /**
     * One table row: a name plus one transcription string per style, read back only through the
     * getters by getPhoneme.
     */
    private static class PhonemeEntry {
        private String name;
        private String international;
        private String ipa88;
        private String ipa88uk;
        private String kk;
        private String kkus;

        /**
         * Stores each argument through its setter as given, empty strings included, so every row
         * in the static block must follow this parameter order.
         */
        public PhonemeEntry(String _name, String _international, String _ipa88, String _ipa88uk, String _kk, String _kkus) {
            setName(_name);
            setInternational(_international);
            setIpa88(_ipa88);
            setIpa88Uk(_ipa88uk);
            setKk(_kk);
            setKkUs(_kkus);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInternational() {
            return international;
        }

        public void setInternational(String international) {
            this.international = international;
        }

        public String getIpa88() {
            return ipa88;
        }

        public void setIpa88(String ipa88) {
            this.ipa88 = ipa88;
        }

        public String getIpa88Uk() {
            return ipa88uk;
        }

        public void setIpa88Uk(String ipa88uk) {
            this.ipa88uk = ipa88uk;
        }

        public String getKk() {
            return kk;
        }

        public void setKk(String kk) {
            this.kk = kk;
        }

        public String getKkUs() {
            return kkus;
        }

        public void setKkUs(String kkus) {
            this.kkus = kkus;
        }
    }
}
