/*
 * Turns this library's message, candidate, extra-info and listener types into the ACCS and Orange
 * SDK types that RookieConfig hands to those SDKs. Every method is static and keeps no state, so
 * each call depends only on its arguments. Messages and extra info are copied field by field.
 * Candidates get their comparator class mapped to an Orange one, or wrapped when it is custom.
 * Config listeners are wrapped so that extra config is added to the map before the caller's
 * listener runs.
 */
package cn.com.cyvonex.libs.rookieconfig;

import cn.com.cyvonex.libs.rookieconfig.condidate.CustomCandidateCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.IVKCandidateCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKDefCandidateCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKHashCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKIntCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKStringCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKVersionCompare;
import cn.com.cyvonex.libs.rookieconfig.listener.VKConfigListener;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessageExtraInfo;
import cn.com.cyvonex.libs.rookieconfig.message.VKExtHeaderType;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.orange.ICandidateCompare;
import com.taobao.orange.OCandidate;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.candidate.DefCandidateCompare;
import com.taobao.orange.candidate.HashCompare;
import com.taobao.orange.candidate.IntCompare;
import com.taobao.orange.candidate.StringCompare;
import com.taobao.orange.candidate.VersionCompare;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

final class Converter {

    public Converter() {
    }

    /**
     * The constructor takes userId, serviceId, data and dataId, and the remaining routing fields
     * are then assigned directly. A null request throws NullPointerException on the first field
     * access.
     */
    public static ACCSManager.AccsRequest convertToAccsRequest(VKChannelMessage request) {
        ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(request.userId,
                request.serviceId, request.data, request.dataId);
        accsRequest.target = request.target;
        accsRequest.targetServiceName = request.targetServiceName;
        accsRequest.host = request.host;
        accsRequest.businessId = request.businessId;
        accsRequest.tag = request.tag;
        accsRequest.timeout = request.timeout;
        accsRequest.isUnitBusiness = request.isUnitBusiness;
        return accsRequest;
    }

    /**
     * Five known comparator classes map by identity to their Orange counterparts. Any other class
     * is instantiated and wrapped in a CustomCandidateCompare. That wrapper is placed into the
     * OCandidate by reflection, because the returned object then carries an instance rather than a
     * class.
     */
    @SuppressWarnings("unchecked")
    public static OCandidate convertToOCandidate(VKCandidate candidate) {
        Objects.requireNonNull(candidate, "candidate cannot be null");
        final String key = candidate.getKey();
        final String value = candidate.getClientVal();
        // A raw Class is used because the custom branch calls newInstance on it. The
        // unchecked-warning suppression above exists for that raw use.
        Class compare = candidate.getClz();
        Class clz = null;
        if (compare == VKStringCompare.class) {
            clz = StringCompare.class;
        } else if (compare == VKIntCompare.class) {
            clz = IntCompare.class;
        } else if (compare == VKVersionCompare.class) {
            clz = VersionCompare.class;
        } else if (compare == VKHashCompare.class) {
            clz = HashCompare.class;
        } else if (compare == VKDefCandidateCompare.class) {
            clz = DefCandidateCompare.class;
        } else {
            try {
                final IVKCandidateCompare result = (IVKCandidateCompare) compare.newInstance();
                CustomCandidateCompare candidateCompare = new CustomCandidateCompare();
                candidateCompare.setCompare(result);
                OCandidate oCandidate = new OCandidate(key, value);
                // Scans the declared fields of OCandidate for an ICandidateCompare-typed
                // field and stores the wrapper into the new OCandidate through that field. The
                // method returns on the first match only.
                for (Field field : OCandidate.class.getDeclaredFields()) {
                    if (field.getType() == ICandidateCompare.class) {
                        field.setAccessible(true);
                        field.set(oCandidate, candidateCompare);
                        return oCandidate;
                    }
                }
            } catch (Exception e) {
                // The exception is only printed. The caller still gets an OCandidate, built with
                // the key, the value and a null class.
                e.printStackTrace();
            }
        }
        // Reached for the five known comparators; for example VKIntCompare yields new
        // OCandidate(key, value, IntCompare.class). It is also reached when the custom branch
        // failed or no ICandidateCompare field was found.
        return new OCandidate(key, value, clz);
    }

