/*
 * Parses recorded stream file names into media descriptors and holds static host-selection state
 * shared by all callers. Fixed playback and backup host lists are chosen by indexes that callers
 * advance and that wrap by modulo. A separate replacement set, loaded by setBlockedHosts, drives
 * rewriteUrl and pickUri. A URL moves onto the first replacement host not in failedHosts. That
 * host stays in failedHost for later rewrites until markFailedHost retires it.
 */
package com.cyvonex.app.dbysdk;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaybackHosts {
    public static String fileNameRegex = ".*-(video|audio)-([a-zA-z0-9]+)_f_([0-9]+)_t_([0-9]+)\\.flv";
    public static Pattern filePattern;
    public static String[] playbackHosts = {"http://playback2.duobeiyun.com", "http://playback3.duobeiyun.com", "http://playback.duobeiyun.com"};
    public static String[] backupHosts = {"http://playback2.duobeiyun.com", "http://playback3.duobeiyun.com"};

    public static String[] apiHosts = {"https://api.duobeiyun.com", "https://api.duobeicloud.cn"};
    public static int hostIndex = 0;
    public static int backupIndex = 0;
    public static Set<String> blockedHosts = new HashSet<>();
    public static Set<String> failedHosts = new HashSet<>();
    public static String failedHost;

    private PlaybackHosts() {

    }

    public static PlaybackMediaInfo buildMediaInfo(String baseUrl, String file) {
        if (filePattern == null) {
            filePattern = Pattern.compile(fileNameRegex);
        }
        PlaybackMediaInfo result = null;
        // find() is used with no end anchor on the pattern. Example: baseUrl room1 and file
        // a-video-u7_f_100_t_200.flv give VIDEO, user id u7, timestamp 100, duration 200 and base
        // url /room1/streams/a-video-u7_f_100_t_200.flv. A name that does not match returns null.
        Matcher matcher = filePattern.matcher(file);
        if (matcher.find()) {
            result = new PlaybackMediaInfo();
            if (TextUtils.equals(matcher.group(1), "video")) {
                result.mediaType = PlaybackMediaInfo.Type.VIDEO;
            } else {
                result.mediaType = PlaybackMediaInfo.Type.AUDIO;
            }
            result.userId = matcher.group(2);
            result.timestamp = Long.parseLong(matcher.group(3));
            result.duration = Long.parseLong(matcher.group(4));
            result.setBaseUrl(String.format("/%s/streams/%s", baseUrl, file));
        }
        return result;
    }

    public static String currentBackupHost() {
        return backupHosts[backupIndex % backupHosts.length];
    }

    public static String currentHost() {
        // The index only grows and the modulo wraps it; with three hosts, hostIndex 4 picks the
        // second entry.
        return playbackHosts[hostIndex % playbackHosts.length];
    }

    public static void advanceHost() {
        ++hostIndex;
    }

    public static void advanceBackupHost() {
        ++backupIndex;
    }

    public static void markFailedHost() {
        // This only acts after pickUri has recorded a host. Clearing failedHost makes the next
        // rewriteUrl call choose again instead of reusing the host.
        if (!TextUtils.isEmpty(failedHost)) {
            failedHosts.add(failedHost);
            failedHost = null;
        }
    }

    public static Uri pickUri(@NonNull Uri src) {
        // 没有限制，直接返回
        if (blockedHosts.size() == 0) {
            return src;
        }
        // 查找可用的
        for (String host : blockedHosts) {
            if (failedHosts.contains(host)) {
                continue;
            }
            Uri uri = replaceHost(src, host);
            failedHost = uri.getScheme() + "://" + uri.getAuthority();
            return uri;
        }
        // 都不可用，重置用标记
        failedHosts.clear();
        return pickUri(src);
    }

    public static String rewriteUrl(String url) {
        if (blockedHosts.size() == 0) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return url;
        }
        // Reusing the current pick keeps consecutive URLs on the same host until markFailedHost
        // clears it.
        if (!TextUtils.isEmpty(failedHost)) {
            return replaceHost(uri, failedHost).toString();
        }
        return pickUri(uri).toString();
    }

    public static List<String> getApiHosts() {
        List<String> list = new ArrayList<>();
        for (String host : apiHosts) {
            list.add(host);
        }
        return list;
    }

    public static Uri replaceHost(@NonNull Uri src, @NonNull String host) {
        Uri target = Uri.parse(host);
        Uri.Builder builder = src.buildUpon();
        builder.scheme(target.getScheme());
        builder.authority(target.getAuthority());
        return builder.build();
    }

    public static void setBlockedHosts(List<String> hosts) {
        Set<String> list = new HashSet<>();
        if (hosts != null) {
            for (String host : hosts) {
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                Uri uri = Uri.parse(host);
                if (uri == null) {
                    continue;
                }
                list.add(uri.getScheme() + "://" + uri.getAuthority());
            }
        }
        blockedHosts = list;
        // If the current pick is no longer in the new set, it is marked failed so the next rewrite
        // chooses from the new set.
        if (!TextUtils.isEmpty(failedHost) && !blockedHosts.contains(failedHost)) {
            markFailedHost();
        }
    }
}
