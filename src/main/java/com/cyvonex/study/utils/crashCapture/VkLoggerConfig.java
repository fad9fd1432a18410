/*
 * Sets up the Logger library's console and disk output, and keeps the on-device log folders within
 * a size and count budget. Output to local files is allowed in debug builds, or in release builds
 * when a companion package is installed and a marker file exists on external storage; getIsWrite
 * caches that decision in static state. init registers the adapters and then calls managerFile.
 * managerFile records the base info, then walks the "logger" and "logger/normalLogCat" folders on
 * the io scheduler, adds up their file sizes and calls deleteFile once the total passes the limit.
 */
package com.cyvonex.study.utils.crashCapture;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.DeviceUtils;
import com.cyvonex.appengine.utils.NetUtils;
import com.cyvonex.study.utils.Vklogger;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * 1.控制本地log写入文件个数，文件大小 crashLogCat normalLogCat
 * 2.logger工具初始化
 */
public class VkLoggerConfig{
    /**
     * Relative path of the marker file, joined to the external storage root by getIsWrite.
     */
    public static String cyvonex_doctor = "com/cyvonex/studypad/cyvonex_doctor";
    public static String cyvonex_doctor_package = "com.cyvonex.study.doctor";
    /**
     * Running byte total for the normalLogCat folder, written from the io-thread callbacks in
     * managerFile.
     */
    public long fileNormalListLength = 0;
    /**
     * Running byte total of the regular files directly under the "logger" folder, reset to 0
     * before each scan in managerFile.
     */
    public long fileCrashlListLength = 0;
    /**
     * Size limit in bytes: 3 * 1024 * 1024 = 3,145,728 bytes (3 MiB).
     */
    public long filesizeConfig = 3 * 1024 * 1024;
    /**
     * Most log files kept per folder; deleteFile trims the sorted list down to this count.
     */
    public int fileNumsizeConfig = 6;
    /**
     * Regular files collected by the "logger" folder scan, newest first, later copied into
     * fileNormalListHandle for deleteFile.
     */
    public ArrayList<File> fileNormalListFinally;
    public File[] fileNormalListHandle;
    public static int configStatus = 0;//logger 输出配置 0：未检查 1：写入本地文件(cyvonex doctor 配置文件存在) -1：关闭
    /**
     * Stays null when the companion package is missing, which makes getIsWrite check again on its
     * next call.
     */
    public static File doctorFile = null;
    public int writePermissionStatus;
    public int readPermissionStatus;
    public int permissonStatus = 0;//权限状态 0：未检查 1：成功 -1：失败
    /**
     * Shared instance, created lazily by getCustomInstance; init calls managerFile through it.
     */
    public static VkLoggerConfig instance;
    /**
     * Global Logger tag; init changes it to the release value before building either format
     * strategy, so both adapters use the final value.
     */
    public static String tag = "cyvonex-debug";

    /**
     * Alias for getCustomInstance.
     */
    public static VkLoggerConfig CustomInstance(){
        return VkLoggerConfig.getCustomInstance();
    }

    /**
     * Creates the instance on first use; later calls return the same object.
     */
    public static VkLoggerConfig getCustomInstance(){
        if(instance == null){
            instance = new VkLoggerConfig();
        }
        return instance;
    }

    /**
     * 日志统一输出方法（Logger默认配置输出）
     */
    public static void dlogic(String msg, String tag, boolean isNormal, int logType){
        // A null message is dropped on both paths.
        if(msg != null){
            // Console output only in debug builds, with no tag-based check here.
            if(ApplicationHelper.isDebug()){
                //控制台输出(默认配置)
                Logger.log(logType, tag, msg, null);
            }
            // The file write needs both the global write permission and a caller-set isNormal
            // flag, so callers can keep a message to the console only.
            if(getIsWrite() && isNormal){
                //写入本地log文件
                NormalLogCat.normalInput(msg, tag, logType);
            }
        }
    }