    /**
     * extHeader goes through convertToTBEx, so a null header map stays null. The other four fields
     * are copied as they are, and a null extraInfo throws NullPointerException.
     */
    public static TaoBaseService.ExtraInfo convertToExtraInfo(VKChannelMessageExtraInfo extraInfo) {
        TaoBaseService.ExtraInfo taoExtraInfo = new TaoBaseService.ExtraInfo();
        taoExtraInfo.extHeader = convertToTBEx(extraInfo.extHeader);
        taoExtraInfo.oriExtHeader = extraInfo.oriExtHeader;
        taoExtraInfo.fromPackage = extraInfo.fromPackage;
        taoExtraInfo.fromHost = extraInfo.fromHost;
        taoExtraInfo.connType = extraInfo.connType;
        return taoExtraInfo;
    }

    /**
     * hasExt is captured by the anonymous listener, so each wrapper keeps the mode it was created
     * with. RookieConfig stores the wrapper, so unregisterListener can pass Orange the same
     * object.
     */
    public static OConfigListener convertToOConfigListener(VKConfigListener listener, boolean hasExt) {

        return new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> config) {
                // With hasExt, every entry of the group's current configs is written into the map
                // Orange delivered, replacing values under the same key. An empty or null result
                // leaves the map unchanged.
                if (hasExt) {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(group);
                    if (configs != null && !configs.isEmpty())
                        config.putAll(configs);
                } else {
                    // Without hasExt, the group's custom config text is stored under
                    // CUSTOM_CONFIG_KEY, with null as the default passed to Orange. The caller
                    // reads it back from the map under that key.
                    config.put(Constants.CUSTOM_CONFIG_KEY, OrangeConfig.getInstance()
                            .getCustomConfig(group, null));
                }

                // The caller's listener receives the same map instance that was just extended, not
                // a copy.
                listener.onConfigUpdate(group, config);

            }
        };
    }

    /**
     * 将VK的扩展头Map转换为ACCS的扩展头Map，传入null时返回null
     */
    private static Map<TaoBaseService.ExtHeaderType, String> convertToTBEx (Map<VKExtHeaderType, String> headerMap) {
        // Stays null for a null input, so callers can tell "no headers" apart from an empty map.
        Map<TaoBaseService.ExtHeaderType, String> results = null;
        if (headerMap != null) {
            results = new HashMap<>();
            // Each key is translated by from(). Two keys translating to the same ACCS type keep
            // only the value put last.
            for (VKExtHeaderType type : headerMap.keySet()) {
                results.put(from(type), headerMap.get(type));
            }
        }
        return results;
    }

    /**
     * Translates by name into the matching ACCS constant. Any constant not listed falls to the
     * default and becomes TYPE_BUSINESS. A null type throws NullPointerException at the switch.
     */
    private static TaoBaseService.ExtHeaderType from(VKExtHeaderType type) {
        switch (type) {
            case TYPE_BUSINESS:
                return TaoBaseService.ExtHeaderType.TYPE_BUSINESS;
            case TYPE_SID:
                return TaoBaseService.ExtHeaderType.TYPE_SID;
            case TYPE_USERID:
                return TaoBaseService.ExtHeaderType.TYPE_USERID;
            case TYPE_COOKIE:
                return TaoBaseService.ExtHeaderType.TYPE_COOKIE;
            case TYPE_TAG:
                return TaoBaseService.ExtHeaderType.TYPE_TAG;
            case TYPE_STATUS:
                return TaoBaseService.ExtHeaderType.TYPE_STATUS;
            case TYPE_DELAY:
                return TaoBaseService.ExtHeaderType.TYPE_DELAY;
            case TYPE_EXPIRE:
                return TaoBaseService.ExtHeaderType.TYPE_EXPIRE;
            case TYPE_LOCATION:
                return TaoBaseService.ExtHeaderType.TYPE_LOCATION;
            case TYPE_UNIT:
                return TaoBaseService.ExtHeaderType.TYPE_UNIT;
            case TYPE_NEED_BUSINESS_ACK:
                return TaoBaseService.ExtHeaderType.TYPE_NEED_BUSINESS_ACK;
            default:
                return TaoBaseService.ExtHeaderType.TYPE_BUSINESS;
        }

    }
}
