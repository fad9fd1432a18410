/*
 * Maps file extensions, written with a leading dot, to MIME type strings through one static
 * HashMap that is filled once when the class loads. getMimeType adds the dot to its argument if it
 * is missing, looks the result up with an exact, case-sensitive match, and returns the entry
 * stored under "anno" when nothing matches. The table is public and mutable, so entries that other
 * code puts into it take part in later lookups just like the built-in ones. Many extensions share
 * a value, so the mapping only works from extension to type and can't be reversed to find one
 * extension for a type.
 */
package http;

import java.util.HashMap;
import java.util.Map;

/**
 * MIME类型， 通过文件的扩展名得到
 */
public class MimeTypes {

    /**
     * Keys are the extension including its dot, such as ".png", except for the fallback key
     * "anno". Values are returned exactly as stored, with no parameters such as a charset added.
     * Because lookups are exact, any key added later must use the same dotted, case-exact form, or
     * getMimeType will never reach it.
     */
    public static Map<String, String> mimeTypes = new HashMap<>();

    static {
        // The fallback lives in the map itself rather than in getMimeType, so replacing this entry
        // changes what every unknown extension resolves to. A normal lookup never finds it: the
        // argument "anno" gets a dot prepended and becomes ".anno", which misses, and only the
        // fallback read reaches this key.
        mimeTypes.put("anno", "application/octet-stream");
        // The entries below follow the alphabetical order of their extensions, with a few added
        // after ".xwd" at the end. HashMap ignores insertion order, so position has no effect on
        // lookups, and a second put for an existing key silently replaces the first value.
        mimeTypes.put(".tif", "image/tiff");
        mimeTypes.put(".001", "application/x-001");
        mimeTypes.put(".301", "application/x-301");
        mimeTypes.put(".323", "text/h323");
        mimeTypes.put(".906", "application/x-906");
        mimeTypes.put(".907", "drawing/907");
        mimeTypes.put(".a11", "application/x-a11");
        mimeTypes.put(".acp", "audio/x-mei-aac");
        mimeTypes.put(".ai", "application/postscript");
        mimeTypes.put(".aif", "audio/aiff");
        mimeTypes.put(".aifc", "audio/aiff");
        mimeTypes.put(".aiff", "audio/aiff");
        mimeTypes.put(".anv", "application/x-anv");
        mimeTypes.put(".asa", "text/asa");
        mimeTypes.put(".asf", "video/x-ms-asf");
        mimeTypes.put(".asp", "text/asp");
        mimeTypes.put(".asx", "video/x-ms-asf");
        mimeTypes.put(".au", "audio/basic");
        mimeTypes.put(".avi", "video/avi");
        mimeTypes.put(".awf", "application/vnd.adobe.workflow");
        mimeTypes.put(".biz", "text/xml");
        mimeTypes.put(".bmp", "application/x-bmp");
        mimeTypes.put(".bot", "application/x-bot");
        mimeTypes.put(".c4t", "application/x-c4t");
        mimeTypes.put(".c90", "application/x-c90");
        mimeTypes.put(".cal", "application/x-cals");
        mimeTypes.put(".cat", "application/vnd.ms-pki.seccat");
        mimeTypes.put(".cdf", "application/x-netcdf");
        mimeTypes.put(".cdr", "application/x-cdr");
        mimeTypes.put(".cel", "application/x-cel");
        mimeTypes.put(".cer", "application/x-x509-ca-cert");
        mimeTypes.put(".cg4", "application/x-g4");
        mimeTypes.put(".cgm", "application/x-cgm");
        mimeTypes.put(".cit", "application/x-cit");
        mimeTypes.put(".class", "java/");
        mimeTypes.put(".cml", "text/xml");
        mimeTypes.put(".cmp", "application/x-cmp");
        mimeTypes.put(".cmx", "application/x-cmx");
        mimeTypes.put(".cot", "application/x-cot");
        mimeTypes.put(".crl", "application/pkix-crl");
        mimeTypes.put(".crt", "application/x-x509-ca-cert");
        mimeTypes.put(".csi", "application/x-csi");
        mimeTypes.put(".css", "text/css");
        mimeTypes.put(".cut", "application/x-cut");
        mimeTypes.put(".dbf", "application/x-dbf");
        mimeTypes.put(".dbm", "application/x-dbm");
        mimeTypes.put(".dbx", "application/x-dbx");
        mimeTypes.put(".dcd", "text/xml");
        mimeTypes.put(".dcx", "application/x-dcx");
        mimeTypes.put(".der", "application/x-x509-ca-cert");
        mimeTypes.put(".dgn", "application/x-dgn");
        mimeTypes.put(".dib", "application/x-dib");
        mimeTypes.put(".dll", "application/x-msdownload");
        mimeTypes.put(".doc", "application/msword");
        mimeTypes.put(".dot", "application/msword");
        mimeTypes.put(".drw", "application/x-drw");
        mimeTypes.put(".dtd", "text/xml");
        mimeTypes.put(".dwf", "Model/vnd.dwf");
        mimeTypes.put(".dwg", "application/x-dwg");
        mimeTypes.put(".dxb", "application/x-dxb");
        mimeTypes.put(".dxf", "application/x-dxf");
        mimeTypes.put(".edn", "application/vnd.adobe.edn");
        mimeTypes.put(".emf", "application/x-emf");
        mimeTypes.put(".eml", "message/rfc822");
        mimeTypes.put(".ent", "text/xml");
        mimeTypes.put(".epi", "application/x-epi");
        mimeTypes.put(".eps", "application/x-ps");
        mimeTypes.put(".etd", "application/x-ebx");
        mimeTypes.put(".exe", "application/x-msdownload");
        mimeTypes.put(".fax", "image/fax");
        mimeTypes.put(".fdf", "application/vnd.fdf");
        mimeTypes.put(".fif", "application/fractals");
        mimeTypes.put(".fo", "text/xml");
        mimeTypes.put(".frm", "application/x-frm");
        mimeTypes.put(".g4", "application/x-g4");
        mimeTypes.put(".gbr", "application/x-gbr");
        mimeTypes.put(".", "application/x-");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".gl2", "application/x-gl2");
        mimeTypes.put(".gp4", "application/x-gp4");
        mimeTypes.put(".hgl", "application/x-hgl");
        mimeTypes.put(".hmr", "application/x-hmr");
        mimeTypes.put(".hpg", "application/x-hpgl");
        mimeTypes.put(".hpl", "application/x-hpl");
        mimeTypes.put(".hqx", "application/mac-binhex40");
        mimeTypes.put(".hrf", "application/x-hrf");
        mimeTypes.put(".hta", "application/hta");
        mimeTypes.put(".htc", "text/x-component");
        // Related extensions can share one value: ".htm", ".html", ".htx", ".jsp", ".plg", ".stm"
        // and ".xhtml" all resolve to "text/html", so callers can't tell from the result which
        // extension produced it.
        mimeTypes.put(".htm", "text/html");
        mimeTypes.put(".html", "text/html");
        mimeTypes.put(".htt", "text/webviewhtml");
        mimeTypes.put(".htx", "text/html");
        mimeTypes.put(".icb", "application/x-icb");
        mimeTypes.put(".ico", "image/x-icon");
        mimeTypes.put(".iff", "application/x-iff");
        mimeTypes.put(".ig4", "application/x-g4");
        mimeTypes.put(".igs", "application/x-igs");
        mimeTypes.put(".iii", "application/x-iphone");
        mimeTypes.put(".img", "application/x-img");
        mimeTypes.put(".ins", "application/x-internet-signup");
        mimeTypes.put(".isp", "application/x-internet-signup");
        // This is the only key stored in upper case after its dot. HashMap keys are compared with
        // String.equals, so ".IVF" matches here while ".ivf" misses and falls back to
        // octet-stream. Every other key is lower case, so ".JPG", for example, also misses even
        // though ".jpg" exists.
        mimeTypes.put(".IVF", "video/x-ivf");
        mimeTypes.put(".java", "java/*");
        mimeTypes.put(".jfif", "image/jpeg");
        mimeTypes.put(".jpe", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
        // Four extensions map to the same JPEG type. For the common case, getMimeType("jpg")
        // prepends a dot, finds ".jpg" and returns "image/jpeg".
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".js", "application/x-javascript");
        mimeTypes.put(".jsp", "text/html");
        mimeTypes.put(".la1", "audio/x-liquid-file");
        mimeTypes.put(".lar", "application/x-laplayer-reg");
        mimeTypes.put(".latex", "application/x-latex");
        mimeTypes.put(".lavs", "audio/x-liquid-secure");
        mimeTypes.put(".lbm", "application/x-lbm");
        mimeTypes.put(".lmsff", "audio/x-la-lms");
        mimeTypes.put(".ls", "application/x-javascript");
        mimeTypes.put(".ltr", "application/x-ltr");
        mimeTypes.put(".m1v", "video/x-mpeg");
        mimeTypes.put(".m2v", "video/x-mpeg");
        mimeTypes.put(".m3u", "audio/mpegurl");
        mimeTypes.put(".m4e", "video/mpeg4");
        mimeTypes.put(".mac", "application/x-mac");
        mimeTypes.put(".man", "application/x-troff-man");
        mimeTypes.put(".math", "text/xml");
        mimeTypes.put(".mdb", "application/msaccess");
        mimeTypes.put(".mfp", "application/x-shockwave-flash");
        mimeTypes.put(".mht", "message/rfc822");
        mimeTypes.put(".mhtml", "message/rfc822");
        mimeTypes.put(".mi", "application/x-mi");
        mimeTypes.put(".mid", "audio/mid");
        mimeTypes.put(".midi", "audio/mid");
        mimeTypes.put(".mil", "application/x-mil");
        mimeTypes.put(".mml", "text/xml");
        mimeTypes.put(".mnd", "audio/x-musicnet-download");
        mimeTypes.put(".mns", "audio/x-musicnet-stream");
        mimeTypes.put(".mocha", "application/x-javascript");
        mimeTypes.put(".movie", "video/x-sgi-movie");
        mimeTypes.put(".mp1", "audio/mp1");
        mimeTypes.put(".mp2", "audio/mp2");
        mimeTypes.put(".mp2v", "video/mpeg");
        mimeTypes.put(".mp3", "audio/mp3");
        // Audio and video containers are keyed by extension only, so the value says nothing about
        // codecs. ".mp3" and ".mp4" resolve here regardless of what the file actually holds.
        mimeTypes.put(".mp4", "video/mpeg4");
        mimeTypes.put(".mpa", "video/x-mpg");
        mimeTypes.put(".mpd", "application/vnd.ms-project");
        mimeTypes.put(".mpe", "video/x-mpeg");
        mimeTypes.put(".mpeg", "video/mpg");
        mimeTypes.put(".mpg", "video/mpg");
        mimeTypes.put(".mpga", "audio/rn-mpeg");
        mimeTypes.put(".mpp", "application/vnd.ms-project");
        mimeTypes.put(".mps", "video/x-mpeg");
        mimeTypes.put(".mpt", "application/vnd.ms-project");
        mimeTypes.put(".mpv", "video/mpg");
        mimeTypes.put(".mpv2", "video/mpeg");
        mimeTypes.put(".mpw", "application/vnd.ms-project");
        mimeTypes.put(".mpx", "application/vnd.ms-project");
        mimeTypes.put(".mtx", "text/xml");
        mimeTypes.put(".mxp", "application/x-mmxp");
        mimeTypes.put(".net", "image/pnetvue");
        mimeTypes.put(".nrf", "application/x-nrf");
        mimeTypes.put(".nws", "message/rfc822");
        mimeTypes.put(".odc", "text/x-ms-odc");
        mimeTypes.put(".out", "application/x-out");
        mimeTypes.put(".p10", "application/pkcs10");
        mimeTypes.put(".p12", "application/x-pkcs12");
        mimeTypes.put(".p7b", "application/x-pkcs7-certificates");
        mimeTypes.put(".p7c", "application/pkcs7-mime");
        mimeTypes.put(".p7m", "application/pkcs7-mime");
        mimeTypes.put(".p7r", "application/x-pkcs7-certreqresp");
        mimeTypes.put(".p7s", "application/pkcs7-signature");
        mimeTypes.put(".pc5", "application/x-pc5");
        mimeTypes.put(".pci", "application/x-pci");
        mimeTypes.put(".pcl", "application/x-pcl");
        mimeTypes.put(".pcx", "application/x-pcx");
        // Worked lookup: getMimeType("pdf") turns the argument into ".pdf", the get returns
        // "application/pdf", and because that is non-null it is returned directly without touching
        // the fallback.
        mimeTypes.put(".pdf", "application/pdf");
        mimeTypes.put(".pdx", "application/vnd.adobe.pdx");
        mimeTypes.put(".pfx", "application/x-pkcs12");
        mimeTypes.put(".pgl", "application/x-pgl");
        mimeTypes.put(".pic", "application/x-pic");
        mimeTypes.put(".pko", "application/vnd.ms-pki.pko");
        mimeTypes.put(".pl", "application/x-perl");
        mimeTypes.put(".plg", "text/html");
        mimeTypes.put(".pls", "audio/scpls");
        mimeTypes.put(".plt", "application/x-plt");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".pot", "application/vnd.ms-powerpoint");
        mimeTypes.put(".ppa", "application/vnd.ms-powerpoint");
        mimeTypes.put(".ppm", "application/x-ppm");
        mimeTypes.put(".pps", "application/vnd.ms-powerpoint");
        mimeTypes.put(".ppt", "application/x-ppt");
        mimeTypes.put(".pr", "application/x-pr");
        mimeTypes.put(".prf", "application/pics-rules");
        mimeTypes.put(".prn", "application/x-prn");
        mimeTypes.put(".prt", "application/x-prt");
        mimeTypes.put(".ps", "application/x-ps");
        mimeTypes.put(".ptn", "application/x-ptn");
        mimeTypes.put(".pwz", "application/vnd.ms-powerpoint");
        mimeTypes.put(".r3t", "text/vnd.rn-realtext3d");
        mimeTypes.put(".ra", "audio/vnd.rn-realaudio");
        mimeTypes.put(".ram", "audio/x-pn-realaudio");
        mimeTypes.put(".ras", "application/x-ras");
        mimeTypes.put(".rat", "application/rat-file");
        mimeTypes.put(".rdf", "text/xml");
        mimeTypes.put(".rec", "application/vnd.rn-recording");
        mimeTypes.put(".red", "application/x-red");
        mimeTypes.put(".rgb", "application/x-rgb");
        mimeTypes.put(".rjs", "application/vnd.rn-realsystem-rjs");
        mimeTypes.put(".rjt", "application/vnd.rn-realsystem-rjt");
        mimeTypes.put(".rlc", "application/x-rlc");
        mimeTypes.put(".rle", "application/x-rle");
        mimeTypes.put(".rm", "application/vnd.rn-realmedia");
        mimeTypes.put(".rmf", "application/vnd.adobe.rmf");
        mimeTypes.put(".rmi", "audio/mid");
        mimeTypes.put(".rmj", "application/vnd.rn-realsystem-rmj");
        mimeTypes.put(".rmm", "audio/x-pn-realaudio");
        mimeTypes.put(".rmp", "application/vnd.rn-rn_music_package");
        mimeTypes.put(".rms", "application/vnd.rn-realmedia-secure");
        mimeTypes.put(".rmvb", "application/vnd.rn-realmedia-vbr");
        mimeTypes.put(".rmx", "application/vnd.rn-realsystem-rmx");
        mimeTypes.put(".rnx", "application/vnd.rn-realplayer");
        mimeTypes.put(".rp", "image/vnd.rn-realpix");
        mimeTypes.put(".rpm", "audio/x-pn-realaudio-plugin");
        mimeTypes.put(".rsml", "application/vnd.rn-rsml");
        mimeTypes.put(".rt", "text/vnd.rn-realtext");
        mimeTypes.put(".rtf", "application/msword");
        mimeTypes.put(".rv", "video/vnd.rn-realvideo");
        mimeTypes.put(".sam", "application/x-sam");
        mimeTypes.put(".sat", "application/x-sat");
        mimeTypes.put(".sdp", "application/sdp");
        mimeTypes.put(".sdw", "application/x-sdw");
        mimeTypes.put(".sit", "application/x-stuffit");
        mimeTypes.put(".slb", "application/x-slb");
        mimeTypes.put(".sld", "application/x-sld");
        mimeTypes.put(".slk", "drawing/x-slk");
        mimeTypes.put(".smi", "application/smil");
        mimeTypes.put(".smil", "application/smil");
        mimeTypes.put(".smk", "application/x-smk");
        mimeTypes.put(".snd", "audio/basic");
        mimeTypes.put(".sol", "text/plain");
        mimeTypes.put(".sor", "text/plain");
        mimeTypes.put(".spc", "application/x-pkcs7-certificates");
        mimeTypes.put(".spl", "application/futuresplash");
        mimeTypes.put(".spp", "text/xml");
        mimeTypes.put(".ssm", "application/streamingmedia");
        mimeTypes.put(".sst", "application/vnd.ms-pki.certstore");
        mimeTypes.put(".stl", "application/vnd.ms-pki.stl");
        mimeTypes.put(".stm", "text/html");
        mimeTypes.put(".sty", "application/x-sty");
        // Values are returned exactly as stored, so ".svg" yields "text/xml", the same string as
        // the XML group below. A caller that needs a different type for it must put its own value
        // under ".svg".
        mimeTypes.put(".svg", "text/xml");
        mimeTypes.put(".swf", "application/x-shockwave-flash");
        mimeTypes.put(".tdf", "application/x-tdf");
        mimeTypes.put(".tg4", "application/x-tg4");
        mimeTypes.put(".tga", "application/x-tga");
        mimeTypes.put(".tld", "text/xml");
        mimeTypes.put(".top", "drawing/x-top");
        mimeTypes.put(".torrent", "application/x-bittorrent");
        mimeTypes.put(".tsd", "text/xml");
        mimeTypes.put(".txt", "text/plain");
        mimeTypes.put(".uin", "application/x-icq");
        mimeTypes.put(".uls", "text/iuls");
        mimeTypes.put(".vcf", "text/x-vcard");
        mimeTypes.put(".vda", "application/x-vda");
        mimeTypes.put(".vdx", "application/vnd.visio");
        mimeTypes.put(".vml", "text/xml");
        mimeTypes.put(".vsd", "application/vnd.visio");
        mimeTypes.put(".vss", "application/vnd.visio");
        mimeTypes.put(".vst", "application/x-vst");
        mimeTypes.put(".vsw", "application/vnd.visio");
        mimeTypes.put(".vsx", "application/vnd.visio");
        mimeTypes.put(".vtx", "application/vnd.visio");
        mimeTypes.put(".vxml", "text/xml");
        mimeTypes.put(".wav", "audio/wav");
        mimeTypes.put(".wax", "audio/x-ms-wax");
        mimeTypes.put(".wb1", "application/x-wb1");
        mimeTypes.put(".wb2", "application/x-wb2");
        mimeTypes.put(".wb3", "application/x-wb3");
        mimeTypes.put(".wbmp", "image/vnd.wap.wbmp");
        mimeTypes.put(".wiz", "application/msword");
        mimeTypes.put(".wk3", "application/x-wk3");
        mimeTypes.put(".wk4", "application/x-wk4");
        mimeTypes.put(".wkq", "application/x-wkq");
        mimeTypes.put(".wks", "application/x-wks");
        mimeTypes.put(".wm", "video/x-ms-wm");
        mimeTypes.put(".wma", "audio/x-ms-wma");
        mimeTypes.put(".wmd", "application/x-ms-wmd");
        mimeTypes.put(".wmf", "application/x-wmf");
        mimeTypes.put(".wml", "text/vnd.wap.wml");
        mimeTypes.put(".wmv", "video/x-ms-wmv");
        mimeTypes.put(".wmx", "video/x-ms-wmx");
        mimeTypes.put(".wmz", "application/x-ms-wmz");
        mimeTypes.put(".wp6", "application/x-wp6");
        mimeTypes.put(".wpd", "application/x-wpd");
        mimeTypes.put(".wpg", "application/x-wpg");
        mimeTypes.put(".wpl", "application/vnd.ms-wpl");
        mimeTypes.put(".wq1", "application/x-wq1");
        mimeTypes.put(".wr1", "application/x-wr1");
        mimeTypes.put(".wri", "application/x-wri");
        mimeTypes.put(".wrk", "application/x-wrk");
        mimeTypes.put(".ws", "application/x-ws");
        mimeTypes.put(".ws2", "application/x-ws");
        mimeTypes.put(".wsc", "text/scriptlet");
        mimeTypes.put(".wsdl", "text/xml");
        mimeTypes.put(".wvx", "video/x-ms-wvx");
        mimeTypes.put(".xdp", "application/vnd.adobe.xdp");
        mimeTypes.put(".xdr", "text/xml");
        mimeTypes.put(".xfd", "application/vnd.adobe.xfd");
        mimeTypes.put(".xfdf", "application/vnd.adobe.xfdf");
        mimeTypes.put(".xhtml", "text/html");
        mimeTypes.put(".xls", "application/vnd.ms-excel");
        mimeTypes.put(".xlw", "application/x-xlw");
        // Many XML-based extensions, including ".xml", ".xsd", ".xsl", ".xslt", ".wsdl" and
        // ".rdf", share "text/xml", so all of them give the same result.
        mimeTypes.put(".xml", "text/xml");
        mimeTypes.put(".xpl", "audio/scpls");
        mimeTypes.put(".xq", "text/xml");
        mimeTypes.put(".xql", "text/xml");
        mimeTypes.put(".xquery", "text/xml");
        mimeTypes.put(".xsd", "text/xml");
        mimeTypes.put(".xsl", "text/xml");
        mimeTypes.put(".xslt", "text/xml");
        mimeTypes.put(".xwd", "application/x-xwd");
        mimeTypes.put(".x_b", "application/x-x_b");
        // From here on the entries fall outside the alphabetical run. They are install-package
        // types, and where two keys such as ".sis" and ".sisx" share a value, either extension
        // gives the same result.
        mimeTypes.put(".sis", "application/vnd.symbian.install");
        mimeTypes.put(".sisx", "application/vnd.symbian.install");
        mimeTypes.put(".x_t", "application/x-x_t");
        mimeTypes.put(".ipa", "application/vnd.iphone");
        // Android package archives resolve to the platform's standard package-archive type.
        mimeTypes.put(".apk", "application/vnd.android.package-archive");
        mimeTypes.put(".xap", "application/x-silverlight-app");
    }

    /**
     * Accepts an extension with or without its dot, but not a whole file name, because only a dot
     * is prepended: "photo.png" becomes ".photo.png", misses, and returns octet-stream. Callers
     * must strip everything up to and including the last dot before calling.
     */
    public static String getMimeType(String extension) {
        // A null argument skips the prepend and is passed on unchanged. The built-in table has no
        // null key, so HashMap.get(null) finds nothing and a null extension ends at the fallback.
        // Arguments that already start with a dot are used as they are, so ".png" and "png" give
        // the same result.
        extension = (extension == null || extension.startsWith(".")) ? extension : ("." + extension);
        String mimeType = mimeTypes.get(extension);
        // Any miss, including a case mismatch, returns the "anno" entry,
        // "application/octet-stream". The method returns null only if other code has removed that
        // entry or set it to null.
        return mimeType == null ? mimeTypes.get("anno") : mimeType;
    }
}