    /**
     * 初始化工具类
     */
    public void init(long studentId, String parentId) {
        // Release builds switch the tag here, before the builders below read it.
        if(!ApplicationHelper.isDebug()){
            tag = "cyvonex-release";
        }
        PrettyFormatStrategy mPrettyFormatStrategy = PrettyFormatStrategy.newBuilder()//格式配置
                .showThreadInfo(true)  // (Optional) Whether to show thread info or not. Default true 显示线程信息
                .methodCount(2)         // (Optional) How many method line to show. Default 2 显示列表长度
                .methodOffset(7)        //显示方法行号距离
                .tag(tag)   // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build();
        // 第一步，调用 LogAdapter ，直接将日志输出到控制台
        Logger.addLogAdapter(new AndroidLogAdapter(mPrettyFormatStrategy) {//仅debug包输出到控制台
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // The console adapter is added in every build, but in release it rejects every
                // priority, so nothing reaches logcat.
                return ApplicationHelper.isDebug();
            }
        });
        //release包仅在配置文件存在时写入本地
        if(ApplicationHelper.isDebug() || (!ApplicationHelper.isDebug() && getIsWrite())){
            // 第二步，利用 CsvFormatStrategy ，进行自定义本地日志配置
            CsvFormatStrategy mCsvFormatStrategy = CsvFormatStrategy.newBuilder()//定制csv 日志格式
                    .tag( tag )
                    .build();

            // 将日志输出到本地
            Logger.addLogAdapter(new DiskLogAdapter(mCsvFormatStrategy));
        }
        //log初始化后即记录基本信息
        CustomInstance().managerFile(studentId, parentId);
    }

    /**
     * 是否写入本地log（debug包或vipkid doctor配置文件存在）
     */
    public static boolean getIsWrite(){
        // Debug builds always write, and the marker-file lookup is skipped.
        if(ApplicationHelper.isDebug()){
            return true;
        }
        //初始化配置
        if(configStatus == 0 || doctorFile == null){
            // The marker file is only looked for when the companion package is installed.
            if(isAppExist(cyvonex_doctor_package)){
                // The doctor file is looked up under the external storage root as root + separator
                // + cyvonex_doctor.
                String doctorPath = Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator).concat(cyvonex_doctor);
                doctorFile = new File(doctorPath);
                // A result of 1 or -1 is cached with doctorFile set, so the file is not checked
                // again while the process lives.
                if(doctorFile != null && doctorFile.exists()){
                    configStatus = 1;
                }else{
                    configStatus = -1;
                }
            }else{
                configStatus = -1;
            }
        }
        // Only status 1 allows writing; any other state is stored as -1 before returning false.
        if(configStatus == 1){
            return true;
        }
        configStatus = -1;
        return false;
    }


    /*判断当前设备是否安装了指定包名的应用*/
    public static boolean isAppExist(String packgename) {
        ApplicationInfo packageInfo = null;
        try {
            PackageManager packageManager = ApplicationHelper.getmAppContext().getPackageManager();
            // getApplicationInfo throws NameNotFoundException for a package that is not installed;
            // that is caught below and gives false.
            packageInfo = packageManager.getApplicationInfo(packgename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查读写权限
     */
    public boolean checkPermisson(){
        // The result is cached: 0 means not checked yet, and a check sets 1 or -1. Later calls
        // return the cached answer until resetPermissonStatus sets it back to 0.
        if(permissonStatus == 0){
            writePermissionStatus = ContextCompat.checkSelfPermission(ApplicationHelper.getmAppContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
            readPermissionStatus = ContextCompat.checkSelfPermission(ApplicationHelper.getmAppContext(), "android.permission.READ_EXTERNAL_STORAGE");
            Vklogger.i(writePermissionStatus+" "+readPermissionStatus+" rpy");
            // Both storage permissions must be granted; if either one is missing, the status
            // becomes -1.
            if (writePermissionStatus != PackageManager.PERMISSION_GRANTED
                    || readPermissionStatus != PackageManager.PERMISSION_GRANTED) {
                permissonStatus = -1;
                return false;
            }else{
                permissonStatus = 1;
                return true;
            }
        }else if(permissonStatus == 1){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 删除多余文件 (按时间顺序 保存 N 个文件)
     */
    public void deleteFile(File[] fileNormalList, long compareLength){
        try {
            // The list must be sorted newest first, as managerFile does, so the tail holds the
            // oldest files. Example: 8 files with the limit at 6 give needDelNum = 2, so indexes 7
            // and then 6 are deleted while the running total stays above 3 MiB.
            if(fileNormalList.length > fileNumsizeConfig){
                //如果有多余则删除
                int currentNum = fileNormalList.length;
                int needDelNum = currentNum - fileNumsizeConfig;//需要删除的文件个数
                for(int i = 0;i != needDelNum; i++){
                    // Index counts back from the end, oldest first.
                    File file = fileNormalList[fileNormalList.length - i -1];//从最旧的文件开始
                    // A file is deleted only while the remaining total is still over the size
                    // limit; each deletion subtracts its length from the total.
                    if(file != null && file.exists() && compareLength > filesizeConfig && !file.isDirectory()){
                        compareLength -= file.length();
                        file.delete();
                        Vklogger.i("keke", "删除文件"+file.getName()+" "+file.getAbsolutePath()+" "+compareLength+"  "+filesizeConfig);
                    }else{
                        Vklogger.i("keke", "删除文件else"+compareLength+"  "+filesizeConfig);
                        // A skipped entry (missing, a directory, or the budget already met) ends
                        // the loop once the total is within the limit; otherwise the loop moves on
                        // to the next older file.
                        if(compareLength > filesizeConfig) {
                            continue;
                        }else{
                            break;
                        }
                    }
                }
            }else if(fileNormalList.length == fileNumsizeConfig){//文件数量等于上限时删除最旧的文件
                // With exactly the maximum count, the oldest file is deleted whatever its size,
                // which leaves one slot below the limit.
                File file = fileNormalList[fileNormalList.length - 1];
                if(file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * 记录配置信息（删除旧的配置文件后写入）
     */
    public void managerConfig(long studentId, String parentId){
//        管理记录状态
        if(!getIsWrite()){
            return;
        }
        if(!checkPermisson()){
            return;//无法获取权限的设备不存log
        }
        //记录
        try {
            // Any exception in the listing, deleting or writing below is caught and ignored.
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String mLoggerPath = rootPath + File.separatorChar + "logger" + File.separatorChar + "configInfo";
            File logConfListFile = new File(mLoggerPath);

            //获取文件列表
            if (logConfListFile.exists() && logConfListFile.isDirectory()) {
                File[] logConfListFileList = logConfListFile.listFiles();
                // Deletes only the first entry returned by listFiles, and only if it is a regular
                // file, then writes a fresh record of version, ids, SDK level, brand, model,
                // network state and channel.
                if (logConfListFileList != null && logConfListFileList.length > 0 && logConfListFileList[0] != null && logConfListFileList[0].exists() && logConfListFileList[0].isFile()) {
                    //删除旧的配置文件
                    logConfListFileList[0].delete();
                }
            }
            //记录
            ConfigInfoLogCat.normalInput("vn:" + DeviceUtils.getVersionName() + "\nStudentId:" +
                    studentId + "\nParentId:" + parentId + "\novc:" + Build.VERSION.SDK_INT + "\nman:"
                    + DeviceUtils.getDeviceBrand() + "\nmod:" + DeviceUtils.getSystemModel() + "\nnetIsConnect:" + NetUtils.hasNetWorkConection(ApplicationHelper.getmAppContext())+
            "\nchannel:" + SensorHelper.channel, "");

        } catch (Exception e) {

        }
    }

    /**
     * 记录配置信息，并按大小/个数清理本地日志文件
     */
    public void managerFile(long studentId, String parentId){
        //管理记录状态
        if(!getIsWrite()){
            return;
        }
        if(!checkPermisson()){
            return;//无法获取权限的设备不存log
        }
        //记录基本信息
        Vklogger.configInput(studentId, parentId);
        // The steps below only run when the write flag and permission checks above pass; the base
        // info is recorded first.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String mLoggerPath = rootPath + File.separatorChar + "logger";
        File logListFile = new File(mLoggerPath);
        //获取文件列表
        if(logListFile.exists() && logListFile.isDirectory()){
            if(logListFile.exists() && logListFile.isDirectory()){
                // listFiles on "logger" also returns subfolders such as normalLogCat; the consumer
                // skips them, so only files directly in this folder are counted.
                File[] fileNormalList = logListFile.listFiles();
                //将文件转为一维列表(非递归)
                {
                    // A new list replaces the old one, so files from an earlier scan are not
                    // counted twice.
                    if(fileNormalListFinally != null){
                        fileNormalListFinally.clear();
                        fileNormalListFinally = null;
                    }
                    fileNormalListFinally = new ArrayList<>();
                    fileCrashlListLength = 0;
                    if(fileNormalList != null) {
                        // Sorted newest first, so deleteFile finds the oldest files at the end.
                        Arrays.sort(fileNormalList, new CompratorByLastModified());
                        // The scan runs on the io scheduler, and this method returns before the
                        // totals are known. The per-file callbacks run first, then the completion
                        // action, which reads the totals they built.
                        Flowable//序列化处理子列表
                                .fromArray(fileNormalList)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // This folder uses >= against the limit, while the
                                        // normalLogCat scan uses >.
                                        if(fileCrashlListLength >= filesizeConfig) {
                                            if (fileNormalListHandle != null) {
                                                fileNormalListHandle = null;
                                            }
                                            if (fileNormalListFinally != null) {
                                                // Copies the collected regular files, still newest
                                                // first, into an array because deleteFile takes an
                                                // array.
                                                fileNormalListHandle = new File[fileNormalListFinally.size()];
                                                for (int i = 0; i < fileNormalListFinally.size(); i++) {//list转[]
                                                    fileNormalListHandle[i] = fileNormalListFinally.get(i);
                                                }
                                                deleteFile(fileNormalListHandle, fileCrashlListLength);
                                            }
                                        }
                                    }
                                })
                                .subscribe(new Consumer<File>() {
                                               @Override
                                               public void accept(File file) throws Exception {
                                                   // Directories are logged and left out of both the
                                                   // total and the list.
                                                   if(file.exists() && !file.isDirectory()){
                                                       fileCrashlListLength += file.length();
                                                       Vklogger.i("\u6587\u4ef6\u5927\u5c0f\u5faa\u73af\u5d29\u6e83ing" + fileCrashlListLength +"  " + file.lastModified() +"  "+file.getName());
                                                       fileNormalListFinally.add(file);
                                                   }else{
                                                       Vklogger.i("\u662f\u4e00\u4e2a\u6587\u4ef6\u5939" + file.getName());
                                                   }

                                               }
                                           }, new Consumer<Throwable>() {
                                               @Override
                                               public void accept(Throwable throwable) throws Exception {

                                               }
                                           }, new Action() {
                                               @Override
                                               public void run() throws Exception {
                                               }
                                           }
                                );
                    }
                }
            }

            // Second scan, for the normalLogCat subfolder, passing the whole sorted array to
            // deleteFile.
            String mLoggerPathn = rootPath + File.separatorChar + "logger" + File.separatorChar + "normalLogCat";
            File logListFilen = new File(mLoggerPathn);
            if(logListFilen.exists() && logListFilen.isDirectory()){
                File[] fileNormalList = logListFilen.listFiles();
                //将文件转为一维列表(非递归)
                {
                    // The total is reset before the scan; the index-based deletion in deleteFile
                    // relies on the sort just below.
                    fileNormalListLength = 0;
                    if(fileNormalList != null) {
                        Arrays.sort(fileNormalList, new CompratorByLastModified());
                        Flowable//序列化处理子列表
                                .fromArray(fileNormalList)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // Trimming starts only when the folder is above 3,145,728
                                        // bytes. Within deleteFile, a directory entry is skipped
                                        // rather than deleted.
                                        if(fileNormalListLength > filesizeConfig){
                                            //普通文件依照配置文件个数删除
                                            //加入删除多余文件条件
                                            deleteFile(fileNormalList, fileNormalListLength);
                                        }
                                        Vklogger.i("\u6587\u4ef6\u5927\u5c0f\u5faa\u73af\u7ed3\u675f");
                                    }
                                })
                                .subscribe(new Consumer<File>() {
                                               @Override
                                               public void accept(File file) throws Exception {
                                                   // Unlike the first scan, any existing entry counts
                                                   // toward the total here, including directories.
                                                   if(file.exists()){
                                                       fileNormalListLength += file.length();
                                                       Vklogger.i("p\u6587\u4ef6\u5927\u5c0f\u5faa\u73afing" + fileNormalListLength +"  " + file.lastModified() +"  "+file.getName());
                                                   }

                                               }
                                           }, new Consumer<Throwable>() {
                                               @Override
                                               public void accept(Throwable throwable) throws Exception {

                                               }
                                           }, new Action() {
                                               @Override
                                               public void run() throws Exception {
                                               }
                                           }
                                );
                    }
                }
            }
        }
    }

    /**
     * Clears the cached permission result so the next checkPermisson queries the system again, for
     * example after the user grants storage access.
     */
    public void resetPermissonStatus(){
        permissonStatus = 0;
    }

    //按最后修改时间倒序排序
    static class CompratorByLastModified implements Comparator<File> {

        public CompratorByLastModified() {
        }

        public int compare(File f1, File f2) {
            // A newer f1 gives a positive diff and returns -1, so it sorts first. Example: f1 at
            // 2000 and f2 at 1000 give diff 1000, so the order is f1, f2.
            long diff = f1.lastModified() - f2.lastModified();
            if (diff > 0)
                return -1;
            else if (diff == 0)
                return 0;
            else
                return 1;
        }

        public boolean equals(Object obj) {
            return true;
        }

    }
}
