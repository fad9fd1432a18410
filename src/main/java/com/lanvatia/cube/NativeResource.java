/*
 * Locates and describes the on-disk resource for one core type. The coreType-only constructor
 * looks for a folder named after the type under the configured resource directory, unpacking a
 * same-named zip if the folder is absent. It then reads conf.xml to fill resDir and resName from
 * its first bin element, and lmResDir and lmResName from its first lm element. The other
 * constructors take the names and paths from the caller instead. Failures are printed and leave
 * the fields unset rather than throwing.
 */
package com.lanvatia.cube;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.output.FileResource;
import com.lanvatia.cube.util.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Resource description whose names and directories come from the configured resource directory or
 * from constructor arguments.
 */
public final class NativeResource extends FileResource {

    private static final String TAG = "NativeResource";

    private CoreType coreType;

    private String url;

    /**
     * File name from the first lm element of conf.xml; it stays null when there is no such
     * element.
     */
    private String lmResName;

    /**
     * Absolute path of the core type's folder, set together with lmResName.
     */
    private String lmResDir;

    private AIConfig getConfig() {
        return AIConfig.getInstance();
    }

    public String getLmResName() {
        return lmResName;
    }

    public void setLmResName(String lmResName) {
        this.lmResName = lmResName;
    }

    public String getLmResDir() {
        return lmResDir;
    }

    public void setLmResDir(String lmResDir) {
        this.lmResDir = lmResDir;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
    }

    public CoreType getCoreType() {
        return coreType;
    }

    public void setCoreType(CoreType coreType) {
        this.coreType = coreType;
    }

    @Override
    public void setSize(long size) {
    }

    /**
     * 初始化本地资源
     */
    public NativeResource(CoreType coreType) {
        // A null coreType produces an object with every field unset.
        if (null != coreType) {
            setCoreType(coreType);

            // A null or empty resource directory leaves all names unset.
            String rootPath = getConfig().getResDirectory();
            if (null != rootPath && !"".equals(rootPath)) {

                // 拼接路径
                File dir = new File(rootPath, coreType.getType());
                // 判断文件是否需要解压
                if (dir == null || !dir.exists()) {
                    File zip = new File(rootPath, String.format("%s.zip",
                            coreType.getType()));
                    // With neither the folder nor the zip present the constructor returns early,
                    // and the resource stays without names.
                    boolean ret = zip.exists();
                    if (!ret) {
                        return;
                    }
                    try {
                        // Unpacks into the type's folder and deletes the zip only after unzip
                        // returns. On an I/O error the zip is kept and the folder check below
                        // decides whether to continue.
                        FileHelper.unzip(new FileInputStream(zip), dir);
                        zip.delete();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (dir.exists() && dir.isDirectory()) {
                    // For example, with root /res and type en.word.score the file read is
                    // /res/en.word.score/conf.xml.
                    File confFile = new File(dir, "conf.xml");
                    DocumentBuilder builder;
                    try {
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        try {
                            // 禁止解析外部实体
                            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            // Both external-entity features are turned off so conf.xml cannot pull
                            // in external content; a parser that rejects them keeps its defaults.
                            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        } catch (ParserConfigurationException e) {
                            // 解析器不支持这些特性时沿用默认设置
                        }
                        builder = factory.newDocumentBuilder();
                        Document doc;
                        doc = builder.parse(new FileInputStream(confFile));
                        // Only the first bin element counts. Its text is stored as a name relative
                        // to resDir, the folder's absolute path.
                        NodeList binNodeList = doc.getElementsByTagName("bin");
                        if (binNodeList != null && binNodeList.getLength() > 0) {
                            String tmpBinPath = binNodeList.item(0).getTextContent();

                            setResDir(dir.getAbsolutePath());
                            setResName(tmpBinPath);
                        }

                        // The lm element is optional and handled independently of bin, so either
                        // pair can be set without the other.
                        NodeList lmNodeList = doc.getElementsByTagName("lm");
                        if (lmNodeList != null && lmNodeList.getLength() > 0) {
                            String tmpLmPath = lmNodeList.item(0).getTextContent();
                            setLmResDir(dir.getAbsolutePath());
                            setLmResName(tmpLmPath);
                        }
                    } catch (Exception e) {
                        // A missing or malformed conf.xml is printed and leaves any fields not yet
                        // set as null.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets the core type without reading the configured directory or conf.xml.
     */
    public NativeResource(CoreType coreType, String uri, String path) {
        super(uri, path);
        setCoreType(coreType);
    }

    public NativeResource(CoreType coreType, String name, String path,
                          String url, long size) {
        super(name, path);
        setCoreType(coreType);
        this.url = url;
        // size is the inherited field, assigned directly here.
        this.size = size;
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // Always refuses cloning; the method is final, so subclasses cannot change this.
        throw new CloneNotSupportedException();
    }

    @Override
    protected int delete() {
        return 0;
    }

    @Override
    protected boolean isExist() {
        return false;
    }

    @Override
    public String toString() {
        // Shows only the resource directory and the main resource name, not the lm pair.
        return "resDir:" + resDir + "  name:" + resName;
    }

}
